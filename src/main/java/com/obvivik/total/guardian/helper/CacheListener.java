/*
 * Callbacks through which a package cache scan and clean report their start, their progress with
 * running totals, the finished item list and the freed bytes.
 */
package com.obvivik.total.guardian.helper;

import com.obvivik.total.guardian.adapter.AppsListItem;

import java.util.ArrayList;

public interface CacheListener {
    void onScanStarted(int packagesToScan);
    void onScanProgress(int scannedPackages, int totalPackages, String lastPackageName, long totalCacheSize, int suspiciousApps);
    void onScanFinished(ArrayList<AppsListItem> items, long totalCacheSize, int suspiciousAppsFound);
    void onCleanStarted();
    void onCleanFinished(long cleanedSize);
}
