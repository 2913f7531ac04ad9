/*
 * Reads every installed application's storage use through the hidden getPackageSizeInfo method
 * held by CacheManager. onPreExecute reads the app list and resets the manager's totals on the
 * main thread. doInBackground sends one request per app, each with its own PackageStatsCollector,
 * then waits on a latch sized to the app count until every collector has answered. Collectors
 * publish progress through reportProgress, and onPostExecute hands the list and totals to the
 * listener and clears scanning.
 */
package com.obvivik.total.guardian.helper;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.obvivik.total.guardian.adapter.AppsListItem;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

class ScanPackagesTask extends AsyncTask<Void, Integer, ArrayList<AppsListItem>> {
    final CacheManager cacheManager;
    private List<ApplicationInfo> apps;
    int scanned = 0;

    ScanPackagesTask(CacheManager cacheManager) {
        this.cacheManager = cacheManager;
    }

    @Override
    protected void onPreExecute() {
        apps = cacheManager.packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
        cacheManager.totalCacheSize = 0;
        cacheManager.suspiciousCount = 0;

        if (cacheManager.listener != null) {
            cacheManager.listener.onScanStarted(apps.size());
        }
    }

    @Override
    protected ArrayList<AppsListItem> doInBackground(Void... voids) {
        ArrayList<AppsListItem> arrayList;
        CountDownLatch cdl = new CountDownLatch(apps.size());
        arrayList = new ArrayList<AppsListItem>();
        // Without the hidden method no package can be read.
        if (cacheManager.packageSizeInfoMethod == null) {
            return arrayList;
        }
        try {
            for (ApplicationInfo appInfo: apps) {
                // spread the requests over up to 25 seconds, at most 100 ms apart
                long delay = (long) (25000.0F / apps.size());
                // For example, 500 apps give 25000 / 500 = 50 ms between requests, while 100 apps
                // give 250 ms, which is capped to 100.
                if (delay > 100) {
                    delay = 100;
                }
                Thread.sleep(delay);
                cacheManager.packageSizeInfoMethod.invoke(cacheManager.packageManager, appInfo.packageName, new PackageStatsCollector(this, arrayList, cdl));
            }
            // An exception from invoke or an interrupt skips this wait and returns the items
            // gathered so far.
            cdl.await();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    @Override
    protected void onPostExecute(ArrayList<AppsListItem> items) {
        if (cacheManager.listener != null) {
            cacheManager.listener.onScanFinished(items, cacheManager.totalCacheSize, cacheManager.suspiciousCount);
        }
        cacheManager.scanning = false;
    }

    @Override
    protected void onProgressUpdate(Integer... prog) {
        if (cacheManager.listener != null) {
            // The totals and last package are read at delivery, so they may already include
            // callbacks later than prog[0].
            cacheManager.listener.onScanProgress(prog[0], apps.size(), cacheManager.lastPackage, cacheManager.totalCacheSize, cacheManager.suspiciousCount);
        }
    }

    // lets the stats observer publish progress of this task
    void reportProgress(int scannedPackages) {
        publishProgress(scannedPackages);
    }
}
