/*
 * Builds a PhotoEditorActivity and brings a test picture into it the way the app does. The helper
 * chooses the gallery in the picture dialog and returns a fake picker result whose Uri the shadow
 * ContentResolver serves. It then opens the CropActivity that the editor starts, presses its Done
 * button and hands its result back. The other helpers make solid bitmaps, read what an ImageView
 * holds or what a view draws, and send single-pointer touch events. Each test class that uses
 * pickFromGallery lists DecodingMediaStore as a shadow.
 */
package picedit.lightingtext.lightingtextphoto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Steps that the editor tests share, taken as a user would through PhotoEditorActivity.
 */
class EditorSteps {

    /**
     * Robolectric's own MediaStore.Images.Media.getBitmap returns a blank picture; this one
     * decodes what the ContentResolver serves for the Uri, as the platform does.
     */
    @Implements(MediaStore.Images.Media.class)
    public static class DecodingMediaStore {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            // Returns null when the stream holds no decodable picture, and closes the stream in
            // either case.
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    static PhotoEditorActivity editor() {
        // setup runs create, start and resume and makes the window visible, so the views have
        // their laid-out sizes.
        return Robolectric.buildActivity(PhotoEditorActivity.class).setup().get();
    }

    static Bitmap solid(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    static Bitmap shown(ImageView view) {
        // Throws ClassCastException if the view's drawable is not a BitmapDrawable.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    // What the view draws, filters included.
    static Bitmap drawn(View view) {
        // The view must already have a size, because createBitmap throws on a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    static MotionEvent touch(int action, float x, float y) {
        return MotionEvent.obtain(0, 0, action, x, y, 0);
    }

    static void tap(View view, float x, float y) {
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x, y));
    }

    /**
     * Picks the picture from the gallery in the picture dialog and returns the crop screen that
     * the editor starts for it.
     */
    static ActivityController<CropActivity> pickFromGallery(PhotoEditorActivity editor, Bitmap picture) {
        // ivcheck opens the picture dialog, and tv_gallery starts the picker for a result.
        editor.findViewById(R.id.ivcheck).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_gallery).performClick();
        // receiveResult needs the picker's Intent to match the result to that request.
        ShadowActivity.IntentForResult picker = shadowOf(editor).getNextStartedActivityForResult();
        // Any content Uri works, as long as the same one is registered with the shadow resolver
        // and returned as the result's data.
        Uri uri = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG keeps every pixel exact, so tests can check colours after the crop.
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(editor.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
        // The editor answers the picker's result by starting CropActivity for a result. Its Intent
        // is replayed into a new controller, so the crop screen gets the same extras.
        Intent crop = shadowOf(editor).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(CropActivity.class, crop).setup();
    }

    // Hands the crop screen's result back to the editor.
    static void finishCrop(PhotoEditorActivity editor, CropActivity crop) {
        // The crop's starting Intent is the request to match, and the data Intent is null, so the
        // editor receives only the result code.
        shadowOf(editor).receiveResult(crop.getIntent(), shadowOf(crop).getResultCode(), null);
    }

    static PhotoEditorActivity editorWithPhoto(Bitmap picture) {
        PhotoEditorActivity editor = editor();
        CropActivity crop = pickFromGallery(editor, picture).get();
        // Done accepts the default crop rectangle before the result goes back.
        crop.findViewById(R.id.btnDone).performClick();
        finishCrop(editor, crop);
        return editor;
    }
}
