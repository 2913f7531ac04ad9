/*
 * Checks the main screen's status panel, labels, buttons and menus. launch() writes the status,
 * last-scan time and never-scanned flag into AppPreferences before building the activity, and
 * shows() compares the status texts plus the resource ids that the status icon and background were
 * created from. opens() checks one of two things. For a class, it checks the next started
 * activity. For null, it checks that a new RatingDialog is showing and the rated flag is set, then
 * clears the flag so the next rate click behaves the same.
 */
package com.obvivik.total.guardian;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnevex.RatingDialog;
import com.obvivik.total.guardian.preferences.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Shared by all launches in a test, so stored status and times carry over between activities
     * built in the same test.
     */
    private final AppPreferences prefs = AppPreferences.getInstance(ctx);

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void shows(Activity a, int title, int desc, int icon, int bg) {
        assertEquals(a.getString(title), text(a, R.id.tv_status_title));
        assertEquals(a.getString(desc), text(a, R.id.tv_status_desc));
        // getCreatedFromResId yields the drawable's resource id, so plain ints are compared
        // instead of Drawable objects.
        assertEquals(icon, shadowOf(((ImageView) a.findViewById(R.id.iv_status)).getDrawable()).getCreatedFromResId());
        assertEquals(bg, shadowOf(a.findViewById(R.id.main_layout).getBackground()).getCreatedFromResId());
    }

    private ActivityController<MainActivity> launch(String status, long lastScan) {
        prefs.setStatus(status);
        prefs.setLastScanTime(lastScan);
        // A last-scan time of 0 also marks the device as never scanned.
        prefs.setNeverScanned(lastScan == 0);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    private void opens(Activity a, Class<?> c, Dialog before) {
        if (c != null) {
            assertEquals(c.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            return;
        }
        Dialog d = ShadowDialog.getLatestDialog();
        // Comparing against the dialog captured before the click rules out a RatingDialog that was
        // already on screen.
        assertTrue(d instanceof RatingDialog && d.isShowing() && d != before);
        assertTrue(AppPreferences.isRated(ctx));
        // Clearing the flag keeps the next rate-us click showing the dialog again, as the loop
        // expects.
        AppPreferences.setRated(ctx, false);
    }

    @Test
    public void firstLaunchShowsWarning() {
        MainActivity a = Robolectric.setupActivity(MainActivity.class);
        // On a first launch the panel shows the warning with never_scanned, and the last-scan
        // label stays empty.
        shows(a, R.string.status_warning, R.string.never_scanned, R.drawable.ic_status_warning, R.drawable.bg_warning);
        assertEquals("", text(a, R.id.tv_lastscan));
        assertEquals("Virus database: " + AppPreferences.getDatabaseDate(ctx), text(a, R.id.tv_virusdb));
    }

    @Test
    public void storedStatusShowsAndResumeRefreshes() {
        long now = System.currentTimeMillis();
        shows(launch("STATUS_OK", now).get(), R.string.status_ok, R.string.no_threats_found, R.drawable.ic_status_ok, R.drawable.bg_normal);
        ActivityController<MainActivity> c = launch("STATUS_ERROR", now);
        MainActivity a = c.get();
        shows(a, R.string.status_threat, R.string.status_threats_found, R.drawable.ic_status_threat, R.drawable.bg_error);
        String day = new SimpleDateFormat("dd-MM-yyyy").format(new Date(now));
        assertEquals("Last scanned on " + day, text(a, R.id.tv_lastscan));
        // The stored values change under the running activity, so only the pause/resume below can
        // bring them onto the screen; with version "2" the database label shows the same day as
        // the scan.
        prefs.setStatus("STATUS_OK");
        AppPreferences.setDbVersion(ctx, "2");
        c.pause().resume();
        shows(a, R.string.status_ok, R.string.no_threats_found, R.drawable.ic_status_ok, R.drawable.bg_normal);
        assertEquals("Virus database: " + day, text(a, R.id.tv_virusdb));
    }

    @Test
    public void buttonsAndMenusOpenTheirScreens() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        a.findViewById(R.id.btn_check_device).performClick();
        opens(a, ScanActivity.class, null);
        ViewGroup root = (ViewGroup) a.findViewById(android.R.id.content);
        // The null entry stands for rate-us, which opens a RatingDialog instead of a screen; the
        // order matches the items array.
        Class<?>[] screens = {ScanFilesActivity.class, VulnerabilitiesActivity.class, null, SettingsActivity.class};
        int[] items = {R.id.menu_scansdcard, R.id.menu_checkvulnerabilities, R.id.menu_rateus, R.id.menu_settings};
        for (int i = 0; i < 4; i++) {
            // listeners ignore clicks until the next resume
            c.pause().resume();
            // the menu stays open after a click on search or vulnerabilities; it opens with an animation
            if (root.getChildCount() == 2) {
                // With two children, the second is taken as the menu left open by the previous
                // round; clicking it and idling lets the close animation finish.
                root.getChildAt(1).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The sub-buttons are the content root's children from index 2 on, in the same order
            // as screens and items.
            View sub = root.getChildAt(2 + i);
            sub.performClick();
            opens(a, screens[i], null);
            // After rate-us the sub-button is detached from the root, showing the menu closed
            // itself.
            if (screens[i] == null) assertNull(sub.getParent());
            // Captured before the options-menu click so opens() can tell the menu's RatingDialog
            // from the one the sub-button showed.
            Dialog d = ShadowDialog.getLatestDialog();
            shadowOf(a).clickMenuItem(items[i]);
            opens(a, screens[i], d);
        }
        // The window manager's view count is taken before the click; pressing iv_menu must add
        // exactly one view.
        ShadowWindowManagerImpl wm = Shadow.extract(a.getWindowManager());
        int n = wm.getViews().size();
        a.findViewById(R.id.iv_menu).performClick();
        assertEquals(n + 1, wm.getViews().size());
    }

    @Test
    public void statusRules() {
        // 4 * 86400000 ms is four days ago. At that age STATUS_OK shows the warning with
        // long_time_since_last_scan, while STATUS_ERROR still reads "Threats found". A
        // STATUS_ERROR with no scan at all reads "At risk".
        long old = System.currentTimeMillis() - 4 * 86400000L;
        assertEquals("At risk", text(launch("STATUS_ERROR", 0).get(), R.id.tv_status_title));
        shows(launch("STATUS_OK", old).get(), R.string.status_warning, R.string.long_time_since_last_scan, R.drawable.ic_status_warning, R.drawable.bg_warning);
        assertEquals("Threats found", text(launch("STATUS_ERROR", old).get(), R.id.tv_status_title));
    }
}
