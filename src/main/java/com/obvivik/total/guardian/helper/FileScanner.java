package com.obvivik.total.guardian.helper;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Shared instance; appContext is replaced on each getInstance call.
 */
public class FileScanner {
    private static FileScanner instance = null;
    static Context appContext;
    boolean scanning = false;
    FileScanListener listener = null;

    private AsyncTask scanTask = null;
    /**
     * One progress object reused across scans; FileScanTask zeroes its counts at each start.
     */
    ScanProgress progress = new ScanProgress("", 0, 0);

    private FileScanner(){}

    public static FileScanner getInstance(Context applicationContext) {
        appContext = applicationContext;
        if(instance == null){
            instance = new FileScanner();
        }
        return instance;
    }

    /**
     * This function run scanner task, which scans external storage for
     * blacklisted files. The resulting list of files is passed to the
     * listener for later processing.
     *
     */
    public void startScan(){
        scanning = true;
        scanTask = (new FileScanTask(this)).execute(null, null);
    }

    // allow to set scanned listener, so we may override callbacks
    public void setListener(FileScanListener fscListener) {
        listener = fscListener;
    }

    public void cancelScan() {
        // Listener is cleared first so the cancelled task reports to nobody.
        listener = null;
        if(scanTask != null){
            scanTask.cancel(true);
        }
    }
}
