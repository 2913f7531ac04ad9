/*
 * Displays the numbers ScanActivity passed in its intent extras and reports cache cleaning from
 * CacheManager. It becomes the manager's listener in onCreate, so the scan callbacks stay empty
 * and only the clean callbacks update cacheText. The cleaning flag is true from onCleanStarted
 * until onCleanFinished. The clean itself is started by the clean button's listener.
 */
package com.obvivik.total.guardian;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.widget.Button;
import android.widget.TextView;

import com.obvivik.total.guardian.adapter.AppsListItem;
import com.obvivik.total.guardian.helper.CacheListener;
import com.obvivik.total.guardian.helper.CacheManager;

import java.util.ArrayList;

/**
 * Shows what the device scan found and cleans the app caches.
 */
public class ScanResultsActivity extends Activity implements CacheListener {
    static final String EXTRA_SUSPICIOUS = "EXTRA_SUSPICIOUS";
    static final String EXTRA_APPS_SCANNED = "EXTRA_APPS_SCANNED";
    static final String EXTRA_CACHE_SIZE = "EXTRA_CACHE_SIZE";

    CacheManager scanner;
    long cacheBytes;
    boolean cleaning = false;
    private TextView cacheText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_results);
        scanner = CacheManager.getInstance(getPackageManager(), getApplicationContext());
        scanner.setListener(this);

        // Missing extras fall back to 0 bytes and 0 apps, and a missing list is treated like an
        // empty one below.
        cacheBytes = getIntent().getLongExtra(EXTRA_CACHE_SIZE, 0);
        ArrayList<String> suspicious = getIntent().getStringArrayListExtra(EXTRA_SUSPICIOUS);

        ((TextView) findViewById(R.id.tv_results_apps)).setText(getResources().getString(R.string.scan_apps_scanned) + " " + getIntent().getIntExtra(EXTRA_APPS_SCANNED, 0));
        TextView threatsText = (TextView) findViewById(R.id.tv_results_threats);
        if (suspicious == null || suspicious.isEmpty()) {
            threatsText.setText(getResources().getString(R.string.no_threats_found));
        } else {
            // Each flagged name goes on its own line under the heading; two names give three
            // lines.
            threatsText.setText(getResources().getString(R.string.scan_suspicious) + "\n" + TextUtils.join("\n", suspicious));
        }
        cacheText = (TextView) findViewById(R.id.tv_results_cache);
        // formatShortFileSize turns the byte count into a short size text suited to the current
        // locale.
        cacheText.setText(getResources().getString(R.string.scan_cache) + " " + Formatter.formatShortFileSize(this, cacheBytes));

        ((Button) findViewById(R.id.btn_results_clean)).setOnClickListener(new ScanResultsRetryListener(this));
        ((Button) findViewById(R.id.btn_results_vulnerabilities)).setOnClickListener(new ResultsVulnerabilitiesListener(this));
    }

    @Override
    public void onScanStarted(int packagesToScan) {
    }

    @Override
    public void onScanProgress(int scannedPackages, int totalPackages, String lastPackageName, long totalCacheSize, int suspiciousApps) {
    }

    @Override
    public void onScanFinished(ArrayList<AppsListItem> items, long totalCacheSize, int suspiciousAppsFound) {
    }

    @Override
    public void onCleanStarted() {
        cleaning = true;
        cacheText.setText(getResources().getString(R.string.scan_cleaning));
    }

    @Override
    public void onCleanFinished(long cleanedSize) {
        cleaning = false;
        // The cleaned size replaces the earlier cache total in the same view.
        cacheText.setText(getString(R.string.cache_cleaned) + " (" + Formatter.formatShortFileSize(this, cleanedSize) + ")");
    }
}
