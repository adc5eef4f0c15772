/*
 * Copies a file on a background thread, then asks the media scanner to index the copy. The
 * callback hears on the main thread that the copy is starting, before it runs, and gets the result
 * on the main thread afterwards. paths[0] is read and paths[1] is written, replacing any file
 * already there.
 */
package android.support.v4.car;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Copies a file (source path, target path) off the main thread and reports the result to its callback. */
public class SaveFileTask extends AsyncTask<String, Void, Boolean> {

    public interface SaveCallback {
        /** The copy starts: the preview must not be closed meanwhile. */
        void onPreviewClosing();

        void onSaveResult(boolean success);
    }

    private final Context context;
    private final SaveCallback callback;

    public SaveFileTask(Context context, SaveCallback callback) {
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        // onPreExecute runs on the thread that called execute, before doInBackground starts.
        callback.onPreviewClosing();
    }

    @Override
    protected Boolean doInBackground(String... paths) {
        try (InputStream in = new FileInputStream(paths[0]);
             OutputStream out = new FileOutputStream(paths[1])) {
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream; a read of 0 would also end the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // Any failure to open, read or write reports false, and the scan is skipped.
            return false;
        }
        // Runs only after try-with-resources has closed both streams; null mime types and no
        // callback are passed.
        MediaScannerConnection.scanFile(context, new String[]{paths[1]}, null, null);
        return true;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        callback.onSaveResult(success);
    }
}
