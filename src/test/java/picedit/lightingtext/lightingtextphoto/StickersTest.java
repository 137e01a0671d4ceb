/*
 * Drives image stickers on the photo editor's frm canvas and checks them through the pixels that
 * drawn returns. Opening the sticker panel shows one thumbnail per asset under stickers, and
 * tapping a thumbnail adds a StickerView as the canvas's last child, centred, with a red delete
 * handle at its top left corner. The first test drags, scales and turns that sticker, sends a
 * touch outside it to the photo, adds a second sticker, and deletes it by its handle. The second
 * test adds a drawable sticker through activity result 3. The tap, touch, solid, editor and drawn
 * helpers and the DecodingMediaStore shadow come from EditorSteps.
 */
package picedit.lightingtext.lightingtextphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static picedit.lightingtext.lightingtextphoto.EditorSteps.*;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import picedit.lightingtext.lightingtextphoto.sticker.StickerView;
import picedit.lightingtext.lightingtextphoto.util.SelectedImageHolder;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = EditorSteps.DecodingMediaStore.class)
public class StickersTest {

    /**
     * Sends one down, one move and one up, so the gesture jumps straight from the start point to
     * the end point with no steps in between.
     */
    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, fromX, fromY));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, toX, toY));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, toX, toY));
    }

    @Test
    public void aTappedStickerIsPlacedMovedScaledTurnedAndDeletedOnTheCanvas() throws Exception {
        PhotoEditorActivity editor = editorWithPhoto(solid(40, 40, Color.GRAY));
        editor.findViewById(R.id.ivStricker).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.rlStricker).getVisibility());
        ViewGroup row = (ViewGroup) editor.findViewById(R.id.rvStickerThumb);
        assertEquals(editor.getAssets().list("stickers").length, row.getChildCount());
        // Thumbnails are treated as square cells as tall as the row, so x = cell / 2 hits the
        // first and x = 1.5 * cell hits the second.
        int cell = row.getHeight();
        tap(row, cell / 2f, cell / 2f);

        ViewGroup canvas = (ViewGroup) editor.findViewById(R.id.frm);
        StickerView first = (StickerView) canvas.getChildAt(canvas.getChildCount() - 1);
        // Idles the main looper so that work posted by the add has run before the sticker is
        // drawn.
        ShadowLooper.idleMainLooper();
        float cx = canvas.getWidth() / 2f, cy = canvas.getHeight() / 2f, half = PhotoEditorActivity.dpToPx(editor, 70);
        // The pixel at (32, 32) of the chosen asset, named by SelectedImageHolder.stickerName,
        // must appear at the canvas centre, where the sticker is placed.
        int colour = BitmapFactory.decodeStream(editor.getAssets().open("stickers/" + SelectedImageHolder.stickerName)).getPixel(32, 32);
        assertEquals(colour, drawn(first).getPixel((int) cx, (int) cy));
        // Before any gesture, the delete handle sits half a side up and left of the centre.
        assertEquals(Color.RED, drawn(first).getPixel((int) (cx - half), (int) (cy - half)));

        // Drag by (20, 10), then pull the bottom right handle to 1.5 times its distance from the
        // centre, a quarter turn on: the delete handle ends at the top right.
        drag(canvas, cx, cy, cx + 20, cy + 10);
        cx += 20;
        cy += 10;
        // Relative to the centre, the handle goes from (half, half) to (-1.5 half, 1.5 half),
        // which is the map (x, y) to (-1.5 y, 1.5 x); applied to the delete handle at (-half,
        // -half), it gives (1.5 half, -1.5 half).
        drag(canvas, cx + half, cy + half, cx - 1.5f * half, cy + 1.5f * half);
        assertEquals(Color.RED, drawn(first).getPixel((int) (cx + 1.5f * half), (int) (cy - 1.5f * half)));

        // A touch outside every sticker is not taken by them: it moves the photo below.
        assertFalse(first.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 2, 2)));
        drag(canvas, 2, 2, 7, 2);
        // The photo's translationX equals the 5 px horizontal drag from (2, 2) to (7, 2).
        assertEquals(5, editor.findViewById(R.id.ivImage).getTranslationX(), 0.01);

        // The second thumbnail adds another sticker in front of the first, placed at the canvas
        // centre.
        tap(row, cell * 1.5f, cell / 2f);
        StickerView second = (StickerView) canvas.getChildAt(canvas.getChildCount() - 1);
        ShadowLooper.idleMainLooper();
        tap(canvas, cx, cy);
        // After the tap at the first sticker's centre, the first sticker no longer shows red at
        // its turned delete-handle spot.
        assertNotEquals(Color.RED, drawn(first).getPixel((int) (cx + 1.5f * half), (int) (cy - 1.5f * half)));
        // The second sticker was never moved, so its delete handle lies half a side up and left of
        // the original centre; tapping there detaches it and leaves the first sticker on top.
        tap(canvas, cx - 20 - half, cy - 10 - half);
        assertTrue(second.getParent() == null);
        assertEquals(first, canvas.getChildAt(canvas.getChildCount() - 1));
    }

    @Test
    public void aDrawableStickerFromResult3IsInEditAndItsDeleteHandleRemovesIt() {
        PhotoEditorActivity editor = editor();
        // Request code 3 with result code -1, which is RESULT_OK, and an ID extra naming drawable
        // e1 adds a drawable sticker.
        editor.onActivityResult(3, -1, new android.content.Intent().putExtra("ID", R.drawable.e1));
        ShadowLooper.idleMainLooper();
        ViewGroup canvas = (ViewGroup) editor.findViewById(R.id.frm);
        View sticker = canvas.getChildAt(canvas.getChildCount() - 1);
        // Half the canvas's shorter side, in its middle.
        int side = Math.min(canvas.getWidth(), canvas.getHeight()) / 2;
        int left = (canvas.getWidth() - side) / 2, top = (canvas.getHeight() - side) / 2;
        // Red at the square's top left corner means the sticker arrives already showing its delete
        // handle.
        assertEquals(Color.RED, drawn(sticker).getPixel(left, top));
        tap(canvas, left, top);
        assertTrue(sticker.getParent() == null);
    }
}
