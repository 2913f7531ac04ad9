/*
 * Drives the app scan, the results screen, cache cleaning and CleanerService, with
 * ShadowFreeStorage replacing the platform call that frees cache. setUp resets the CacheManager
 * singleton, copies the blacklist, gives the app itself 1000 bytes of cache and installs a clean
 * package with 2000. until() polls a condition for up to 20 s, failing on timeout and idling the
 * main looper every 20 ms. results() waits for scanRunning to drop, checks the stored status and
 * scan time, then builds ScanResultsActivity from the started intent and checks the app count and
 * the total cache.
 */
package com.obvivik.total.guardian;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.text.format.Formatter;
import android.widget.TextView;
import com.obvivik.total.guardian.blacklist.BlacklistStorage;
import com.obvivik.total.guardian.helper.CacheManager;
import com.obvivik.total.guardian.helper.CleanerService;
import com.obvivik.total.guardian.helper.StringArrayParser;
import com.obvivik.total.guardian.preferences.AppPreferences;
import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowFreeStorage.class)
public class ScanTest {
    Application app = RuntimeEnvironment.getApplication();
    /**
     * The tests keep these PackageStats objects so they can see ShadowFreeStorage zero their
     * cacheSize fields after cleaning.
     */
    PackageStats own, clean;

    @Before
    public void setUp() {
        // the singleton would keep the last test's PackageManager
        ReflectionHelpers.setStaticField(CacheManager.class, "instance", null);
        BlacklistStorage.copyBlacklistAssets(app);
        own = new PackageStats(app.getPackageName());
        own.cacheSize = 1000;
        // The app's own stats go straight into the shared map that ShadowFreeStorage clears,
        // without adding a package.
        ShadowFreeStorage.stats().put(app.getPackageName(), own);
        clean = install("com.example.notes", "Notes", 2000);
    }

    private PackageStats install(String pkg, String label, long cache) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.sourceDir = "/data/app/" + pkg;
        pi.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
        // The results screen lists a flagged app by this label, for example "Fake Bank".
        pi.applicationInfo.nonLocalizedLabel = label;
        PackageStats s = new PackageStats(pkg);
        s.cacheSize = cache;
        // Registering the PackageStats with the package puts this same object in the shared stats
        // map, so the cleaning step zeroes it.
        shadowOf(app.getPackageManager()).addPackage(pi, s);
        return s;
    }

    private void until(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            // The assertion inside the loop makes a stuck condition fail after 20 s instead of
            // hanging.
            assertTrue(System.currentTimeMillis() < end);
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private ScanResultsActivity results(ScanActivity a, String status, int apps, long cache) throws Exception {
        until(() -> !a.scanRunning);
        AppPreferences p = AppPreferences.getInstance(app);
        assertEquals(status, p.getStatus());
        assertTrue(p.getLastScanTime() > 0);
        // ScanActivity starts the results screen when the scan finishes, and its intent is
        // replayed to build the screen.
        ScanResultsActivity r = Robolectric.buildActivity(ScanResultsActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals(app.getString(R.string.scan_apps_scanned) + " " + apps, text(r, R.id.tv_results_apps));
        assertEquals(app.getString(R.string.scan_cache) + " " + Formatter.formatShortFileSize(r, cache), text(r, R.id.tv_results_cache));
        return r;
    }

    @Test
    public void scanFindsBlacklistedAppThenCleans() throws Exception {
        PackageStats bad = install("com.example.malware.fakebank", "Fake Bank", 4000);
        ScanActivity a = Robolectric.setupActivity(ScanActivity.class);
        a.findViewById(R.id.btn_scan).performClick();
        // Three apps are counted: the app itself, notes and fakebank. The cache is 1000 + 2000 +
        // 4000 = 7000 bytes.
        ScanResultsActivity r = results(a, "STATUS_ERROR", 3, 7000);
        assertEquals(app.getString(R.string.scan_suspicious) + "\nFake Bank", text(r, R.id.tv_results_threats));

        r.findViewById(R.id.btn_results_clean).performClick();
        until(() -> !r.cleaning);
        // After cleaning, the cache label names the 7000 bytes freed.
        assertEquals(app.getString(R.string.cache_cleaned) + " (" + Formatter.formatShortFileSize(r, 7000) + ")", text(r, R.id.tv_results_cache));
        // The sum being 0 shows every registered stats object was cleared.
        assertEquals(0, own.cacheSize + clean.cacheSize + bad.cacheSize);

        r.findViewById(R.id.btn_results_vulnerabilities).performClick();
        assertEquals(VulnerabilitiesActivity.class.getName(), shadowOf(r).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void notificationScanStartsByItselfAndFindsNothing() throws Exception {
        // The reminder source makes the scan start without a button press. Two apps are found,
        // with 1000 + 2000 = 3000 bytes of cache.
        Intent i = new Intent(app, ScanActivity.class).putExtra(ScanActivity.EXTRA_SCAN_SOURCE, ScanActivity.SCAN_SOURCE_REMINDER);
        ScanActivity a = Robolectric.buildActivity(ScanActivity.class, i).setup().get();
        ScanResultsActivity r = results(a, "STATUS_OK", 2, 3000);
        assertEquals(app.getString(R.string.no_threats_found), text(r, R.id.tv_results_threats));
    }

    @Test
    public void cleanerServiceScansCleansAndStops() throws Exception {
        // The service scans and cleans on its own, and reports the 3000 bytes freed in a toast.
        ServiceController<CleanerService> c = Robolectric.buildService(CleanerService.class, new Intent(app, CleanerService.class)).create().startCommand(0, 1);
        until(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.cache_cleaned) + " (" + Formatter.formatShortFileSize(app, 3000) + ")", ShadowToast.getTextOfLatestToast());
        assertEquals(0, own.cacheSize + clean.cacheSize);
        // The service has not stopped right after the toast; 5 s of looper time lets its delayed
        // self-stop run.
        assertFalse(shadowOf(c.get()).isStoppedBySelf());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(shadowOf(c.get()).isStoppedBySelf());
    }

    @Test
    public void stringArrayParserReadsItemsOfEveryArray() throws Exception {
        // Items of every string-array are returned in document order and trimmed (" y " becomes
        // "y"); the item outside any array is ignored.
        String xml = "<resources><string-array name=\"a\"><item>x</item><item> y </item></string-array>"
                + "<item>out</item><string-array name=\"b\"><item>z</item></string-array></resources>";
        assertEquals(Arrays.asList("x", "y", "z"), new StringArrayParser().parse(new ByteArrayInputStream(xml.getBytes())));
    }
}
