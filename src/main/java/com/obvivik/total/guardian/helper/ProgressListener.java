/*
 * Callback that receives a single float progress value.
 */
package com.obvivik.total.guardian.helper;

/**
 * Progress listener
 */
public interface ProgressListener {
    void onProgress(float newValue);
}
