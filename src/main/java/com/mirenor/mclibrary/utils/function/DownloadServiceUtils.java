/*
 * Keeps a list of download tasks, each keyed by an int id that is stored as a string and reused as
 * its notification id, and shows each task as an ongoing custom notification with a progress bar
 * and a button. addTask either creates a task or re-queues an existing one, and starts it only
 * when no other task is downloading. FileDownloader reports back through the listener callbacks,
 * which update the notification view and broadcast progress; on success they start the next queued
 * task. toggleTask changes a task's state according to the state it is in now. The constructor
 * must run first, since it creates the shared list.
 */
package com.mirenor.mclibrary.utils.function;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.car.FileDownloader;
import android.support.v4.car.TimeUtils;
import android.support.v4.car.DownloadTask;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.mirenor.mclibrary.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DownloadServiceUtils implements FileDownloader.OnDownloadListener {
    /**
     * This list is static, so all instances share it, yet each constructor replaces it with a new
     * empty list and drops tasks known to earlier instances.
     */
    static List<DownloadTask> tasks;
    /**
     * Assigned only in createTask, so the other methods can post notifications only after at least
     * one task has been created.
     */
    private NotificationManager notificationManager;
    private Context context;
    /**
     * Action of the broadcast sent by each notification's button, with the task id in the extra
     * "item".
     */
    private String updateAction = "com.mcbn.download.update";

    public DownloadServiceUtils(Context context) {
        this.context = context;
        tasks = new ArrayList<DownloadTask>();
    }

    /**
     * Ids are compared as strings, so id 7 matches a task whose stored id is "7".
     */
    public Boolean hasTask(int id) {
        for (DownloadTask task : tasks) {
            if (task.getId().equals(id + "")) {
                return true;
            }
        }
        return false;
    }

    public void toggleTask(int id) {
        DownloadTask task = findTask(id);
        if (task == null) {
            return;
        }
        // QUEUING and SUCCESS tasks are removed and their notifications cancelled, DOWNLOADING
        // pauses, and FAIL or PAUSE restarts the download. Each case that keeps the task re-posts
        // its notification so the edited RemoteViews are shown.
        switch (task.getState()) {
            case QUEUING://排队中
                notificationManager.cancel(Integer.parseInt(task.getId()));
                tasks.remove(task);
                break;
            case DOWNLOADING:
                task.getContentView().setTextViewText(R.id.bt, "下载");
                task.getContentView().setTextViewText(R.id.tv_message, "暂停中...");
                task.setState(DownloadTask.DownloadState.PAUSE);
                // pause() takes no id, so it acts on whatever the shared downloader is running.
                FileDownloader.getInstance().pause();
                notificationManager.notify(Integer.parseInt(task.getId()), task.getNotification());

                break;
            case SUCCESS://完成
                notificationManager.cancel(Integer.parseInt(task.getId()));
                tasks.remove(task);
                break;
            case FAIL:
            case PAUSE://暂停
                task.getContentView().setTextViewText(R.id.bt, "暂停");
                task.getContentView().setTextViewText(R.id.tv_message, "下载中...");
                // This path starts the download without checking hasDownloading.
                startDownload(task);
                task.setState(DownloadTask.DownloadState.DOWNLOADING);
                notificationManager.notify(Integer.parseInt(task.getId()), task.getNotification());

                break;
        }
    }

    public void addTask(int id, String name, String url) {
        if (hasTask(id)) {
            // Only the task with this id is queued again, and started when nothing is downloading;
            // a task that is already downloading is left running.
            for (DownloadTask task : tasks) {
                if (task.getId().equals(id + "") && task.getState() != DownloadTask.DownloadState.DOWNLOADING) {
                    task.setState(DownloadTask.DownloadState.QUEUING);
                    if (!hasDownloading()) {
                        startDownload(task);
                        task.setState(DownloadTask.DownloadState.DOWNLOADING);
                    }
                }
            }

        } else {
            DownloadTask task = createTask(context, id, name, url);
            tasks.add(task);
        }
    }

    /**
     * Sends a task's progress under the extra "tag"; onSuccess sends 100 and onFail sends -1.
     */
    public void sendProgressBroadcast(String id, int progress) {
        Intent intent = new Intent("com.mcbn.audition.down.change");
        intent.putExtra("tag", id);
        intent.putExtra("progress", progress);
        context.sendBroadcast(intent);
    }

    @TargetApi(Build.VERSION_CODES.O)
    private DownloadTask createTask(Context context, int id, final String name, final String url) {
        // The notification is built and posted before the task is added to the list, which addTask
        // does after this returns, so hasDownloading here sees only earlier tasks. The queued or
        // active label text depends on that check.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        builder.setAutoCancel(true);
        builder.setSmallIcon(R.drawable.fh_icon1);
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification_down);// 定义Notification的布局
        contentView.setProgressBar(R.id.pb, 100, 0, false);
        contentView.setTextViewText(R.id.tv_message, hasDownloading() ? "排队中" : "下载中");
        contentView.setTextViewText(R.id.tv_name, name);
        contentView.setTextViewText(R.id.bt, hasDownloading() ? "取消" : "暂停");
        contentView.setImageViewResource(R.id.iv, R.drawable.fh_icon1);
        Intent intent = new Intent(updateAction);
        intent.putExtra("item", id);
        // The request code is the task id, so each task gets its own PendingIntent and its button
        // broadcasts its own id.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, 0);
        contentView.setOnClickPendingIntent(R.id.bt, pendingIntent);

        builder.setContent(contentView);
        //设置状态栏上显示的文字
        builder.setTicker("开始下载...");
        Notification notification = builder.build();
        //开启常驻通知栏
        notification.flags |= Notification.FLAG_NO_CLEAR;
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(id, notification);

        DownloadTask task = new DownloadTask();
        task.setId(id + "");
        task.setNotification(notification);
        task.setContentView(contentView);
        task.setName(name);
        task.setUrl(url);
        // A task created while another one downloads starts as QUEUING and waits for onSuccess to
        // start it.
        if (hasDownloading()) {
            task.setState(DownloadTask.DownloadState.QUEUING);
        } else {
            task.setState(DownloadTask.DownloadState.DOWNLOADING);
            startDownload(task);
        }

        return task;
    }

    /**
     * Returns the first task whose string id matches, or null if none does.
     */
    public DownloadTask findTask(int id) {
        for (DownloadTask task : tasks) {
            if (task.getId().equals(id + ""))
                return task;
        }
        return null;
    }

    /**
     * True if any listed task is DOWNLOADING; an empty list gives false.
     */
    public Boolean hasDownloading() {
        for (DownloadTask task : tasks) {
            if (task.getState().equals(DownloadTask.DownloadState.DOWNLOADING))
                return true;
        }
        return false;
    }

    /**
     * Files are saved under "/<package name>/apk/", named after the url. An IOException is only
     * printed, which leaves the task in its current state.
     */
    public void startDownload(DownloadTask task) {
        try {
            FileDownloader.getInstance().download(task.getUrl(), "/" + context.getPackageName() + "/apk/", task.getId(), this);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String id, String filePath) {
        // Callback ids are parsed back to int for findTask and the notification id; an id that is
        // not a number throws NumberFormatException.
        DownloadTask task = findTask(Integer.parseInt(id));
        task.setState(DownloadTask.DownloadState.SUCCESS);
        task.getContentView().setTextViewText(R.id.bt, "完成");
        task.getContentView().setTextViewText(R.id.tv_progress, "100%");
        task.getContentView().setProgressBar(R.id.pb, 100, 100, false);
        task.getContentView().setTextViewText(R.id.tv_message, "下载完成");
        notificationManager.notify(Integer.parseInt(id), task.getNotification());
        sendProgressBroadcast(id, 100);
        // Only the first QUEUING task in list order is started, and the break stops the loop after
        // it, so queued tasks run one at a time.
        for (DownloadTask nextTask : tasks) {
            if (nextTask.getState().equals(DownloadTask.DownloadState.QUEUING)) {
                startDownload(nextTask);
                nextTask.getContentView().setTextViewText(R.id.bt, "暂停");
                nextTask.getContentView().setTextViewText(R.id.tv_message, "下载中...");
                nextTask.setState(DownloadTask.DownloadState.DOWNLOADING);
                break;
            }
        }
    }

    @Override
    public void onProgress(String id, int progress) {
        DownloadTask task = findTask(Integer.parseInt(id));
        // Updates only when the percentage changed and the task's stored update time is earlier
        // than TimeUtils.currentTime(), so repeated reports are dropped and notification posts are
        // throttled. For example, a second report of 42 after 42 is ignored.
        if (task.getProgress() != progress) {
            if (task.getUpdateTime() < TimeUtils.currentTime()) {
                task.refreshUpdateTime();
                sendProgressBroadcast(id, progress);
                task.setProgress(progress);
                task.getContentView().setTextViewText(R.id.tv_progress, progress + "%");
                task.getContentView().setProgressBar(R.id.pb, 100, progress, false);
                notificationManager.notify(Integer.parseInt(id), task.getNotification());
            }
        }
    }

    @Override
    public void onFail(String id) {
        // Marks the task FAIL, relabels its button for a retry and broadcasts -1; toggleTask then
        // treats FAIL like PAUSE and restarts it. No queued task is started here.
        DownloadTask task = findTask(Integer.parseInt(id));
        task.setState(DownloadTask.DownloadState.FAIL);
        task.getContentView().setTextViewText(R.id.bt, "重试");
        task.getContentView().setTextViewText(R.id.tv_message, "下载失败");
        notificationManager.notify(Integer.parseInt(id), task.getNotification());
        sendProgressBroadcast(id, -1);
    }
}
