/*
 * Draws the bitmap held by its StickerComponentInfo and forwards touch start, touch end and
 * deletion, the hooks it overrides from StickerBase, to an optional StickerViewListener. Each
 * listener call is skipped while no listener is set, but a touch still shows the border.
 */
package picedit.lightingtext.lightingtextphoto.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;

import picedit.lightingtext.lightingtextphoto.listener.EditStateCallback;

/**
 * A sticker picture on the canvas. A touch on it shows its border, after telling the listener;
 * its delete handle takes it off the canvas and reports it as "gone".
 */
public class StickerView extends StickerBase {
    private StickerComponentInfo info;
    private StickerViewListener listener;

    public interface StickerViewListener extends EditStateCallback {
        void onTouchDown(View view);

        void onTouchUp(View view);

        void rememberGoneView(View view, String value);
    }

    public StickerView(Context context) {
        super(context);
    }

    /**
     * info must be non-null. Its position, size and rotation go to place only here, so later edits
     * to those fields are not placed again. drawContent still reads its bitmap on every draw.
     */
    public void setComponentInfo(StickerComponentInfo info) {
        this.info = info;
        place(info.posX, info.posY, info.width, info.height, info.rotation);
    }

    public void setStickerViewListener(StickerViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void drawContent(Canvas canvas, RectF box) {
        // Nothing is drawn until setComponentInfo has supplied a non-null bitmap.
        if (info != null && info.bitmap != null) {
            canvas.drawBitmap(info.bitmap, null, box, null);
        }
    }

    @Override
    protected void onTouchStart() {
        if (listener != null) {
            // The listener resets the edit state before it hears of this touch through
            // onTouchDown.
            listener.resetEditState();
            listener.onTouchDown(this);
        }
        setBorderVisibility(true);
    }

    @Override
    protected void onTouchEnd(boolean tapped) {
        if (listener != null) {
            listener.onTouchUp(this);
        }
    }

    @Override
    protected void onDelete() {
        if (listener != null) {
            // The deleted view is reported together with the literal value "gone".
            listener.rememberGoneView(this, "gone");
        }
    }
}
