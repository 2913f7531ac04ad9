/*
 * Opens a mail app addressed to the owning dialog's supportEmail when the feedback button is
 * clicked, through ACTION_SENDTO with a mailto: URI.
 */
package com.jalnevex;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

// Writes a mail to the support address.
class FeedbackClickListener implements View.OnClickListener {
    final RatingDialog owner;

    FeedbackClickListener(RatingDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.getContext().startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + owner.supportEmail)));
    }
}
