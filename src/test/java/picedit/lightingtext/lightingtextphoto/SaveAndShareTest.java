/*
 * Tests the end of the editing flow in three places. Saving writes the canvas to external storage.
 * The share screen receives the saved file's path. The main screen lists saved pictures, and its
 * viewer shares and deletes them. savedPicture writes a blue JPEG into the app's save folder, so
 * the share and gallery cases have a file without running the editor. near compares colours
 * loosely because JPEG alters pixels.
 */
package picedit.lightingtext.lightingtextphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static picedit.lightingtext.lightingtextphoto.EditorSteps.*;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = EditorSteps.DecodingMediaStore.class)
public class SaveAndShareTest {

    private static boolean near(int expected, int actual) {
        // True when the red, green and blue differences add up to under 30; alpha is ignored.
        return Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual)) < 30;
    }

    private static File savedPicture() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Lighting Text Photo Frame");
        folder.mkdirs();
        File file = new File(folder, "Image-1.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            solid(30, 30, Color.BLUE).compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    @Test
    public void saveWritesTheFilteredFramedCanvasWithoutBordersAndOpensShare() throws Exception {
        editor().findViewById(R.id.ivSave).performClick();
        assertEquals("Please Select The Photo!!!", ShadowToast.getTextOfLatestToast());
        PhotoEditorActivity editor = editorWithPhoto(solid(40, 40, Color.rgb(40, 200, 40)));
        editor.findViewById(R.id.ivSave).performClick();
        // With a photo but external storage not mounted, saving only shows this toast.
        assertEquals("Select Storage SDcard!!", ShadowToast.getTextOfLatestToast());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        editor.findViewById(R.id.ef1).performClick();
        View canvas = editor.findViewById(R.id.frm);
        // Request code 3 with the drawable id e1 in ID, and request code 7 with textBitmap, put
        // two stickers on the canvas before the save.
        editor.onActivityResult(3, Activity.RESULT_OK, new Intent().putExtra("ID", R.drawable.e1));
        AddTextActivity.textBitmap = solid(10, 10, Color.BLUE);
        editor.onActivityResult(7, Activity.RESULT_OK, new Intent());
        ShadowLooper.idleMainLooper();
        // Earlier saves hold every name from Image-0 to Image-999; none may be replaced.
        File folder = new File(Environment.getExternalStorageDirectory(), "Lighting Text Photo Frame");
        folder.mkdirs();
        for (int i = 0; i < 1000; i++) {
            // Empty files take Image-0 to Image-999, so the save must choose a name outside that
            // range.
            new FileOutputStream(new File(folder, "Image-" + i + ".jpg")).close();
        }
        editor.findViewById(R.id.ivSave).performClick();
        assertEquals("Successfully Saved!!!.", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 1000; i++) {
            // Every earlier file must still be empty, so none was written over.
            assertEquals(0, new File(folder, "Image-" + i + ".jpg").length());
        }
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getStringExtra("IMAGE_PATH"));
        assertEquals(folder, saved.getParentFile());
        // The first broadcast asks the media scanner to index the saved file.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("android.intent.action.MEDIA_SCANNER_SCAN_FILE", scan.getAction());
        assertEquals(Uri.fromFile(saved), scan.getData());

        Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
        // The saved JPEG has the canvas's own width.
        assertEquals(canvas.getWidth(), jpeg.getWidth());
        int p1 = BitmapFactory.decodeResource(editor.getResources(), R.drawable.p1).getPixel(0, 0);
        // The corner must be near p1's corner pixel, the frame the canvas carries although this
        // test picks no frame.
        assertTrue(near(p1, jpeg.getPixel(1, 1)));
        // A point in the middle column at four fifths of the height must be grey near (155, 155,
        // 155), so the ef1 effect is in the saved picture.
        int grey = jpeg.getPixel(canvas.getWidth() / 2, 4 * canvas.getHeight() / 5 - 1);
        assertTrue(Integer.toHexString(grey), near(Color.rgb(155, 155, 155), grey));
        // The stickers' delete handles, red in edit mode, sit on their top left corners.
        int side = Math.min(canvas.getWidth(), canvas.getHeight()) / 2;
        // 2 px inside the stickers' shared top left corner, the saved pixel must not be red, so
        // edit-mode handles are left out of the saved picture.
        assertFalse(near(Color.RED, jpeg.getPixel((canvas.getWidth() - side) / 2 + 2, (canvas.getHeight() - side) / 2 + 2)));
    }

    @Test
    public void shareSendsTheFileToTheChosenAppOrSetsItAsWallpaper() throws Exception {
        File file = savedPicture();
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, new Intent().putExtra("IMAGE_PATH", file.getPath())).setup().get();
        assertNotNull(((ImageView) share.findViewById(R.id.iv_Show_Image)).getDrawable());
        // The WhatsApp button sends the file as EXTRA_STREAM to that package.
        share.findViewById(R.id.iv_whatsapp).performClick();
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals(Uri.fromFile(file), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        share.findViewById(R.id.iv_Share_More).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(share).getNextStartedActivity().getAction());
        // From here on, starting an activity that nothing resolves fails, so the uninstalled
        // Instagram target gives a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        share.findViewById(R.id.iv_instagram).performClick();
        assertEquals("Instagram doesn't installed", ShadowToast.getTextOfLatestToast());

        share.findViewById(R.id.setwall).performClick();
        assertEquals("Wallpaper Set Successfully!!", ShadowToast.getTextOfLatestToast());
        // The wallpaper is checked through the bitmap that the shadow WallpaperManager stored for
        // the system flag.
        assertNotNull(shadowOf(WallpaperManager.getInstance(share)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        share.findViewById(R.id.ivHomeIcon).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
        // Back on the share screen starts the editor, while the home icon starts MainActivity.
        share.onBackPressed();
        assertEquals(PhotoEditorActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void savedPicturesAreListedViewedSharedAndDeleted() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File file = savedPicture();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = (GridView) main.findViewById(R.id.gridView);
        // The grid lists the one saved picture.
        assertEquals(1, grid.getAdapter().getCount());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        ShadowActivity.IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
        // A tap opens the viewer for a result, with the file's absolute path in imageID.
        assertEquals(file.getAbsolutePath(), open.intent.getStringExtra("imageID"));

        ViewShareActivity view = Robolectric.buildActivity(ViewShareActivity.class, open.intent).setup().get();
        assertNotNull(((ImageView) view.findViewById(R.id.displayimage)).getDrawable());
        view.findViewById(R.id.btn_share).performClick();
        // The share button starts a chooser, and the Intent wrapped in its EXTRA_INTENT carries
        // the file.
        Intent shared = shadowOf(view).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(file), shared.getParcelableExtra(Intent.EXTRA_STREAM));
        view.findViewById(R.id.btn_delete).performClick();
        // Delete removes the file and finishes the viewer. Its result code, handed back to main,
        // makes the grid reload and come up empty.
        assertFalse(file.exists());
        assertTrue(view.isFinishing());
        shadowOf(main).receiveResult(open.intent, shadowOf(view).getResultCode(), null);
        assertEquals(0, grid.getAdapter().getCount());

        // btnStart starts the editor.
        main.findViewById(R.id.btnStart).performClick();
        assertEquals(PhotoEditorActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
