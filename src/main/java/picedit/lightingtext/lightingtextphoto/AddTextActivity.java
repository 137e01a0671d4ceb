package picedit.lightingtext.lightingtextphoto;

import android.graphics.Bitmap;

/**
 * Holds the text picture that the editor puts on the canvas for result 7.
 */
public class AddTextActivity {
    /**
     * Static, so one shared picture is read and written across activities rather than per
     * instance.
     */
    public static Bitmap textBitmap;
}
