/*
 * Mutable progress record: the current path and the counts of scanned and matched files.
 */
package com.obvivik.total.guardian.helper;

public class ScanProgress {
    public String currentPath;
    public int scannedCount;
    public int matchedCount;

    public ScanProgress(String path, int scanned, int matched) {
        currentPath = path;
        scannedCount = scanned;
        matchedCount = matched;
    }
}
