/*
 * Exercises the virus-definition update end to end against a local HTTP server started on port 443
 * from a stub directory. It drives four entry points: the main screen's update button,
 * VirusDefsDownloader directly, GetServerVirusDefsService, and the daily alarm receiver. Each test
 * checks the stored database version, which the assertions show as "1" with the bundled
 * definitions and "2" after a successful download. Each test also checks whether
 * "com.example.malware.spyclock" counts as blacklisted, which happens only once the server's
 * definitions are installed. The server field is shared between the tests and the @After hook, so
 * every test's server is stopped before the next one binds the same port.
 */
package com.obvivik.total.guardian;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;
import com.obvivik.total.guardian.av.receivers.UpdateNotificationReceiver;
import com.obvivik.total.guardian.av.services.GetServerVirusDefsService;
import com.obvivik.total.guardian.av.services.UpdateNotificationService;
import com.obvivik.total.guardian.blacklist.BlacklistChecker;
import com.obvivik.total.guardian.blacklist.BlacklistStorage;
import com.obvivik.total.guardian.blacklist.VirusDefsDownloader;
import com.obvivik.total.guardian.preferences.AppPreferences;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import updateserver.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class DbUpdateTest {
    Application ctx = RuntimeEnvironment.getApplication();
    HttpServer server;

    @After
    public void stop() {
        // Null when a test ends before starting a server; stop(0) closes at once without waiting
        // for open exchanges.
        if (server != null) server.stop(0);
    }

    void serve() throws Exception {
        // The stub directory is a relative path, so it resolves against the working directory of
        // the test run.
        server = UpdateServer.start(443, new File("stubs/updateserver/www"));
    }

    boolean spyclock() {
        return BlacklistChecker.isBlacklisted(ctx, "com.example.malware.spyclock");
    }

    // Taps the update button, confirms, waits out the delay and returns the dialog's text.
    String update(MainActivity a, int id) {
        a.findViewById(R.id.iv_db_update).performClick();
        // The result is later read from this same Dialog object after confirming, so the id passed
        // in picks whether its title or its message view is read.
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(android.R.id.button1).performClick();
        // The main looper is paused under Robolectric, so this advances its clock by
        // MainActivity.delayMillis to run the delayed post; without it the dialog text would not
        // have changed yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MainActivity.delayMillis));
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void updateButtonDownloadsServerDefinitions() throws Exception {
        serve();
        MainActivity a = Robolectric.setupActivity(MainActivity.class);
        // The bundled definitions don't flag this package, so the true result at the end shows the
        // server's files were installed.
        assertFalse(spyclock());
        assertEquals(a.getString(R.string.dbupdated), update(a, android.R.id.title));
        TextView label = (TextView) a.findViewById(R.id.tv_virusdb);
        // The expected label is the virus_database string, a space, then today's date in
        // dd-MM-yyyy form.
        String want = a.getString(R.string.virus_database) + " "
                + new SimpleDateFormat("dd-MM-yyyy").format(new Date(System.currentTimeMillis()));
        // The download finishes off the main thread, so the test polls with a deadline of
        // 10_000_000_000 ns, which is 10 s. It idles the looper every 20 ms so updates posted to
        // the UI reach the label.
        long end = System.nanoTime() + 10_000_000_000L;
        while (!want.equals(label.getText().toString()) && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Asserting again after the loop makes a timeout fail with the label's actual text.
        assertEquals(want, label.getText().toString());
        assertEquals("2", AppPreferences.getDbVersion(a));
        assertTrue(spyclock());
    }

    @Test
    public void noConnectionDownloadsNothing() throws Exception {
        serve();
        MainActivity a = Robolectric.setupActivity(MainActivity.class);
        // With no active network the update sees no connection, and the dialog puts no_connection
        // in its message view instead of its title.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(a.getString(R.string.no_connection), update(a, android.R.id.message));
        Thread.sleep(300); // room for a wrongly started download
        shadowOf(Looper.getMainLooper()).idle();
        // The version staying at "1" shows no definitions were stored.
        assertEquals("1", AppPreferences.getDbVersion(a));
        assertFalse(spyclock());
    }

    @Test
    public void sameVersionOrServerDownDownloadsNothing() throws Exception {
        // Installs the bundled definitions; the next assertion shows they carry version "1".
        BlacklistStorage.copyBlacklistAssets(ctx);
        // No server is running yet, so the update returns 0 and keeps version "1".
        assertEquals(0L, (long) new VirusDefsDownloader(ctx).updateDatabase());
        assertEquals("1", AppPreferences.getDbVersion(ctx));
        serve();
        // The local version is raised to "2", the value a full download from the stub server
        // produces in the first test, so a running server still yields 0 and no new definitions.
        AppPreferences.setDbVersion(ctx, "2");
        assertEquals(0L, (long) new VirusDefsDownloader(ctx).updateDatabase());
        assertFalse(spyclock());
    }

    @Test
    public void failedDownloadKeepsOldDefinitions() throws Exception {
        BlacklistStorage.copyBlacklistAssets(ctx);
        int apps = BlacklistStorage.readStrings(ctx, "blacklist_apps.xml").size();
        // The temporary site holds only version.html with "2", so the version check finds a newer
        // version but the definition files are absent.
        File www = Files.createTempDirectory("www").toFile();
        Files.writeString(new File(www, "version.html").toPath(), "2");
        server = UpdateServer.start(443, www);
        // The missing files make the update return -1 while the blacklist keeps its entry count.
        assertEquals(-1L, (long) new VirusDefsDownloader(ctx).updateDatabase());
        assertEquals(apps, BlacklistStorage.readStrings(ctx, "blacklist_apps.xml").size());
        // The service path is checked against the same incomplete server; handleIntent runs the
        // service's work synchronously on the test thread.
        Robolectric.buildIntentService(GetServerVirusDefsService.class, new Intent()).create().handleIntent();
        assertEquals(apps, BlacklistStorage.readStrings(ctx, "blacklist_apps.xml").size());
        assertEquals("1", AppPreferences.getDbVersion(ctx));
    }

    @Test
    public void dailyAlarmStartsReminderAndBackgroundUpdate() throws Exception {
        serve();
        BlacklistStorage.copyBlacklistAssets(ctx);
        // One receive starts two services. They are popped in start order: the reminder first,
        // then the download.
        new UpdateNotificationReceiver().onReceive(ctx, new Intent());
        assertEquals(UpdateNotificationService.class.getName(),
                shadowOf(ctx).getNextStartedService().getComponent().getClassName());
        Intent i = shadowOf(ctx).getNextStartedService();
        assertEquals(GetServerVirusDefsService.class.getName(), i.getComponent().getClassName());
        // Replaying the captured intent into the service performs the background download, which
        // moves the version to "2".
        Robolectric.buildIntentService(GetServerVirusDefsService.class, i).create().handleIntent();
        assertEquals("2", AppPreferences.getDbVersion(ctx));
        assertTrue(spyclock());
    }
}
