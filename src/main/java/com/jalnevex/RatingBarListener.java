/*
 * Turns a star change on the owner dialog's rating bar into a dismissal and, when a listener is
 * set, a whole-star callback.
 */
package com.jalnevex;

import android.util.Log;
import android.widget.RatingBar;

/**
 *         The callback which is invoked when RatingBar value is changed.
 */
class RatingBarListener implements RatingBar.OnRatingBarChangeListener {
    final RatingDialog owner;

    RatingBarListener(RatingDialog owner) {
        this.owner = owner;
    }

    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        Log.d(RatingDialog.TAG, "Rating changed : " + rating);
        // A disabled owner, or a rating under minRating (for example 3 against a minimum of 4),
        // leaves the dialog open.
        if (!owner.enabled || rating < owner.minRating) {
            return;
        }
        owner.dismiss();
        if (owner.selectedListener != null) {
            owner.selectedListener.onStarsSelected((int) ratingBar.getRating());
        }
    }
}
