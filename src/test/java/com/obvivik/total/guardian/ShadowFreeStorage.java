/*
 * Replaces ApplicationPackageManager for tests that name this class in @Config. stats() reaches
 * the static map in which ShadowPackageManager keeps the PackageStats registered with addPackage,
 * and those are the same objects the tests hold. Zeroing cacheSize here is therefore visible to
 * the test's own references.
 */
package com.obvivik.total.guardian;

import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageStats;
import android.os.RemoteException;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

// The system's part of PackageManager.freeStorageAndNotify, a no-op on the host: drop the cache figures, tell the observer.
@Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
public class ShadowFreeStorage extends ShadowApplicationPackageManager {
    static Map<String, PackageStats> stats() {
        // Read by reflection because the map is not exposed by a public accessor.
        return ReflectionHelpers.getStaticField(ShadowPackageManager.class, "packageStatsMap");
    }

    @Implementation
    protected void freeStorageAndNotify(long size, IPackageDataObserver observer) {
        // Every package is cleared whatever size was requested.
        for (PackageStats s : stats().values()) s.cacheSize = 0;
        try {
            // The observer is called synchronously on the calling thread, with a null package name
            // and success true.
            observer.onRemoveCompleted(null, true);
        } catch (RemoteException e) {
            // rethrowFromSystemServer wraps the RemoteException in an unchecked exception, since
            // this method can't declare it.
            throw e.rethrowFromSystemServer();
        }
    }
}
