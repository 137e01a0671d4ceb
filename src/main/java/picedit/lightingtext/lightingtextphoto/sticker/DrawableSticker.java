/*
 * A BitmapSticker loaded from a drawable resource. It wraps its own listener in a
 * BitmapStickerListener, so callbacks arrive with the DrawableSticker itself.
 */
package picedit.lightingtext.lightingtextphoto.sticker;

import android.content.Context;
import android.graphics.BitmapFactory;

/**
 * A BitmapSticker whose picture is a drawable resource, reporting to its own listener type.
 */
public class DrawableSticker extends BitmapSticker {

    public interface DrawableStickerListener {
        void onDeleteClick();

        void onEdit(DrawableSticker sticker);

        void onTop(DrawableSticker sticker);
    }

    public DrawableSticker(Context context) {
        super(context);
    }

    public void setImageResource(int resId) {
        // If decoding gives no bitmap, the sticker draws nothing and keeps no size.
        setBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    /**
     * Replaces any listener set before. A null listener would fail only when a callback fires.
     */
    public void setOperationListener(final DrawableStickerListener listener) {
        setOperationListener(new BitmapStickerListener() {
            @Override
            public void onDeleteClick() {
                listener.onDeleteClick();
            }

            @Override
            public void onEdit(BitmapSticker sticker) {
                listener.onEdit(DrawableSticker.this);
            }

            @Override
            public void onTop(BitmapSticker sticker) {
                listener.onTop(DrawableSticker.this);
            }
        });
    }
}
