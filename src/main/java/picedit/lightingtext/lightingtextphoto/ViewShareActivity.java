/*
 * Displays one saved image whose file path arrives in the imageID extra, with buttons to go back,
 * share or delete it, plus a banner ad and an interstitial ad. onCreate stores the path, shows the
 * decoded bitmap and routes all three buttons to onClick. Deleting removes the file and then its
 * media store row, sets RESULT_OK and leaves through onBackPressed, which also shows the
 * interstitial.
 */
package picedit.lightingtext.lightingtextphoto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;

import picedit.lightingtext.lightingtextphoto.ads.AdManager;

public class ViewShareActivity extends Activity implements OnClickListener {
    String imagePath;

    // Removes the file's media store entry, by canonical path first and then by absolute path.
    @SuppressLint({"NewApi"})
    public static void deleteFromMediaStore(ContentResolver contentResolver, File file) {
        // Any failure in the lookup or delete is swallowed. In this file the method runs only
        // after the file itself has been deleted.
        try {
            String canonicalPath;
            try {
                canonicalPath = file.getCanonicalPath();
            } catch (IOException e) {
                canonicalPath = file.getAbsolutePath();
            }
            // The external Files table holds every media type, so one query can match the row
            // whatever kind of file it is.
            Uri contentUri = MediaStore.Files.getContentUri("external");
            // delete returns the number of rows removed, and 0 means the canonical path matched
            // nothing. The absolute path is then tried, but only when it differs from the
            // canonical one, as it does for a path that goes through a symbolic link.
            if (contentResolver.delete(contentUri, "_data=?", new String[]{canonicalPath}) == 0) {
                String absolutePath = file.getAbsolutePath();
                if (!absolutePath.equals(canonicalPath)) {
                    contentResolver.delete(contentUri, "_data=?", new String[]{absolutePath});
                }
            }
        } catch (Exception e) {
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
        AdManager.showInterstitial();
    }

    public void onClick(View v) {
        // The app name becomes the share subject. It is read on every click, although only the
        // share branch uses it.
        String shareSubject = getResources().getString(R.string.app_name);
        switch (v.getId()) {
            case R.id.btn_back_gallary:
                onBackPressed();
                return;
            case R.id.btn_delete:
                // The path is read again from the launching intent instead of from imagePath, but
                // both come from the same imageID extra.
                File file = new File(getIntent().getExtras().getString("imageID"));
                if (file.exists()) {
                    // The media store row is removed only when the file was actually deleted. A
                    // missing file, or one that failed to delete, still leads to RESULT_OK below.
                    if (file.delete()) {
                        deleteFromMediaStore(getContentResolver(), file);
                    }
                }
                // RESULT_OK tells the caller its list may have changed.
                setResult(RESULT_OK);
                onBackPressed();
                return;
            case R.id.btn_share:
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
                sharingIntent.setType("image/jpg");
                // Shares a file Uri of the displayed path through a chooser, with the app name as
                // the subject.
                sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
                startActivity(Intent.createChooser(sharingIntent, "Share Image"));
                return;
            default:
                return;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_share);
        Bundle b = getIntent().getExtras();
        // getExtras is used without a null check, so the launching intent must carry imageID.
        imagePath = b.getString("imageID");
        ((ImageView) findViewById(R.id.displayimage)).setImageBitmap(BitmapFactory.decodeFile(imagePath));
        findViewById(R.id.btn_back_gallary).setOnClickListener(this);
        findViewById(R.id.btn_share).setOnClickListener(this);
        findViewById(R.id.btn_delete).setOnClickListener(this);
        AdManager.loadBanner((AdView) findViewById(R.id.adView));
        AdManager.loadInterstitial(this);
    }
}
