/*
 * Reports playback progress for a MediaPlayer. The constructor builds a Handler whose message-1
 * branch reads the player's position and duration in whole seconds. It passes the listener a 0–1
 * fraction and two hh:mm:ss strings built by formatTime. The constructor then calls initPlayer,
 * which creates the player that this branch reads through the shared mediaPlayer field.
 */
package com.camera.myxj.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import java.util.concurrent.Executors;

/**
 * 音频播放工具
 */
public class AudioPlayerUtils {

    /**
     * 音频播放器
     */
    MediaPlayer mediaPlayer;
    /**
     * 播放进度监听
     */
    ProgressListener progressListener;


    public AudioPlayerUtils(Context context) {
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only messages whose what is 1 are handled. Both the player and the listener must
                // be set, or the message is dropped.
                if (msg.what == 1) {
                    if (mediaPlayer != null) {

                        // 已经播放的时间
                        int currentPosition = mediaPlayer.getCurrentPosition() / 1000;
                        // 总时长
                        int duration = mediaPlayer.getDuration() / 1000;
                        if (progressListener != null) {
                            // 当前进度
                            float current = (float) currentPosition / duration;
                            progressListener.onProgress(current, formatTime(currentPosition), formatTime(duration));
                        }
                    }
                }

            }
        };
        initPlayer();
    }

    /**
     * Splits whole seconds into zero-padded hh:mm:ss. For example, 3725 gives hour 1, minute
     * (3725-3600)/60=2 and second 5, so the result is "01:02:05". Hours of 100 or more are printed
     * with all their digits.
     */
    private String formatTime(int seconds) {
        int hour = seconds / 3600;

        int minute = (seconds - hour * 3600) / 60;

        int second = seconds % 60;
        StringBuffer sb = new StringBuffer();
        if (hour < 10) {

            sb.append("0" + hour);
        } else {

            sb.append(hour);
        }

        if (minute < 10) {

            sb.append(":0" + minute);
        } else {

            sb.append(":" + minute);
        }

        if (second < 10) {

            sb.append(":0" + second);
        } else {

            sb.append(":" + second);
        }
        return sb.toString();
    }

    public void initPlayer() {

        // 创建的定时线程池未被使用
        Executors.newScheduledThreadPool(1);
        mediaPlayer = new MediaPlayer();
    }

    public interface ProgressListener {

        void onProgress(float progress, String playTime, String totalTime);
    }
}
