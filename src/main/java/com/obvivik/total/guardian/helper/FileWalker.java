/*
 * Commons IO directory walker that collects the blacklisted files below a start directory for a
 * FileScanTask. It updates the task owner's progress after each file.
 */
package com.obvivik.total.guardian.helper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.obvivik.total.guardian.blacklist.FileBlacklistChecker;

import org.apache.commons.io.DirectoryWalker;
import org.apache.commons.io.DirectoryWalker.CancelException;

public class FileWalker extends DirectoryWalker<File> {
    final FileScanTask task;

    public FileWalker(FileScanTask task) {
        this.task = task;
    }

    public List<File> walkDirectory(File startDir) {
        List<File> results = new ArrayList<>();
        try {
            walk(startDir, results);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return results;
    }

    @Override
    protected void handleFile(File file, int depth, Collection<File> results) throws CancelException {
        // Checked once per file; the thrown CancelException reaches handleCancelled, whose empty
        // body lets walk return the files matched so far.
        if (task.isCancelled()) {
            throw new CancelException(file, depth);
        }
        if (FileBlacklistChecker.isFileBlacklisted(FileScanner.appContext, file)) {
            results.add(file);
            task.owner.progress.matchedCount++;
        }
        // short pause between files
        try {
            // An interrupt from cancelling the task ends this pause early; the cancellation check
            // on the next file then stops the walk.
            Thread.sleep(10);
        } catch (InterruptedException ex) {
        }
        task.owner.progress.scannedCount++;
        task.owner.progress.currentPath = file.toString();
        task.reportProgress(task.owner.progress);
    }

    @Override
    protected void handleCancelled(File startDirectory, Collection<File> results, CancelException cancel) {
    }
}
