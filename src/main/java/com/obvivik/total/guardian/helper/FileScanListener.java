/*
 * Callbacks for a file scan's start, its per-file progress and its final result.
 */
package com.obvivik.total.guardian.helper;

public interface FileScanListener {
    void onScanStarted();
    void onScanProgress(ScanProgress progress);
    void onScanFinished(FileScanResult scanResults);
}
