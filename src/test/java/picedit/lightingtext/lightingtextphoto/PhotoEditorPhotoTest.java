/*
 * Tests how a photo enters the editor and how the editor changes it. The entry routes are the
 * gallery with cropping, a cancelled crop, and the camera with its permission. The changes are the
 * crop rectangle's touch handling, drag and pinch on the photo, and the brightness bar. Several
 * cases read or set SelectedImageHolder.bitmap directly to check the picture handed between the
 * editor and CropActivity. Others send hand-built MotionEvents to views.
 */
package picedit.lightingtext.lightingtextphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static picedit.lightingtext.lightingtextphoto.EditorSteps.*;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import picedit.lightingtext.lightingtextphoto.util.SelectedImageHolder;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = EditorSteps.DecodingMediaStore.class)
public class PhotoEditorPhotoTest {

    @Test
    public void galleryPhotoIsCroppedIntoTheCanvasAndACancelledCropChangesNothing() {
        Bitmap picture = solid(100, 50, Color.RED);
        picture.setPixel(10, 5, Color.BLUE);
        PhotoEditorActivity editor = editorWithPhoto(picture);
        Bitmap cropped = shown((ImageView) editor.findViewById(R.id.ivImage));
        // The default crop of a 100x50 picture is 80x40 and starts at (10, 5), where the blue
        // pixel lands at its origin. The rectangle is therefore inset by 10% on every side.
        assertEquals(80, cropped.getWidth());
        assertEquals(40, cropped.getHeight());
        assertEquals(Color.BLUE, cropped.getPixel(0, 0));

        CropActivity crop = pickFromGallery(editor, solid(30, 30, Color.GREEN)).get();
        // Back on the crop screen cancels the crop. The editor must then toast and keep the very
        // same bitmap object.
        crop.onBackPressed();
        finishCrop(editor, crop);
        assertEquals("Not Selected!!!", ShadowToast.getTextOfLatestToast());
        assertSame(cropped, shown((ImageView) editor.findViewById(R.id.ivImage)));
    }

