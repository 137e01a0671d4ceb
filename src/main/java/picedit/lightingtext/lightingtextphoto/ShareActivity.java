/*
 * Shows a finished image, whose file path arrives in the IMAGE_PATH extra, and lets the user send
 * it to other apps or set it as the wallpaper. onCreate reads the path and decodes a preview. It
 * wires the four share icons to the activity's own onClick, and gives back, home and wallpaper
 * their own inner listeners. Each share click builds one ACTION_SEND intent that carries a file
 * Uri of imagePath, then either limits it to one app package or wraps it in a chooser. Leaving by
 * back or home starts another screen in a cleared task and shows the interstitial that onCreate
 * asked AdManager to load.
 */
package picedit.lightingtext.lightingtextphoto;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

import picedit.lightingtext.lightingtextphoto.ads.AdManager;

public class ShareActivity extends AppCompatActivity implements OnClickListener {
    Button setWallButton;
    private ImageView backIcon, homeIcon, whatsappIcon, facebookIcon, instagramIcon, shareMoreIcon;
    private ImageView previewImage;
    private String imagePath;

    /**
     * After the normal back handling, the editor is started with NEW_TASK and CLEAR_TASK. Those
     * flags drop the activities behind it, so pressing back from the editor does not come back
     * here.
     */
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, PhotoEditorActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        AdManager.showInterstitial();
    }

    public void onClick(View view) {
        // The intent is built before the switch, so all four share buttons send the same type and
        // stream. An unknown id returns without using it.
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("image/*");
        sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
        switch (view.getId()) {
            case R.id.iv_whatsapp:
                try {
                    // Limiting the intent to one package makes startActivity throw when no
                    // activity in that package handles it. The catch turns that into a toast
                    // instead of a crash.
                    sendIntent.setPackage("com.whatsapp");
                    startActivity(sendIntent);
                    return;
                } catch (Exception e) {
                    Toast.makeText(this, "WhatsApp doesn't installed", Toast.LENGTH_LONG).show();
                    return;
                }
            case R.id.iv_facebook:
                try {
                    // Same pattern as the case above with a different target package, so a missing
                    // app again ends in a toast.
                    sendIntent.setPackage("com.facebook.katana");
                    startActivity(sendIntent);
                    return;
                } catch (Exception e) {
                    Toast.makeText(this, "Facebook doesn't installed", Toast.LENGTH_LONG).show();
                    return;
                }
            case R.id.iv_instagram:
                try {
                    sendIntent.setPackage("com.instagram.android");
                    startActivity(sendIntent);
                    return;
                } catch (Exception e) {
                    Toast.makeText(this, "Instagram doesn't installed", Toast.LENGTH_LONG).show();
                    return;
                }
            case R.id.iv_Share_More:
                // The chooser lists every app that accepts an image stream, so no package check or
                // catch is used here.
                startActivity(Intent.createChooser(sendIntent, "Share Image using"));
                return;
            default:
                return;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        backIcon = (ImageView) findViewById(R.id.ivBackIcon);
        homeIcon = (ImageView) findViewById(R.id.ivHomeIcon);
        whatsappIcon = (ImageView) findViewById(R.id.iv_whatsapp);
        facebookIcon = (ImageView) findViewById(R.id.iv_facebook);
        instagramIcon = (ImageView) findViewById(R.id.iv_instagram);
        shareMoreIcon = (ImageView) findViewById(R.id.iv_Share_More);
        this.previewImage = (ImageView) findViewById(R.id.iv_Show_Image);
        this.setWallButton = (Button) findViewById(R.id.setwall);
        // IMAGE_PATH may be absent; the preview is then left empty, but the share intents still
        // use this value.
        imagePath = getIntent().getStringExtra("IMAGE_PATH");
        if (imagePath != null) {
            // decodeFile gives null for a file it cannot decode, which leaves the preview blank
            // without failing.
            previewImage.setImageBitmap(BitmapFactory.decodeFile(imagePath));
        }
        this.backIcon.setOnClickListener(new BackClickListener());
        this.homeIcon.setOnClickListener(new HomeClickListener());
        this.setWallButton.setOnClickListener(new WallpaperClickListener());
        this.whatsappIcon.setOnClickListener(this);
        this.facebookIcon.setOnClickListener(this);
        this.instagramIcon.setOnClickListener(this);
        this.shareMoreIcon.setOnClickListener(this);
        // Loading in onCreate gives the ad time to be ready before back or home calls
        // showInterstitial.
        AdManager.loadInterstitial(this);
    }

    class BackClickListener implements OnClickListener {
        public void onClick(View v) {
            // Reuses the activity's back path, so the back icon also reopens the editor and shows
            // the interstitial.
            onBackPressed();
            finish();
        }
    }

    class HomeClickListener implements OnClickListener {
        public void onClick(View v) {
            Intent intent = new Intent(ShareActivity.this, MainActivity.class);
            // Home clears the task in the same way as back, but lands on the main screen instead
            // of the editor.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
            AdManager.showInterstitial();
        }
    }

    // Sets the previewed image, taken from its drawing cache, as the wallpaper.
    class WallpaperClickListener implements OnClickListener {
        public void onClick(View v) {
            // The drawing cache must be built before getDrawingCache is read. The wallpaper is
            // therefore the image as drawn at the ImageView's size, not the file at full
            // resolution.
            ShareActivity.this.previewImage.buildDrawingCache();
            try {
                WallpaperManager wallpaperManager = WallpaperManager.getInstance(ShareActivity.this.getApplicationContext());
                wallpaperManager.setBitmap(ShareActivity.this.previewImage.getDrawingCache());
                Toast.makeText(ShareActivity.this, "Wallpaper Set Successfully!!", Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(ShareActivity.this, "Setting WallPaper Failed!!", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
