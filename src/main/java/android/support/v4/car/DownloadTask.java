package android.support.v4.car;

import android.app.Notification;
import android.widget.RemoteViews;

/**
 * One download of DownloadServiceUtils: its id (kept as a decimal string), name, url, state, the
 * notification that shows it with its content view, and the progress last shown.
 */
public class DownloadTask {

    public enum DownloadState {QUEUING, DOWNLOADING, PAUSE, SUCCESS, FAIL}

    /** The notification is refreshed at most once in this many milliseconds. */
    private static final long UPDATE_INTERVAL = 500;

    private String id;
    private String name;
    private String url;
    private DownloadState state;
    private Notification notification;
    private RemoteViews contentView;
    private int progress;
    private long updateTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public DownloadState getState() {
        return state;
    }

    public void setState(DownloadState state) {
        this.state = state;
    }

    public Notification getNotification() {
        return notification;
    }

    public void setNotification(Notification notification) {
        this.notification = notification;
    }

    public RemoteViews getContentView() {
        return contentView;
    }

    public void setContentView(RemoteViews contentView) {
        this.contentView = contentView;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * Until the current time passes this, the notification should not be refreshed.
     */
    public long getUpdateTime() {
        return updateTime;
    }

    public void refreshUpdateTime() {
        // Holds the earliest time of the next refresh, not the last one: a refresh at 1000 allows
        // the next at 1500.
        updateTime = TimeUtils.currentTime() + UPDATE_INTERVAL;
    }
}
