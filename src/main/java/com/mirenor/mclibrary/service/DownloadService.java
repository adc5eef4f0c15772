/*
 * Runs a background download service: each start request carries an id, a title and a url, which
 * are handed to DownloadServiceUtils as a new task. A broadcast receiver registered in onCreate
 * forwards toggle requests for a task id to the same utility. The receiver lives from onCreate
 * until onDestroy, and the service cannot be bound.
 */
package com.mirenor.mclibrary.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.mirenor.mclibrary.utils.function.DownloadServiceUtils;

public class DownloadService extends Service {
    private String updateAction = "com.mcbn.download.update";
    DownloadReceiver receiver;
    DownloadServiceUtils downloadUtils;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, not bind to it.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        downloadUtils = new DownloadServiceUtils(this);
        registerDownloadReceiver();
    }

    @Override
    public void onDestroy() {
        if (receiver != null) {
            // This unregisters the receiver that onCreate registered, so it does not outlive the
            // service.
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    /**
     * start中获取url 添加任务，启动下载
     */
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // A sticky service restarted by the system gets a null intent: there is no task to add.
        if (intent == null) {
            return;
        }
        // A missing id defaults to -1, and a missing url or title arrives as null and is passed on
        // unchanged.
        int id = intent.getIntExtra("id", -1);
        String url = intent.getStringExtra("url");
        String name = intent.getStringExtra("title");
        downloadUtils.addTask(id, name, url);
    }

    private class DownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(updateAction)) {
                // The task id defaults to -1 when the broadcast carries no "item" extra.
                int id = intent.getIntExtra("item", -1);
                downloadUtils.toggleTask(id);
            }
        }
    }

    //注册下载广播
    private void registerDownloadReceiver() {
        receiver = new DownloadReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(updateAction);
        registerReceiver(receiver, filter);
    }

}
