/*
 * Shows a splash screen, makes sure storage read and write permissions are granted, and then opens
 * the main screen after a fixed delay. When checkPermissions reports access, onCreate starts the
 * delay at once. Otherwise the system dialog answers through onRequestPermissionsResult, which
 * either starts the same delay or closes the splash. The handler and launchRunnable are shared
 * fields so that back and onDestroy can cancel a launch that has not run yet.
 */
package picedit.lightingtext.lightingtextphoto;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

public class SplashActivity extends AppCompatActivity {
    Handler handler = new Handler();
    /**
     * Runs once when the delay ends. It opens the main screen and finishes the splash so that back
     * cannot return to it.
     */
    Runnable launchRunnable = new Runnable() {
        public void run() {
            Intent i = new Intent(SplashActivity.this, MainActivity.class);
            SplashActivity.this.startActivity(i);
            SplashActivity.this.finish();
        }
    };

    public void startDelayedLaunch() {
        // The delay is 4000 ms, so the main screen appears four seconds after this call.
        this.handler.postDelayed(this.launchRunnable, 4000L);
    }

    // Returns true when storage access is already granted; otherwise requests it and returns false.
    boolean checkPermissions() {
        // Write and read are true only while that permission is still missing.
        boolean write = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
        boolean read = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
        // Below API 23 the permissions are granted at install, so no request is made. From API 23
        // on, both must already be granted to skip the dialog.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || (!write && !read)) {
            return true;
        }
        // 201 is the request code that onRequestPermissionsResult matches. The two permissions are
        // requested in this order, write then read.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 201);
        return false;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 201:
                // Index 0 is write and index 1 is read, in the order they were requested, and both
                // must be granted. An empty result, which is what a cancelled request gives,
                // counts as a refusal and closes the splash.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Premission not granted", Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                } else {
                    startDelayedLaunch();
                    return;
                }
            default:
                return;
        }
    }


    // Drops a launch still pending when the splash goes, so a rotated splash does not launch twice.
    protected void onDestroy() {
        handler.removeCallbacks(launchRunnable);
        super.onDestroy();
    }

    public void onBackPressed() {
        try {
            // Removing the runnable first keeps a pending launch from opening the main screen
            // after the user has left.
            handler.removeCallbacks(launchRunnable);
        }catch (Exception e){

        }
        finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        if (checkPermissions()) {
            startDelayedLaunch();
        }
    }
}
