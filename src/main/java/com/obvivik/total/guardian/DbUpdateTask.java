/*
 * Downloads virus definitions on a background thread, then refreshes MainActivity's database label
 * on the UI thread. doInBackground and onPostExecute only delegate to computeInBackground and
 * showResult, which hold the actual work.
 */
package com.obvivik.total.guardian;

import android.os.AsyncTask;

import com.obvivik.total.guardian.blacklist.VirusDefsDownloader;
import com.obvivik.total.guardian.preferences.AppPreferences;

/**
 * This class is used to Update the local virus definitions database.
 */
class DbUpdateTask extends AsyncTask<Void, Void, Long> {
    final MainActivity activity;

    DbUpdateTask(MainActivity activity) {
        this.activity = activity;
    }

    protected Long computeInBackground(Void... params) {
        final VirusDefsDownloader downloader = new VirusDefsDownloader(activity);
        return downloader.updateDatabase();
    }

    protected void showResult(Long result) {
        // The label text is reread from AppPreferences rather than built from the returned value.
        activity.virusDbText.setText(AppPreferences.getVirusDbText(activity));
    }

    @Override
    protected Long doInBackground(Void... params) {
        return computeInBackground(params);
    }

    @Override
    protected void onPostExecute(Long result) {
        showResult(result);
    }
}
