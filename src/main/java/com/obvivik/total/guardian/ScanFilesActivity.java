/*
 * Drives FileScanner for a storage scan. In onCreate it registers as listener and starts the scan,
 * and each progress report then updates three labels. The final FileScanResult is kept in a field.
 * If the interstitial has loaded, it is shown instead and showResults is left for later, which is
 * why showResults is package-visible and reads the stored result. The scan is cancelled when the
 * activity is destroyed.
 */
package com.obvivik.total.guardian;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvivik.total.guardian.helper.FileScanListener;
import com.obvivik.total.guardian.helper.FileScanResult;
import com.obvivik.total.guardian.helper.FileScanner;
import com.obvivik.total.guardian.helper.ScanProgress;
import com.obvivik.total.guardian.metrics.AnalyticsLogger;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

/**
 * Scans external storage for blacklisted files and lists the matches.
 */
public class ScanFilesActivity extends Activity implements FileScanListener {

    private FileScanner scanner;
    private FileScanResult result;
    private LinearLayout scanningPanel;
    private TextView pathText;
    private TextView scannedText;
    private TextView matchesText;
    private TextView resultText;

    InterstitialAd interstitialAd;

    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
        AnalyticsLogger.trackInterstitialRequest(this);
        interstitialAd.loadAd(adRequestBuilder.build());
        interstitialAd.setAdListener(new ScanFilesAdListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_files);

        scanningPanel = (LinearLayout) findViewById(R.id.ll_files_scanning);
        // Setting a click listener makes the panel clickable, so it takes the taps over its area
        // while it is visible.
        scanningPanel.setOnClickListener(new NoOpClickListener(this));
        pathText = (TextView) findViewById(R.id.tv_files_path);
        scannedText = (TextView) findViewById(R.id.tv_files_scanned);
        matchesText = (TextView) findViewById(R.id.tv_files_matches);
        resultText = (TextView) findViewById(R.id.tv_files_result);
        ((Button) findViewById(R.id.btn_files_back)).setOnClickListener(new BackToMainListener(this));

        // The ad is requested before the scan starts, so it has the whole scan to load.
        loadInterstitialAd();

        scanner = FileScanner.getInstance(getApplicationContext());
        scanner.setListener(this);
        scanner.startScan();
    }

    @Override
    public void onScanStarted() {
        // The panel is hidden again only in showResults.
        scanningPanel.setVisibility(View.VISIBLE);
    }

    @Override
    public void onScanProgress(ScanProgress progress) {
        Resources res = getResources();
        pathText.setText(progress.currentPath);
        // The counts fill format arguments of the string resources instead of being appended.
        scannedText.setText(res.getString(R.string.files_scanned, progress.scannedCount));
        matchesText.setText(res.getString(R.string.files_matches, progress.matchedCount));
    }

    @Override
    public void onScanFinished(FileScanResult scanResults) {
        result = scanResults;
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            showResults();
        }
    }

    /**
     * Needs result to be set, which onScanFinished does before either path can reach here.
     */
    void showResults() {
        scanningPanel.setVisibility(View.GONE);
        // On success the text holds the scanned count, the number of matches and one path per
        // line, so 120 scanned with two matches gives four lines. On failure only the description
        // is shown, since files is null then.
        if (result.success) {
            Resources res = getResources();
            StringBuilder text = new StringBuilder(res.getString(R.string.files_scanned, result.scannedCount));
            text.append('\n').append(res.getString(R.string.files_matches, result.files.size()));
            for (File file : result.files) {
                text.append('\n').append(file.getPath());
            }
            resultText.setText(text);
        } else {
            resultText.setText(result.description);
        }
    }

    @Override
    protected void onDestroy() {
        scanner.cancelScan();
        super.onDestroy();
    }
}
