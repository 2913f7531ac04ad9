/*
 * Receives one package's size statistics from the hidden getPackageSizeInfo call and adds them to
 * the running scan. Every instance shares the task's result list, which also serves as the lock
 * for the CacheManager totals. Every instance also shares the task's latch.
 */
package com.obvivik.total.guardian.helper;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;

import com.obvivik.total.guardian.adapter.AppsListItem;
import com.obvivik.total.guardian.blacklist.BlacklistChecker;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

class PackageStatsCollector extends IPackageStatsObserver.Stub {
    final ScanPackagesTask task;
    final ArrayList<AppsListItem> results;
    final CountDownLatch latch;

    PackageStatsCollector(ScanPackagesTask task, ArrayList<AppsListItem> results, CountDownLatch latch) {
        this.task =task;
        this.results = results;
        this.latch = latch;
    }

    @Override
    public void onGetStatsCompleted(PackageStats packageStats, boolean succeeded) {
        synchronized (results) {
            task.cacheManager.lastPackage = packageStats.packageName;
            // The cache size is added before succeeded is checked, so the total can include
            // packages that are left out of the list.
            task.cacheManager.totalCacheSize += packageStats.cacheSize;
            boolean blacklisted = BlacklistChecker.isBlacklisted(CacheManager.appContext, task.cacheManager.lastPackage);
            if (blacklisted) {
                task.cacheManager.suspiciousCount++;
            }
            // Pre-increment makes the first callback report 1 and the last one report the app
            // count.
            task.reportProgress(++task.scanned);

            // Get system app flag and version
            String version = "";
            boolean isSystem = false;
            try {
                // If the package is gone, version stays empty and isSystem stays false.
                PackageInfo pi = task.cacheManager.packageManager.getPackageInfo(packageStats.packageName, PackageManager.GET_META_DATA);
                isSystem = task.cacheManager.isSystemPackage(pi);
                version = pi.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            if (succeeded) {
                try {
                    // The total size is cache plus code plus data, e.g. 2 + 10 + 5 MB gives 17 MB.
                    results.add(new AppsListItem(packageStats.packageName, task.cacheManager.packageManager.getApplicationLabel(task.cacheManager.packageManager.getApplicationInfo(packageStats.packageName, PackageManager.GET_META_DATA)).toString(), packageStats.cacheSize, packageStats.cacheSize + packageStats.codeSize + packageStats.dataSize, version, isSystem, blacklisted));
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

        synchronized (latch) {
            // Counted down even on failure, so the task's wait ends once every package has
            // answered.
            latch.countDown();
        }
    }
}
