/*
 * Runs the installed-app scan through CacheManager, draws its progress, then hands a summary to
 * ScanResultsActivity. A scan starts from the button through ScanClickListener, or at once when
 * the launching intent carries EXTRA_SCAN_SOURCE. When the manager reports the end, the outcome is
 * written to AppPreferences and the names of flagged apps are collected. Then either the preloaded
 * interstitial is shown or the results open directly. scanRunning is true from startScan until
 * onScanFinished.
 */
package com.obvivik.total.guardian;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvivik.total.guardian.adapter.AppsListItem;
import com.obvivik.total.guardian.helper.CacheListener;
import com.obvivik.total.guardian.helper.CacheManager;
import com.obvivik.total.guardian.metrics.AnalyticsLogger;
import com.obvivik.total.guardian.preferences.AppPreferences;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

/**
 * Scans the installed apps against the blacklist, records the outcome and opens the results.
 */
public class ScanActivity extends Activity implements CacheListener {
    /**
     * Any non-null value of this extra triggers an immediate scan in onCreate; the two source
     * values below are not told apart here.
     */
    public static final String EXTRA_SCAN_SOURCE = "EXTRA_SCAN_SOURCE";
    public static final String SCAN_SOURCE_INSTALL = "SCAN_SOURCE_INSTALL";
    public static final String SCAN_SOURCE_REMINDER = "SCAN_SOURCE_REMINDER";

    private CacheManager cacheManager;
    private ProgressBar progressBar;
    private TextView packageText;
    private TextView countText;
    private TextView suspiciousText;
    InterstitialAd interstitialAd;

    boolean scanRunning = false;
    long scanTime;
    private int scannedApps;
    private long cacheSize;
    private ArrayList<String> suspiciousApps = new ArrayList<String>();

    /**
     * Requests the ad when the screen is created so it may be loaded by the time the scan ends;
     * emulators get test ads.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
        AdRequest adRequest = adRequestBuilder.build();
        AnalyticsLogger.trackInterstitialRequest(this);
        interstitialAd.loadAd(adRequest);

        interstitialAd.setAdListener(new ScanActivityAdListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        progressBar = (ProgressBar) findViewById(R.id.pb_scan);
        packageText = (TextView) findViewById(R.id.tv_scan_package);
        countText = (TextView) findViewById(R.id.tv_scan_count);
        suspiciousText = (TextView) findViewById(R.id.tv_scan_suspicious);
        ((Button) findViewById(R.id.btn_scan)).setOnClickListener(new ScanClickListener(this));

        cacheManager = CacheManager.getInstance(getPackageManager(), getApplicationContext());
        loadInterstitialAd();

        // Opened from a notification: scan at once
        if (getIntent().getStringExtra(EXTRA_SCAN_SOURCE) != null) {
            startScan();
        }
    }

    void startScan() {
        scanRunning = true;
        // Set at each scan: the results screen shares the manager and takes it over
        cacheManager.setListener(this);
        cacheManager.startScan();
    }

    /**
     * Puts the values gathered during the scan under ScanResultsActivity's keys, so suspiciousApps
     * must already have been filled by onScanFinished.
     */
    void openResults(long scanTime) {
        Intent intent = new Intent(this, ScanResultsActivity.class);
        intent.putStringArrayListExtra(ScanResultsActivity.EXTRA_SUSPICIOUS, suspiciousApps);
        intent.putExtra(ScanResultsActivity.EXTRA_APPS_SCANNED, scannedApps);
        intent.putExtra(ScanResultsActivity.EXTRA_CACHE_SIZE, cacheSize);
        startActivity(intent);
    }

    @Override
    public void onScanStarted(int packagesToScan) {
        // Reset so that a count from an earlier scan is not passed on if this scan reports no
        // progress.
        scannedApps = 0;
        progressBar.setMax(packagesToScan);
        progressBar.setProgress(0);
    }

    @Override
    public void onScanProgress(int scannedPackages, int totalPackages, String lastPackageName, long totalCacheSize, int suspiciousApps) {
        // Only the count is kept from progress reports; the cache size and the flagged names come
        // from onScanFinished.
        scannedApps = scannedPackages;
        progressBar.setProgress(scannedPackages);
        packageText.setText(getResources().getString(R.string.scan_scanning) + " " + lastPackageName);
        countText.setText(getResources().getString(R.string.scan_apps_scanned) + " " + scannedPackages + "/" + totalPackages);
        suspiciousText.setText(getResources().getString(R.string.scan_suspicious) + " " + suspiciousApps);
    }

    @Override
    public void onScanFinished(ArrayList<AppsListItem> items, long totalCacheSize, int suspiciousAppsFound) {
        scanRunning = false;
        scanTime = System.currentTimeMillis();
        AppPreferences prefs = AppPreferences.getInstance(this);
        prefs.setLastScanTime(scanTime);
        prefs.setNeverScanned(false);
        // Any flagged app stores an error status and zero stores OK; for example, 2 found gives
        // STATUS_ERROR.
        prefs.setStatus(suspiciousAppsFound > 0 ? "STATUS_ERROR" : "STATUS_OK");

        cacheSize = totalCacheSize;
        // A new list each time, so names from an earlier scan in this activity are not carried
        // into the results.
        suspiciousApps = new ArrayList<String>();
        for (AppsListItem item : items) {
            if (item.isSuspicious()) {
                suspiciousApps.add(item.getApplicationName());
            }
        }

        // The ad's close opens the results
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            openResults(scanTime);
        }
    }

    /**
     * This screen has nothing to show for cleaning, so both clean callbacks are left empty.
     */
    @Override
    public void onCleanStarted() {
    }

    @Override
    public void onCleanFinished(long cleanedSize) {
    }

    @Override
    protected void onDestroy() {
        cacheManager.cancelAll();
        super.onDestroy();
    }
}
