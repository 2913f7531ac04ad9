package com.obvivik.total.guardian.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import java.lang.reflect.Method;

/**
 * Cache manager class
 * This class allows to scan packages and read their cache size
 */
public class CacheManager {
    private static CacheManager instance = null;
    static Context appContext;
    PackageManager packageManager;
    CacheListener listener = null;


    boolean scanning = false;
    boolean cleaning = false;
    String lastPackage = "";

    long totalCacheSize = 0; // overall cache size detected by scan
    int suspiciousCount = 0; // number of scanned suspicious packages

    Method packageSizeInfoMethod;
    Method freeStorageMethod;


    private AsyncTask scanTask = null;
    private AsyncTask cleanTask = null;

    private CacheManager(PackageManager packageManager) {
        this.packageManager = packageManager;
        totalCacheSize = 0;
        suspiciousCount = 0;

        // Hidden PackageManager methods are looked up by reflection; a failed lookup only logs and
        // leaves the field null.
        try {
            packageSizeInfoMethod = this.packageManager.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
            freeStorageMethod = this.packageManager.getClass().getMethod("freeStorageAndNotify", long.class, IPackageDataObserver.class);

        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the first call's PackageManager is kept, but every call replaces the shared appContext.
     */
    public static CacheManager getInstance(PackageManager packageManager, Context applicationContext) {
        appContext = applicationContext;
        if(instance == null){
            instance = new CacheManager(packageManager);
        }
        return instance;
    }


    /**
     * System only when the APK is outside /data/app/ and FLAG_SYSTEM is set, so updated system
     * apps installed there count as non-system.
     */
    boolean isSystemPackage(PackageInfo pkgInfo) {
        return (!pkgInfo.applicationInfo.sourceDir.startsWith("/data/app/")) && ((pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
    }

    /**
     * This function run scanner task, which uses PackageManager to browse
     * all installed packages in the system to read cache size for each of them.
     * The resulting ArrayList of package objects is passed to the listener
     * for later processing.
     *
     */
    public void startScan(){
        // Cleared again in the task's onPostExecute, after the listener has been told.
        scanning = true;
        scanTask = (new ScanPackagesTask(this)).execute();
    }

    /**
     * Run cleaner task
     * @param sizeToClean size of data to clean
     */
    public void startClean(long sizeToClean){
        cleaning = true;
        cleanTask = (new ClearCacheTask(this)).execute(sizeToClean);
    }

    // allow to set scanned listener, so we may override callbacks
    public void setListener(CacheListener cacheListener) {
        listener = cacheListener;
    }

    public void cancelAll() {
        // Clearing the listener first keeps the cancelled tasks from calling back into it.
        listener = null;
        if(scanTask != null){
            scanTask.cancel(true);
        }
        if(cleanTask != null){
            cleanTask.cancel(true);
        }
    }
}
