// Stand-in for the android-networking library (not available here): told on the main thread how
// many bytes of the request body have been written so far.
package com.androidnetworking.interfaces;

public interface UploadProgressListener {
    void onProgress(long bytesUploaded, long totalBytes);
}
