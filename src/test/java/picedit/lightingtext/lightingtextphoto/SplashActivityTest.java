/*
 * Checks the splash screen's two paths under Robolectric. With both storage permissions granted,
 * it starts MainActivity only once four seconds of main-looper time have passed and then finishes,
 * while a back press before that keeps the start from happening. Without the permissions, it opens
 * the permission request, and a result containing a denial shows a toast, finishes, and starts
 * nothing later.
 */
package picedit.lightingtext.lightingtextphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * The two storage permissions that the first test grants up front and the second test passes
     * back as the request result.
     */
    private static final String[] STORAGE = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

    @Test
    public void grantedOpensMainAfterFourSecondsAndBackCancels() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Idling 3900 ms and then 100 ms pins the delay: nothing has started at 3.9 s, and
        // MainActivity has started at 4 s.
        ShadowLooper.idleMainLooper(3900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // A second splash with the permissions still granted; pressing back and idling past the
        // delay shows that the pending start is dropped.
        SplashActivity backed = Robolectric.buildActivity(SplashActivity.class).setup().get();
        backed.onBackPressed();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertNull(shadowOf(backed).getNextStartedActivity());
    }

    @Test
    public void deniedShowsToastAndFinishes() {
        // Nothing is granted here, so setup starts the system permission request, which is
        // identified by its action.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(splash).getNextStartedActivity().getAction());
        // Request code 201 with the second of the two permissions denied; the toast text is
        // asserted exactly as the app spells it.
        splash.onRequestPermissionsResult(201, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("Premission not granted", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
        // Idling past four seconds shows that the denial path leaves no start of MainActivity
        // pending.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
