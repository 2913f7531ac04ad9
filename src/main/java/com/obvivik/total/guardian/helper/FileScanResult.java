/*
 * Immutable value that FileScanner hands to its listener. On success files and scannedCount are
 * read; on failure ScanFilesActivity shows only description.
 */
package com.obvivik.total.guardian.helper;

import java.io.File;
import java.util.List;

/**
 * Outcome of a file scan; files is null when the scan failed.
 */
public class FileScanResult {
    public final boolean success;
    public final String description;
    public final List<File> files;
    public final int scannedCount;

    public FileScanResult(boolean success, String description, List<File> files, int scannedCount) {
        this.success = success;
        this.description = description;
        this.files = files;
        this.scannedCount = scannedCount;
    }
}
