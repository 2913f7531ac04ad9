/*
 * Observer for the storage-freeing call: its completion callback counts down the latch that
 * ClearCacheTask waits on, which lets the clean task finish.
 */
package com.obvivik.total.guardian.helper;

import android.content.pm.IPackageDataObserver;

import java.util.concurrent.CountDownLatch;

class ClearObserver extends IPackageDataObserver.Stub {
    final CountDownLatch latch;

    ClearObserver(ClearCacheTask clearCacheTask, CountDownLatch cdl) {
        this.latch = cdl;
    }

    @Override
    public void onRemoveCompleted(String packageName, boolean succeeded) {
        latch.countDown();
    }
}
