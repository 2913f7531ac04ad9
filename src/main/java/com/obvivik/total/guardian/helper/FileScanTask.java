/*
 * Background task that walks external storage with FileWalker and hands the blacklisted files to
 * the owning FileScanner's listener. The walker updates the owner's shared ScanProgress and
 * publishes it through reportProgress. Progress and finish callbacks run on the main thread and
 * are dropped while the listener is null.
 */
package com.obvivik.total.guardian.helper;

import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.util.List;

class FileScanTask extends AsyncTask<String, ScanProgress, FileScanResult> {
    final FileScanner owner;
    private FileWalker walker = null;

    FileScanTask(FileScanner fileScanner) {
        owner = fileScanner;
    }

    @Override
    protected void onPreExecute() {
        if (owner.listener != null) {
            owner.listener.onScanStarted();
        }
    }

    @Override
    protected FileScanResult doInBackground(String... pathLocation) {
        boolean result = false;
        String description = "ok";
        List<File> results = null;
        // The counters live on the owner's single ScanProgress, so each run restarts them from
        // zero.
        owner.progress.scannedCount = 0;
        owner.progress.matchedCount = 0;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                walker = new FileWalker(this);
                results = walker.walkDirectory(Environment.getExternalStorageDirectory());
                result = true;
            } catch (Exception ex) {
                description = "Scan error";
            }
        } else {
            description = "External storage not available";
        }
        return new FileScanResult(result, description, results, owner.progress.scannedCount);
    }

    @Override
    protected void onPostExecute(FileScanResult result) {
        if (owner.listener != null) {
            owner.listener.onScanFinished(result);
        }
        owner.scanning = false;
    }

    @Override
    protected void onProgressUpdate(ScanProgress... prog) {
        if (owner.listener != null) {
            owner.listener.onScanProgress(prog[0]);
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    // lets the directory walker publish progress of this task
    void reportProgress(ScanProgress progress) {
        // The same mutable object is published each time, so the listener sees its values as they
        // are at delivery, not as they were when published.
        publishProgress(progress);
    }
}
