/*
 * Background task that asks the package manager to free storage, through a method that
 * CacheManager looked up by reflection, and then reports the result to CacheManager's listener.
 * onPreExecute and onPostExecute run on the main thread around doInBackground. doInBackground
 * blocks on a one-count latch until ClearObserver reports completion, and cleaning is cleared only
 * in onPostExecute.
 */
package com.obvivik.total.guardian.helper;

import android.os.AsyncTask;
import android.os.Environment;
import android.os.StatFs;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.CountDownLatch;

class ClearCacheTask extends AsyncTask<Long, Integer, Long> {
    final CacheManager cacheManager;

    ClearCacheTask(CacheManager cacheManager) {
        this.cacheManager = cacheManager;
    }

    @Override
    protected void onPreExecute() {
        if (cacheManager.listener != null) {
            cacheManager.listener.onCleanStarted();
        }
    }

    @Override
    protected Long doInBackground(Long... dataToFree) {
        // Without the hidden method nothing is freed.
        if (cacheManager.freeStorageMethod == null) {
            return 0L;
        }
        CountDownLatch cdl = new CountDownLatch(1);

        StatFs stats = new StatFs(Environment.getDataDirectory().getAbsolutePath());
        // Free bytes on the data partition; casting each factor to long keeps the product from
        // overflowing int.
        long freeBytes = (long) stats.getFreeBlocks() * (long) stats.getBlockSize();
        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        try {
            // The target is the current free space plus twice the requested size, e.g. 1,000,000
            // free and 200 requested gives 1,000,400.
            cacheManager.freeStorageMethod.invoke(cacheManager.packageManager, freeBytes + 2 * dataToFree[0], new ClearObserver(this, cdl));
            // Blocks until ClearObserver counts the latch down; an interrupt here falls through to
            // returning the requested amount.
            cdl.await();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            return 0L;
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return 0L;
        }
        // Returns the requested amount, not a measured one, unless the call failed.
        return dataToFree[0];
    }

    @Override
    protected void onPostExecute(Long dataFreed) {
        if (cacheManager.listener != null) {
            cacheManager.listener.onCleanFinished(dataFreed);
        }
        cacheManager.cleaning = false;
    }
}