    @Test
    public void cropRectangleMovesAndResizesInThePicturesPixels() {
        SelectedImageHolder.bitmap = solid(200, 200, Color.RED);
        SelectedImageHolder.bitmap.setPixel(0, 0, Color.BLUE);
        CropActivity crop = Robolectric.buildActivity(CropActivity.class).setup().get();
        View view = crop.findViewById(R.id.cropView);
        // The picture is fitted into the view at the smaller scale and centred, so picture pixel
        // (x, y) sits at (left + x*scale, top + y*scale).
        float scale = Math.min(view.getWidth(), view.getHeight()) / 200f;
        float left = (view.getWidth() - 200 * scale) / 2, top = (view.getHeight() - 200 * scale) / 2;
        // Resize from the bottom right corner (180, 180) to (120, 150), then drag by (-50, -50):
        // the move stops at the picture's edge.
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, left + 180 * scale, top + 180 * scale));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, left + 120 * scale, top + 150 * scale));
        // With the 10% inset, the rectangle after the resize spans (20, 20) to (120, 150). The
        // drag asks for (-50, -50), but left and top stop at 0, so it moves only (-20, -20), to
        // (0, 0)–(100, 130).
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, left + 50 * scale, top + 50 * scale));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, left, top));
        // (190, 20) lies well outside the moved rectangle and its corners, so the view does not
        // consume the touch.
        assertFalse(view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, left + 190 * scale, top + 20 * scale)));
        crop.findViewById(R.id.btnDone).performClick();
        // Done stores the crop back in SelectedImageHolder.bitmap. The delta of 1 allows for
        // rounding, and the blue pixel at the origin shows the crop begins at (0, 0).
        assertEquals(100, SelectedImageHolder.bitmap.getWidth(), 1);
        assertEquals(130, SelectedImageHolder.bitmap.getHeight(), 1);
        assertEquals(Color.BLUE, SelectedImageHolder.bitmap.getPixel(0, 0));
    }

    @Test
    public void cameraAsksForPermissionCropsItsThumbnailAndADenialClosesTheEditor() {
        PhotoEditorActivity editor = editor();
        editor.findViewById(R.id.ivcheck).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_take).performClick();
        // Choosing the camera asks for the CAMERA permission first.
        assertEquals(Manifest.permission.CAMERA, shadowOf(editor).getLastRequestedPermission().requestedPermissions[0]);
        // Takes one entry off the started-activity queue before the permission result is
        // delivered.
        shadowOf(editor).getNextStartedActivity();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Request code 201 with grant result 0, which is PERMISSION_GRANTED, simulates the user
        // allowing the camera.
        editor.onRequestPermissionsResult(201, new String[]{Manifest.permission.CAMERA}, new int[]{0});
        Intent camera = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A camera that returns no Uri hands back its thumbnail in the "data" extra.
        Bitmap thumbnail = solid(20, 10, Color.GREEN);
        shadowOf(editor).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", thumbnail));
        assertEquals(CropActivity.class.getName(), shadowOf(editor).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // The thumbnail object itself becomes SelectedImageHolder.bitmap, and CropActivity is
        // started for it.
        assertSame(thumbnail, SelectedImageHolder.bitmap);

        // Grant result -1 is PERMISSION_DENIED.
        editor.onRequestPermissionsResult(201, new String[]{Manifest.permission.CAMERA}, new int[]{-1});
        assertEquals("Premission not granted", ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void dragAndPinchMoveAndScaleThePhotoAndATouchEndsStickerEditing() {
        PhotoEditorActivity editor = editorWithPhoto(solid(40, 40, Color.RED));
        AddTextActivity.textBitmap = solid(10, 10, Color.BLUE);
        // Request code 7 with result -1, which is RESULT_OK, adds AddTextActivity.textBitmap as a
        // sticker. Idling the looper runs any work posted while it is added.
        editor.onActivityResult(7, -1, new Intent());
        ShadowLooper.idleMainLooper();
        View canvas = editor.findViewById(R.id.frm);
        // The new sticker is the canvas's third child.
        View sticker = ((ViewGroup) canvas).getChildAt(2);
        // The sticker fills half the canvas's shorter side, in its middle; its delete handle,
        // drawn in edit mode only, sits on its top left corner.
        int side = Math.min(canvas.getWidth(), canvas.getHeight()) / 2;
        int handleX = (canvas.getWidth() - side) / 2, handleY = (canvas.getHeight() - side) / 2;
        // Right after it is added, the sticker is in edit mode, so the red handle shows at its
        // corner.
        assertEquals(Color.RED, drawn(sticker).getPixel(handleX, handleY));
        View photo = editor.findViewById(R.id.ivImage);
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        // A DOWN on the photo ends sticker editing: the handle disappears and the sticker's own
        // blue shows.
        assertEquals(Color.BLUE, drawn(sticker).getPixel(handleX, handleY));
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 30, 40));
        // A one-finger move from (10, 10) to (30, 40) translates the photo by (20, 30).
        assertEquals(20, photo.getTranslationX(), 0.01);
        assertEquals(30, photo.getTranslationY(), 0.01);

        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        // The second finger goes down 40 px from the first, at x 30 and 70, and the MOVE spreads
        // them to 100 apart. The scale becomes 100/40 = 2.5, and translationX stays 20, so the
        // pinch does not pan.
        photo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                2, ids, fingers(40), 0, 0, 1, 1, 0, 0, 0, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 2, ids, fingers(100), 0, 0, 1, 1, 0, 0, 0, 0));
        assertEquals(2.5, photo.getScaleX(), 0.01);
        assertEquals(20, photo.getTranslationX(), 0.01);
    }

    /**
     * Builds two pointers on y = 0, the first at x 30 and the second apart px to its right.
     */
    private static MotionEvent.PointerCoords[] fingers(float apart) {
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = 30;
        coords[1].x = 30 + apart;
        return coords;
    }

    @Test
    public void brightnessWorksFromTheUnmodifiedPhotoAndNeedsAPhoto() {
        editor().findViewById(R.id.ivBrightness).performClick();
        assertEquals("Please Select The Photo!!!", ShadowToast.getTextOfLatestToast());

        PhotoEditorActivity editor = editorWithPhoto(solid(40, 40, Color.rgb(200, 100, 50)));
        editor.findViewById(R.id.ivBrightness).performClick();
        SeekBar bar = (SeekBar) editor.findViewById(R.id.seekbar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        ImageView photo = (ImageView) editor.findViewById(R.id.ivImage);
        // Progress 50 darkens (200, 100, 50) to (101, 51, 26). Progress 150 then gives (255, 151,
        // 76), with red clipped at 255. Starting from the darkened colour would have given roughly
        // half those values, so each change starts from the unmodified photo.
        bar.setProgress(50);
        assertEquals(Color.rgb(101, 51, 26), shown(photo).getPixel(5, 5));
        bar.setProgress(150);
        assertEquals(Color.rgb(255, 151, 76), shown(photo).getPixel(5, 5));
    }
}
