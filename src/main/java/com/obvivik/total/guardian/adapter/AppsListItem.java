/*
 * Holds the label, cache size and suspicious flag of one package; ScanActivity reads them when it
 * builds the results.
 */
package com.obvivik.total.guardian.adapter;

/**
 * One scanned package, as PackageStatsCollector reports it.
 */
public class AppsListItem {
    private final String label;
    private final long cacheSize;
    private final boolean suspicious;

    public AppsListItem(String packageName, String label, long cacheSize, long totalSize, String version, boolean isSystem, boolean suspicious) {
        this.label = label;
        this.cacheSize = cacheSize;
        this.suspicious = suspicious;
    }

    /**
     * Returns the label, which ScanActivity collects for flagged apps.
     */
    public String getApplicationName() {
        return label;
    }

    public long getCacheSize() {
        return cacheSize;
    }

    public boolean isSuspicious() {
        return suspicious;
    }
}
