/*
 * Builds a rating prompt in code by stacking a message, a five-star bar that moves in whole steps,
 * and a feedback button. Star changes go to RatingBarListener and feedback clicks go to
 * FeedbackClickListener. Both listeners hold this dialog and read its package-visible fields.
 * showAfter keeps its own launch counter in a private preferences file, apart from the app's other
 * settings. The setters return the dialog so calls can be chained before it is shown.
 */
package com.jalnevex;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obvivik.total.guardian.R;

/**
 * Asks the user to rate the app with a RatingBar. A rating of at least minRating closes the dialog
 * and goes to selectedListener, the store page by default; a button writes to the support address.
 */
public class RatingDialog extends Dialog implements RatingSelectedListener {
    public static final String TAG = "RatingDialog";
    private static final String PREFS_NAME = "rating_dialog";

    /**
     * Read by FeedbackClickListener to build the mailto: address.
     */
    final String supportEmail;
    boolean enabled = false;
    int minRating = 0;
    /**
     * Defaults to the dialog itself, so onStarsSelected below handles a chosen rating unless
     * another listener replaces it.
     */
    RatingSelectedListener selectedListener = this;

    public RatingDialog(Context context, String supportEmail) {
        super(context);
        this.supportEmail = supportEmail;
        setTitle(R.string.rate_us);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView message = new TextView(context);
        message.setText(R.string.rate_us_message);
        layout.addView(message);
        RatingBar ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        ratingBar.setOnRatingBarChangeListener(new RatingBarListener(this));
        layout.addView(ratingBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Button feedback = new Button(context);
        feedback.setText(R.string.send_feedback);
        feedback.setOnClickListener(new FeedbackClickListener(this));
        layout.addView(feedback);
        setContentView(layout);
    }

    public RatingDialog setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public RatingDialog setMinRating(int minRating) {
        this.minRating = minRating;
        return this;
    }

    /**
     * Counts this launch and shows the dialog on the given launch; 0 shows it now without counting.
     */
    public void showAfter(int launches) {
        // The count is committed before it is compared, so the dialog appears only on the launch
        // whose count equals launches exactly. With 3 the counter goes 1, 2, 3 and shows on the
        // third, and every later launch counts past 3 and returns. A zero or negative argument
        // skips the counter and shows at once.
        if (launches > 0) {
            SharedPreferences prefs = getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            int count = prefs.getInt("launches", 0) + 1;
            prefs.edit().putInt("launches", count).commit();
            if (count != launches) {
                return;
            }
        }
        show();
    }

    /** Opens the app's store page, where an app handles market: links. */
    @Override
    public void onStarsSelected(int rate) {
        try {
            // The market: URI is built from the package name so the store opens this app's page.
            // The chosen rate plays no part here.
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getContext().getPackageName())));
        } catch (ActivityNotFoundException e) {
            Log.d(TAG, "No app opens the store page");
        }
    }
}
