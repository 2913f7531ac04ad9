/*
 * Started service that scans package caches and then clears them, and offers no binding. onCreate
 * registers it as the listener of the shared CacheManager. Each start command launches a scan, and
 * a finished scan starts a clean sized to the listed items. A finished clean shows a toast and
 * stops the service five seconds later.
 */
package com.obvivik.total.guardian.helper;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.format.Formatter;
import android.util.Log;
import android.widget.Toast;

import com.obvivik.total.guardian.R;
import com.obvivik.total.guardian.adapter.AppsListItem;

import java.util.ArrayList;

public class CleanerService extends Service implements CacheListener {

    private CacheManager cacheManager;

    public CleanerService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        cacheManager = CacheManager.getInstance(getPackageManager(), getApplicationContext());
        // The manager keeps only one listener, so this replaces any listener set earlier.
        cacheManager.setListener(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        cacheManager.startScan();
        return START_STICKY;
    }


    @Override
    public void onScanStarted(int packagesToScan) {
    }

    @Override
    public void onScanProgress(int scannedPackages, int totalPackages, String lastPackageName, long totalCacheSize, int suspiciousApps) {
    }

    @Override
    public void onScanFinished(ArrayList<AppsListItem> items, long totalCacheSize, int suspiciousAppsFound) {
        long totalSize = 0;

        // Summing the items counts only the packages the scan listed, e.g. items of 1 MB and 3 MB
        // ask to clean 4 MB.
        for(AppsListItem item : items){
            totalSize+=item.getCacheSize();
        }
        cacheManager.startClean(totalSize);
    }

    @Override
    public void onCleanStarted() {

    }

    @Override
    public void onCleanFinished(long cleanedSize) {
        String toast = getString(R.string.cache_cleaned) + " (" + Formatter.formatShortFileSize(this, cleanedSize) + ")";
        Log.d("CleanerService", toast);
        Toast.makeText(this, toast, Toast.LENGTH_LONG).show();

        // stop the service after a short delay
        new Handler().postDelayed(new ServiceStopper(this), 5000);
    }
}
