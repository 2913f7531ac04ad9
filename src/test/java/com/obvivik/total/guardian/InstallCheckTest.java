/*
 * Covers the install-time check and the periodic scan reminder, both steered by three default
 * SharedPreferences keys: pref_installCheck, pref_notification and pref_notificationInterval.
 * install() registers a package with the shadow PackageManager, hands InstallServiceReceiver the
 * package-added broadcast, and returns the text of notification id 1. The tests then check the
 * status stored in AppPreferences and any activity that was started. setUp copies the bundled
 * blacklist before each test so package lookups see the packaged definitions.
 */
package com.obvivik.total.guardian;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import com.obvivik.total.guardian.av.receivers.InstallServiceReceiver;
import com.obvivik.total.guardian.av.services.UpdateNotificationService;
import com.obvivik.total.guardian.blacklist.BlacklistStorage;
import com.obvivik.total.guardian.preferences.AppPreferences;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class InstallCheckTest {
    Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the app's NotificationManager, shared by install() and the tests to read posted
     * notifications by id and count them.
     */
    ShadowNotificationManager nm = shadowOf((NotificationManager) app.getSystemService(NotificationManager.class));

    @Before
    public void setUp() {
        BlacklistStorage.copyBlacklistAssets(app);
    }

    void pref(String key, Object v) {
        // Stores a Boolean as a boolean and casts anything else to String, so a value of any other
        // type throws ClassCastException.
        android.content.SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(app).edit();
        (v instanceof Boolean ? e.putBoolean(key, (Boolean) v) : e.putString(key, (String) v)).commit();
    }

    // Installs pkg on the host and sends the system's package-added broadcast.
    String install(String pkg) {
        // The package is registered first so it already exists in the shadow PackageManager when
        // the receiver handles the broadcast.
        shadowOf(app.getPackageManager()).addPackage(pkg);

        new InstallServiceReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
        // Runs whatever the receiver posted to the main looper before the notification is read.
        shadowOf(Looper.getMainLooper()).idle();
        Notification n = nm.getNotification(1);
        // Returns null when no notification 1 was posted, which is what a disabled install check
        // produces.
        return n == null ? null : n.extras.getString(Notification.EXTRA_TEXT);
    }

    @Test
    public void settingsScreenChangesTheThreeSettings() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The settings menu item starts an activity, and its recorded intent is replayed to build
        // the real SettingsActivity.
        shadowOf(main).clickMenuItem(R.id.menu_settings);
        SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ((CheckBoxPreference) s.findPreference("pref_installCheck")).setChecked(false);
        ((CheckBoxPreference) s.findPreference("pref_notification")).setChecked(false);
        ((ListPreference) s.findPreference("pref_notificationInterval")).setValue("7 days");
        // The getBoolean defaults are true, so reading false proves the screen's checkboxes wrote
        // to the default preferences.
        android.content.SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(app);
        assertFalse(sp.getBoolean("pref_installCheck", true));
        assertFalse(sp.getBoolean("pref_notification", true));
        assertEquals("7 days", sp.getString("pref_notificationInterval", ""));
    }

    @Test
    public void blacklistedInstallWarnsAndOffersUninstall() {
        String pkg = "com.example.malware.fakebank";
        // The bundled blacklist flags fakebank, so the notification wording contains "malicious"
        // and the stored status becomes STATUS_ERROR.
        assertTrue(install(pkg).contains("malicious"));
        assertEquals("STATUS_ERROR", AppPreferences.getInstance(app).getStatus());
        // The receiver also starts an activity carrying the package name in EXTRA_PCK_NAME, which
        // is replayed to build ThreatDialogActivity.
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(pkg, i.getStringExtra("EXTRA_PCK_NAME"));
        ThreatDialogActivity d = Robolectric.buildActivity(ThreatDialogActivity.class, i).setup().get();
        // The uninstall button starts ACTION_DELETE with a package: URI, the platform's request to
        // remove that package.
        d.findViewById(R.id.btn_threat_uninstall).performClick();
        i = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, i.getAction());
        assertEquals("package:" + pkg, i.getDataString());
    }

    @Test
    public void cleanInstallIsSafeAndCheckOffDoesNothing() {
        // With the check off, even a blacklisted package gets no notification and no activity.
        pref("pref_installCheck", false);
        assertNull(install("com.example.malware.smsthief"));
        assertNull(shadowOf(app).getNextStartedActivity());
        pref("pref_installCheck", true);
        // A package not on the blacklist still leaves the status at STATUS_WARNING rather than
        // STATUS_OK.
        assertTrue(install("com.example.clean").contains("safe"));
        assertEquals("STATUS_WARNING", AppPreferences.getInstance(app).getStatus());
    }

    @Test
    public void reminderPostedOnlyWhenDueAndOn() {
        // A "1 day" interval: a scan 20 hours ago is not yet due and posts nothing. A scan 48
        // hours ago is due but posts nothing while pref_notification is false. It posts
        // notification 0 once pref_notification is turned back on.
        pref("pref_notificationInterval", "1 day");
        long now = System.currentTimeMillis(), hour = 3600_000L;
        AppPreferences.getInstance(app).setLastScanTime(now - 20 * hour);
        Robolectric.buildService(UpdateNotificationService.class).create().startCommand(0, 1);
        assertEquals(0, nm.size());
        AppPreferences.getInstance(app).setLastScanTime(now - 48 * hour);
        pref("pref_notification", false);
        Robolectric.buildService(UpdateNotificationService.class).create().startCommand(0, 1);
        assertEquals(0, nm.size());
        pref("pref_notification", true);
        Robolectric.buildService(UpdateNotificationService.class).create().startCommand(0, 1);
        // The notification's PendingIntent wraps a ScanActivity intent marked with the reminder
        // source, which ScanTest shows makes the scan start without a click.
        Intent i = shadowOf(nm.getNotification(0).contentIntent).getSavedIntent();
        assertEquals(ScanActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(ScanActivity.SCAN_SOURCE_REMINDER, i.getStringExtra(ScanActivity.EXTRA_SCAN_SOURCE));
    }
}
