/*
 * Puts one Bitmap on the canvas as a sticker. StickerBase handles drawing, dragging, scaling,
 * rotating and deleting. This class fits the picture to half of the canvas's shorter side and
 * draws it into the sticker's box. It reports touch start, tap and delete to a single
 * BitmapStickerListener.
 */
package picedit.lightingtext.lightingtextphoto.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * A picture on the canvas, placed in its middle at half its size. Edit mode shows the border and
 * handles; a touch brings it to the top, and a tap asks to edit it.
 */
public class BitmapSticker extends StickerBase {
    private Bitmap bitmap;
    private BitmapStickerListener listener;

    public interface BitmapStickerListener {
        void onDeleteClick();

        void onEdit(BitmapSticker sticker);

        void onTop(BitmapSticker sticker);
    }

    public BitmapSticker(Context context) {
        super(context);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // A zero width marks the size as unset, so the next layout fits the new picture again.
        width = 0;
        requestLayout();
    }

    /**
     * Only the border and handles change; the sticker's position and size stay as they are.
     */
    public void setInEdit(boolean inEdit) {
        setBorderVisibility(inEdit);
    }

    public void setOperationListener(BitmapStickerListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (width == 0 && bitmap != null && right > left) {
            // Fits the longer side of the picture to half of the canvas's shorter side. A 1000x800
            // canvas and a 400x200 picture give scale 1, so the sticker is 400x200 at (300, 300).
            float scale = Math.min(right - left, bottom - top) / 2f / Math.max(bitmap.getWidth(), bitmap.getHeight());
            width = Math.round(bitmap.getWidth() * scale);
            height = Math.round(bitmap.getHeight() * scale);
            posX = (right - left - width) / 2f;
            posY = (bottom - top - height) / 2f;
        }
    }

    @Override
    protected void drawContent(Canvas canvas, RectF box) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, null, box, null);
        }
    }

    @Override
    protected void onTouchStart() {
        // Raises the sticker above its siblings so it draws on top and is offered touches first.
        bringToFront();
        if (listener != null) {
            listener.onTop(this);
        }
    }

    @Override
    protected void onTouchEnd(boolean tapped) {
        // Only a tap asks to edit; a touch that moved past the touch slop does not.
        if (tapped && listener != null) {
            listener.onEdit(this);
        }
    }

    /**
     * Runs after StickerBase has removed the sticker from its parent.
     */
    @Override
    protected void onDelete() {
        if (listener != null) {
            listener.onDeleteClick();
        }
    }
}
