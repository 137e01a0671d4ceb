/*
 * Tests the frame panel and the effect buttons of PhotoEditorActivity on a solid photo, checking
 * real drawn pixels under NATIVE graphics. filtered measures a ColorFilter by painting TEST_COLOUR
 * through it into one pixel, so two filters can be compared by their output on that colour.
 */
package picedit.lightingtext.lightingtextphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static picedit.lightingtext.lightingtextphoto.EditorSteps.*;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = EditorSteps.DecodingMediaStore.class)
public class FramesAndEffectsTest {
    private static final int TEST_COLOUR = Color.rgb(200, 120, 60);

    /**
     * Returns the pixel left by drawing TEST_COLOUR through the filter. A null filter leaves the
     * colour unchanged.
     */
    private static int filtered(ColorFilter filter) {
        Bitmap pixel = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColor(TEST_COLOUR);
        paint.setColorFilter(filter);
        new Canvas(pixel).drawPaint(paint);
        return pixel.getPixel(0, 0);
    }

    @Test
    public void theTappedFrameIsDrawnOverThePhotoAndATapOnItAgainReportsNothingInThatEditorOnly() {
        PhotoEditorActivity editor = editorWithPhoto(solid(40, 40, TEST_COLOUR));
        View panel = editor.findViewById(R.id.rlFrame);
        editor.findViewById(R.id.ivFrameIcon).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        RecyclerView list = (RecyclerView) editor.findViewById(R.id.rvFrameList);
        // The frame list must hold 26 items. getChildAt(2) taps the third one, whose frame the
        // next lines compare with p3's corner pixel.
        assertEquals(26, list.getAdapter().getItemCount());
        list.getChildAt(2).performClick();
        View canvas = editor.findViewById(R.id.frm);
        int p3 = BitmapFactory.decodeResource(editor.getResources(), R.drawable.p3).getPixel(0, 0);
        // The canvas corner must match the frame picture's corner, while the centre must still
        // show the photo's colour.
        assertEquals(p3, drawn(canvas).getPixel(0, 0));
        assertEquals(TEST_COLOUR, drawn(canvas).getPixel(canvas.getWidth() / 2, canvas.getHeight() / 2));

        ((ImageView) editor.findViewById(R.id.ivFrame)).setImageResource(R.drawable.p1);
        // ivFrame is first set to p1 by hand, and a second tap on the same item must leave it
        // unchanged, so a repeated tap applies nothing.
        list.getChildAt(2).performClick();
        assertNotEquals(p3, drawn(canvas).getPixel(0, 0));
        editor.findViewById(R.id.ivFrameIcon).performClick();
        assertEquals(View.INVISIBLE, panel.getVisibility());

        // In a fresh editor, the first tap on that item must apply p3 again, so the repeat check
        // does not carry over between editors.
        PhotoEditorActivity next = editorWithPhoto(solid(40, 40, TEST_COLOUR));
        next.findViewById(R.id.ivFrameIcon).performClick();
        ((RecyclerView) next.findViewById(R.id.rvFrameList)).getChildAt(2).performClick();
        assertEquals(p3, drawn(next.findViewById(R.id.frm)).getPixel(0, 0));
    }

    @Test
    public void eachEffectButtonPreviewsTheFilterItPutsOnThePhoto() {
        editor().findViewById(R.id.ivEffect).performClick();
        // Without a photo, the effect button only shows this toast.
        assertEquals("Please Select The Photo!!!", ShadowToast.getTextOfLatestToast());

        PhotoEditorActivity editor = editorWithPhoto(solid(40, 40, TEST_COLOUR));
        editor.findViewById(R.id.ivEffect).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.rlEffect).getVisibility());
        ImageView photo = (ImageView) editor.findViewById(R.id.ivImage);
        editor.findViewById(R.id.ef1).performClick();
        // ef1 must turn the photo grey, with equal red, green and blue at its drawn centre.
        int grey = drawn(photo).getPixel(photo.getWidth() / 2, photo.getHeight() / 2);
        assertEquals(Color.red(grey), Color.green(grey));
        assertEquals(Color.green(grey), Color.blue(grey));

        Set<Integer> colours = new HashSet<>();
        // ef_original and ef1 to ef22 are looked up by id name. Each button's own colour filter
        // must give the same output on TEST_COLOUR as the filter it puts on the photo.
        for (int i = 0; i <= 22; i++) {
            String name = i == 0 ? "ef_original" : "ef" + i;
            ImageView button = (ImageView) editor.findViewById(editor.getResources().getIdentifier(name, "id", editor.getPackageName()));
            button.performClick();
            assertEquals(name, filtered(button.getColorFilter()), filtered(photo.getColorFilter()));
            colours.add(filtered(photo.getColorFilter()));
        }
        // All 23 outputs must differ, so no two effects give the same result on this colour.
        assertEquals(23, colours.size());
        editor.findViewById(R.id.ef_original).performClick();
        // ef_original must restore the photo's unfiltered colour.
        assertEquals(TEST_COLOUR, drawn(photo).getPixel(photo.getWidth() / 2, photo.getHeight() / 2));
    }
}
