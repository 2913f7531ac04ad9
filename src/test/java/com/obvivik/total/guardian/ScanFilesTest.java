/*
 * Runs ScanFilesActivity over Robolectric's external storage and checks the written report. scan()
 * builds the activity and polls for up to 10 s, idling the main looper every 20 ms, until the
 * scanning panel is GONE. result() then reads the report text.
 */
package com.obvivik.total.guardian;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.obvivik.total.guardian.blacklist.BlacklistStorage;

import java.io.File;
import java.util.*;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

// Runs in name order: the unmounted scan first, so the mounted one finds FileScanner made in an earlier test.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
public class ScanFilesTest {

    private ActivityController<ScanFilesActivity> scan() throws Exception {
        ActivityController<ScanFilesActivity> c = Robolectric.buildActivity(ScanFilesActivity.class).setup();
        View panel = c.get().findViewById(R.id.ll_files_scanning);
        long end = System.currentTimeMillis() + 10000;
        // The file walk finishes off the main thread, so idling delivers the results it posts to
        // the UI.
        while (panel.getVisibility() == View.VISIBLE && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Fails when the panel is still visible after the 10 s deadline.
        assertEquals(View.GONE, panel.getVisibility());
        return c;
    }

    private static String result(ScanFilesActivity a) {
        return ((TextView) a.findViewById(R.id.tv_files_result)).getText().toString();
    }

    @Test
    public void scan1UnmountedThenBack() throws Exception {
        // With storage unmounted the report shows only the not-available message; the back button
        // returns to MainActivity and finishes this activity.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        ScanFilesActivity a = scan().get();
        assertEquals("External storage not available", result(a));
        a.findViewById(R.id.btn_files_back).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void scan2ListsBlacklistedFilesInNestedFolders() throws Exception {
        // The bundled blacklist supplies the file names the scan flags.
        BlacklistStorage.copyBlacklistAssets(RuntimeEnvironment.getApplication());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File root = Environment.getExternalStorageDirectory();
        Set<String> bad = new HashSet<>();
        // Five files across nested folders give "Files scanned: 5". Only fakebank.apk and
        // smsthief.apk are flagged; fakebank.apk.txt and notes.apk are counted but not flagged.
        for (String p : new String[] {"clean.txt", "a/fakebank.apk", "a/b/smsthief.apk", "a/b/fakebank.apk.txt", "c/notes.apk"}) {
            File f = new File(root, p);
            f.getParentFile().mkdirs();
            assertTrue(f.createNewFile());
            // The pattern keeps only the two paths whose file name is exactly fakebank.apk or
            // smsthief.apk, building the expected set.
            if (p.matches(".*/(fakebank|smsthief).apk")) bad.add(f.getPath());
        }
        // A second scan on the shared FileScanner must not add to the first one's counts.
        for (int i = 0; i < 2; i++) {
            ActivityController<ScanFilesActivity> c = scan();
            // The report is two count lines followed by one path per flagged file; the paths are
            // compared as a set, since their order is not fixed.
            List<String> lines = new ArrayList<>(Arrays.asList(result(c.get()).split("\n")));
            assertEquals("Files scanned: 5", lines.remove(0));
            assertEquals("Malicious files found: 2", lines.remove(0));
            assertEquals(bad, new HashSet<>(lines));
            assertEquals("Malicious files found: 2", ((TextView) c.get().findViewById(R.id.tv_files_matches)).getText().toString());
            // Destroying the first activity before the second round leaves only the shared scanner
            // state carried over.
            c.destroy();
        }
    }
}
