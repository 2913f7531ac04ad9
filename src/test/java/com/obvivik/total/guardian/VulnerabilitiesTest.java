/*
 * Checks VulnerabilitiesActivity's outcome dialog and rate prompt, and XmlArrayParser's SDK range
 * filter. open() builds the activity, keeps it in the activity field, and returns the latest
 * dialog, which the activity shows on start. Unless the app is already rated, the dialog's confirm
 * button turns that same dialog into a "Rate us" prompt. choose() walks that path and checks that
 * the dialog and the rate banner are both gone.
 */
package com.obvivik.total.guardian;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obvivik.total.guardian.blacklist.BlacklistStorage;
import com.obvivik.total.guardian.blacklist.Vulnerability;
import com.obvivik.total.guardian.helper.XmlArrayParser;
import com.obvivik.total.guardian.preferences.AppPreferences;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class VulnerabilitiesTest {
    private static final String ID = "details?id=com.obvivik.total.guardian";
    private final Context app = RuntimeEnvironment.getApplication();
    private Activity activity;

    @Before
    public void setUp() {
        // The bundled assets provide the vulnerability list the activity reads.
        BlacklistStorage.copyBlacklistAssets(app);
    }

    private Dialog open() {
        activity = Robolectric.setupActivity(VulnerabilitiesActivity.class);
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    // Clicks the outcome dialog's confirm, then the given button of the rate prompt.
    private Dialog choose(int button) {
        Dialog d = open();
        d.findViewById(android.R.id.button1).performClick();
        assertEquals("Rate us", text(d, android.R.id.title));
        d.findViewById(button).performClick();
        assertFalse(d.isShowing());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_rate_banner).getVisibility());
        return d;
    }

    @Test
    public void listsVulnerabilitiesOfRunningSdk() {
        Dialog d = open();
        // The count comes from filtering the bundled list by the SDK level Robolectric runs.
        assertEquals("1 known vulnerabilities apply to this Android version.", text(d, android.R.id.message));
        String list = ((TextView) activity.findViewById(R.id.tv_vulnerabilities)).getText().toString();
        assertTrue(list.startsWith("UVC driver out-of-bounds write (CVE-2024-53104)\nA crafted USB video device"));
    }

    @Test
    public void rateOpensMarket() {
        choose(android.R.id.button1);
        Intent i = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("market://" + ID, i.getDataString());
        assertTrue(AppPreferences.isRated(app));
    }

    @Test
    public void rateWithoutStoreClosesUnrated() {
        // checkActivities(true) makes startActivity fail when nothing resolves the intent, so the
        // market link cannot open. The prompt closes and the rated flag stays false.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Dialog d = open();
        d.findViewById(android.R.id.button1).performClick();
        // The second button1 click is the rate prompt's rate button on the same dialog.
        d.findViewById(android.R.id.button1).performClick();
        assertFalse(d.isShowing());
        assertFalse(AppPreferences.isRated(app));
    }

    @Test
    public void shareHandsStoreLink() {
        choose(android.R.id.button3);
        Intent i = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, i.getAction());
        // The chooser wraps an ACTION_SEND intent whose text is the https store link.
        Intent send = i.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://play.google.com/store/apps/" + ID, send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(AppPreferences.isRated(app));
    }

    @Test
    public void noThanksOnlyCloses() {
        choose(android.R.id.button2);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(AppPreferences.isRated(app));
    }

    @Test
    public void ratedConfirmJustCloses() {
        // With the flag already set, confirming closes the dialog without a rate prompt or any
        // started activity.
        AppPreferences.setRated(app, true);
        Dialog d = open();
        d.findViewById(android.R.id.button1).performClick();
        assertFalse(d.isShowing());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_rate_banner).getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void parserKeepsInclusiveRangeAndSkipsBadEntries() throws Exception {
        // Parsed for SDK 20, each entry is a min, max and description. min (20–22), max (18–20)
        // and last (20–20) are kept, showing both bounds are inclusive. low (21–30) and high
        // (10–19) exclude 20, while word and empty have an unreadable min and are skipped without
        // failing. Plain string elements are ignored.
        String xml = "<resources><string name=\"s\">x</string>" + entry("min", "20", "22") + "<string name=\"t\">y</string>"
                + entry("max", "18", "20") + entry("low", "21", "30")
                + entry("high", "10", "19") + entry("word", "x", "30")
                + entry("empty", "", "30")
                + entry("last", "20", "20") + "</resources>";
        List<String> names = new ArrayList<>();
        for (Vulnerability v : new XmlArrayParser().parse(new ByteArrayInputStream(xml.getBytes()), 20)) {
            names.add(v.getName() + ":" + v.getDescription());
        }
        assertEquals(List.of("min:d", "max:d", "last:d"), names);
    }

    private static String entry(String name, String min, String max) {
        // Item order is min, max, then the description, which is always "d" here.
        return "<string-array name=\"" + name + "\"><item>" + min + "</item><item>" + max + "</item><item>d</item></string-array>";
    }
}
