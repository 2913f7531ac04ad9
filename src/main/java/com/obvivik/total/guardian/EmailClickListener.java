package com.obvivik.total.guardian;

import android.view.View;

import com.obvivik.total.guardian.preferences.AppPreferences;
import com.jalnevex.RatingDialog;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionMenu;

// Shows the rating dialog, marks the app as rated and closes the floating menu.
class EmailClickListener implements View.OnClickListener {
  final MainActivity activity;
  final FloatingActionMenu menu;

  EmailClickListener(MainActivity activity, FloatingActionMenu menu) {
    this.activity = activity;
    this.menu = menu;
  }

  @Override
  public void onClick(View v) {
    // The rating dialog is shown at once with the email string and a four-star threshold.
    new RatingDialog(
            activity, activity.getResources().getString(R.string.email))
        .setEnabled(true)
        .setMinRating(4)
        .showAfter(0);

    // The app is marked rated and the menu closed whatever the user does next.
    AppPreferences.setRated(activity, true);
    menu.close(false);
  }
}
