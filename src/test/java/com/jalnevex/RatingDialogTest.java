/*
 * Drives MainActivity under Robolectric to check when the rating dialog appears and what its
 * controls start. The first test counts launches across several setupActivity calls within one
 * test. The second finds the bar and the feedback button by their position in the dialog's layout,
 * so reordering the views in RatingDialog's constructor breaks it.
 */
package com.jalnevex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.RatingBar;

import com.obvivik.total.guardian.MainActivity;
import com.obvivik.total.guardian.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RatingDialogTest {

    @Test
    public void showsByItselfOnThirdLaunchOnly() {
        Robolectric.setupActivity(MainActivity.class);
        Robolectric.setupActivity(MainActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
        Robolectric.setupActivity(MainActivity.class);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof RatingDialog && d.isShowing());
        d.dismiss();
        // After a dismissal, a fourth launch must not create a new dialog, so the latest dialog
        // stays the same one.
        Robolectric.setupActivity(MainActivity.class);
        assertSame(d, ShadowDialog.getLatestDialog());
    }

    @Test
    public void ratingAndFeedback() {
        MainActivity a = Robolectric.setupActivity(MainActivity.class);
        shadowOf(a).clickMenuItem(R.id.menu_rateus);
        Dialog d = ShadowDialog.getLatestDialog();
        ViewGroup content = (ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
        // Child 2 is the feedback button and child 1 the rating bar, in the order RatingDialog
        // adds them.
        content.getChildAt(2).performClick();
        Intent mail = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + a.getString(R.string.email), mail.getDataString());
        RatingBar bar = (RatingBar) content.getChildAt(1);
        // Three stars leave the dialog open and start nothing; four close it and open the store
        // page.
        bar.setRating(3);
        assertTrue(d.isShowing());
        assertNull(shadowOf(a).getNextStartedActivity());
        bar.setRating(4);
        assertFalse(d.isShowing());
        assertEquals("market://details?id=" + a.getPackageName(), shadowOf(a).getNextStartedActivity().getDataString());
        // no app opens market: links
        shadowOf(a.getApplication()).checkActivities(true);
        shadowOf(a).clickMenuItem(R.id.menu_rateus);
        d = ShadowDialog.getLatestDialog();
        ((RatingBar) ((ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1)).setRating(5);
        assertFalse(d.isShowing());
    }
}
