/*
 * Checks adding a text sticker and editing it again. Clicking ivfont starts TextActivity for a
 * result, and the edit helper builds that activity from the request, runs the test's changes on
 * it, and hands its result code and intent back to the editor. Going back adds nothing, while Done
 * with text, a font, colours and full background alpha adds a TextStickerView whose pixels show
 * the chosen colours. Two taps on it reopen the editor with the old text, and choosing an asset
 * background redraws the same sticker in place.
 */
package picedit.lightingtext.lightingtextphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static picedit.lightingtext.lightingtextphoto.EditorSteps.*;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import picedit.lightingtext.lightingtextphoto.sticker.TextStickerView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextStickerTest {

    // Opens the text editor that the request started, lets it act, and hands its result back.
    private interface Edit {
        void in(TextActivity text);
    }

    private static Intent edit(PhotoEditorActivity editor, Edit edit) throws Exception {
        // Takes the next intent the editor started for a result, so the caller must first click
        // something that starts TextActivity.
        Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(TextActivity.class.getName(), request.getComponent().getClassName());
        TextActivity text = Robolectric.buildActivity(TextActivity.class, request).setup().get();
        edit.in(text);
        Intent result = shadowOf(text).getResultIntent();
        // Replies to that same request with the text editor's result code and intent, then idles
        // so the editor's update runs before the assertions.
        shadowOf(editor).receiveResult(request, shadowOf(text).getResultCode(), result);
        ShadowLooper.idleMainLooper();
        return result;
    }

    /**
     * Counts the pixels exactly equal to colour by scanning every column and row; no tolerance is
     * applied.
     */
    private static int count(Bitmap bitmap, int colour) {
        int n = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                n += bitmap.getPixel(x, y) == colour ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void doneAddsTheTextWithItsLooksAndADoubleTapEditsItAgain() throws Exception {
        PhotoEditorActivity editor = editor();
        ViewGroup canvas = (ViewGroup) editor.findViewById(R.id.frm);
        int children = canvas.getChildCount();
        editor.findViewById(R.id.ivfont).performClick();
        edit(editor, text -> text.onBackPressed());
        // Backing out of the text editor leaves the canvas child count unchanged.
        assertEquals(children, canvas.getChildCount());

        editor.findViewById(R.id.ivfont).performClick();
        edit(editor, text -> {
            ((EditText) text.findViewById(R.id.etText)).setText("Hi");
            GridView fonts = (GridView) text.findViewById(R.id.gvFonts);
            // Picks the first font; the next lines pick colour children 2, 2 and 5 and set the
            // background alpha to 255, so the background is opaque.
            fonts.performItemClick(null, 0, 0);
            ((ViewGroup) text.findViewById(R.id.llTextColors)).getChildAt(2).performClick();
            ((ViewGroup) text.findViewById(R.id.llShadowColors)).getChildAt(2).performClick();
            ((ViewGroup) text.findViewById(R.id.llBgColors)).getChildAt(5).performClick();
            ((SeekBar) text.findViewById(R.id.sbBgAlpha)).setProgress(255);
            text.findViewById(R.id.btnDone).performClick();
        });
        assertEquals(children + 1, canvas.getChildCount());
        TextStickerView sticker = (TextStickerView) canvas.getChildAt(children);
        // The text sticker is expected centred on the canvas with a half side of 100 dp; the probe
        // below sits 8 px inside its bottom left corner.
        int cx = canvas.getWidth() / 2, cy = canvas.getHeight() / 2, half = PhotoEditorActivity.dpToPx(editor, 100);
        Bitmap drawn = drawn(sticker);
        assertEquals(0xFF1E88E5, drawn.getPixel(cx - half + 8, cy + half - 8));
        // More than 100 pixels in the colour 0xFFE53935 show that the glyphs drew with the picked
        // colours.
        assertTrue(count(drawn, 0xFFE53935) > 100);

        tap(canvas, cx, cy);
        // Two quick taps on the sticker's centre start TextActivity again for that sticker.
        tap(canvas, cx, cy);
        Intent result = edit(editor, text -> {
            EditText input = (EditText) text.findViewById(R.id.etText);
            assertEquals("Hi", input.getText().toString());
            input.setText("Yo");
            // A tap near the start of the backgrounds strip picks an asset background, and the
            // result names its file in the bgDrawable extra.
            tap(text.findViewById(R.id.hlBackgrounds), 10, 10);
            text.findViewById(R.id.btnDone).performClick();
        });
        // The count is unchanged, so the edit updated the existing sticker rather than adding one.
        assertEquals(children + 1, canvas.getChildCount());
        Bitmap background = BitmapFactory.decodeStream(editor.getAssets().open(
                TextActivity.BACKGROUND_DIR + "/" + result.getStringExtra("bgDrawable")));
        drawn = drawn(sticker);
        // The background asset's top left pixel now appears at the same spot inside the sticker's
        // corner.
        assertEquals(background.getPixel(0, 0), drawn.getPixel(cx - half + 8, cy + half - 8));
        assertTrue(count(drawn, 0xFFE53935) > 100);
    }
}
