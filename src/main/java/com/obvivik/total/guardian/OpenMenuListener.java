/*
 * Opens the host MainActivity's options menu through openOptionsMenu when its view is clicked, and
 * changes no shared state.
 */
package com.obvivik.total.guardian;

import android.view.View;

// Listener for the options menu.
class OpenMenuListener implements View.OnClickListener {
  final MainActivity activity;

  OpenMenuListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.openOptionsMenu();
  }
}
