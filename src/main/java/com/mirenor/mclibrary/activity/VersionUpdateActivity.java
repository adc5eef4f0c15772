package com.mirenor.mclibrary.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.car.FileDownloader;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.mirenor.mclibrary.R;
import com.mirenor.mclibrary.basic.BaseActivity;
import com.mirenor.mclibrary.service.DownloadService;

import java.io.File;

/**
 * Downloads what the update dialog accepted (extras "url" and "type") through DownloadService,
 * shows the progress that its tasks broadcast, and hands a finished apk on to the installer.
 */
public class VersionUpdateActivity extends BaseActivity {
    /** DownloadService's task id for the update; its progress broadcasts carry it as "tag". */
    private static final int TASK_ID = 1;
    private String url;
    private String type;
    private ProgressBar progressBar;
    private TextView progressText;

    private final BroadcastReceiver progressReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts of other download tasks are ignored; the tag is compared as the text "1".
            if (!String.valueOf(TASK_ID).equals(intent.getStringExtra("tag"))) {
                return;
            }
            // DownloadServiceUtils sends -1 when the download failed.
            int progress = intent.getIntExtra("progress", 0);
            // On failure the screen stays open, showing the message.
            if (progress < 0) {
                progressText.setText("下载失败");
                return;
            }
            progressBar.setProgress(progress);
            progressText.setText(progress + "%");
            // Only an "apk" is handed to the installer; other types just show 100%.
            if (progress == 100 && "apk".equals(type)) {
                install();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version_update);
        progressBar = findViewById(R.id.pb_update);
        progressText = findViewById(R.id.tv_update_progress);
        url = getIntent().getStringExtra("url");
        type = getIntent().getStringExtra("type");
        // Registered before the service starts, so no early progress is missed. The action must
        // match the one the download broadcasts use.
        registerReceiver(progressReceiver, new IntentFilter("com.mcbn.audition.down.change"));
        Intent service = new Intent(this, DownloadService.class);
        // The service sends this id back as the "tag" of its broadcasts.
        service.putExtra("id", TASK_ID);
        service.putExtra("url", url);
        service.putExtra("title", getString(R.string.app_name));
        startService(service);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate.
        unregisterReceiver(progressReceiver);
        super.onDestroy();
    }

    /** DownloadServiceUtils saves the file under "/<package name>/apk/", named after the url. */
    private void install() {
        // Must match where the download was saved: the package-name folder under external storage,
        // with a file name taken from the url.
        File apk = new File(Environment.getExternalStorageDirectory(),
                getPackageName() + "/apk/" + FileDownloader.getFileName(url));
        // The authority must match the manifest's provider, and the file must lie under its paths,
        // or this throws.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The installer needs read permission on the content uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
}
