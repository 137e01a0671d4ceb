package picedit.lightingtext.lightingtextphoto.util;

import android.graphics.Bitmap;

/**
 * The photo being edited, shared by the editor and the crop screen, and the last sticker chosen.
 */
public class SelectedImageHolder {
    /**
     * CropActivity reads this and replaces it with its crop.
     */
    public static Bitmap bitmap;
    public static String stickerName;
}
