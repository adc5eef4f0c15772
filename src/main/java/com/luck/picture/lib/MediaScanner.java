package com.luck.picture.lib;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.text.TextUtils;

public class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
    private MediaScannerConnection connection;
    private String path;
    private ScanListener listener;

    public MediaScanner(Context context, String filePath, ScanListener listener) {
        this.listener = listener;
        this.path = filePath;
        // The application context keeps the connection from holding an Activity.
        connection = new MediaScannerConnection(context.getApplicationContext(), this);
        connection.connect();
    }

    public MediaScanner(Context context, String filePath) {
        this.path = filePath;
        connection = new MediaScannerConnection(context.getApplicationContext(), this);
        connection.connect();
    }

    public void onMediaScannerConnected() {
        // With an empty path no scan starts, so onScanCompleted never fires and the connection
        // stays open.
        if (!TextUtils.isEmpty(path)) {
            connection.scanFile(path, null);
        }

    }

    public void onScanCompleted(String path, Uri uri) {
        // Each instance scans one file and then releases the service.
        connection.disconnect();
        if (listener != null) {
            listener.onScanFinished();
        }
    }

    public interface ScanListener {
        void onScanFinished();
    }

}
