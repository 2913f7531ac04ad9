/*
 * Shows the preference screen defined in the preferences XML resource. PreferenceActivity stores
 * changes in the default shared preferences.
 */
package com.obvivik.total.guardian;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Install check and scan reminder settings, read by InstallServiceReceiver and UpdateNotificationService.
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
