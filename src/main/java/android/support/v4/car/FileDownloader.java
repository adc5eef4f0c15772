package android.support.v4.car;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FileDownloader {
    File targetFile;
    private long downloadedLength;
    private int progress;
    private Call call;
    private final OkHttpClient httpClient = new OkHttpClient();
    private static FileDownloader instance;
    private static Context appContext;
    private OnDownloadListener listener;

    /**
     * Told of a download's progress, of its end with the saved file and of its failure, under the
     * name given to download.
     */
    public interface OnDownloadListener {
        void onSuccess(String id, String filePath);

        void onProgress(String id, int progress);

        void onFail(String id);
    }

    private FileDownloader() {
    }

    /**
     * mkdirs returns false when the directory already exists. createNewFile then leaves the
     * existing path untouched.
     */
    private String createExternalPath(String rootPath) throws IOException {
        File directory = new File(Environment.getExternalStorageDirectory(), rootPath);
        boolean madeDirs = directory.mkdirs();
        if (!madeDirs) {
            directory.createNewFile();
        }
        return directory.getAbsolutePath();
    }

    /**
     * Every call replaces the stored context, while the single instance and its state stay shared
     * across callers.
     */
    public static FileDownloader getInstance(Context context) {
        appContext = context;
        if (null == instance)
            instance = new FileDownloader();
        return instance;
    }

    /**
     * The shared instance, with the application as its context.
     */
    public static FileDownloader getInstance() {
        return getInstance(com.blankj.utilcode.util.Utils.getApp());
    }

    public void download(final String url, final String name) throws IOException {
        download(url, "/DCIM/Camera/package/download/", name, null);
    }

    /**
     * Downloads url into the folder path of external storage, under the url's file name, and tells
     * listener (if any) what happens under name.
     */
    public void download(final String url, final String path, final String name, final OnDownloadListener listener) throws IOException {
        this.listener = listener;
        String targetDir = createExternalPath(path);
        targetFile = new File(targetDir, getFileName(url));
        Request request = new Request.Builder()
//                 断点续传要用到的，指示下载的区间
                .addHeader("RANGE", "bytes=" + downloadedLength + "-")
                .url(url)
                .addHeader("Accept-Encoding", "identity")
                .build();
        call = httpClient.newCall(request);
        call.enqueue(new Callback() {
            InputStream is = null;
            RandomAccessFile savedFile = null;

            @Override
            public void onFailure(Call call, IOException e) {
                // Reset so the next attempt starts from byte zero.
                downloadedLength = 0;
                // A call cancelled by pause is not a failure.
                if (call.isCanceled()) {
                    return;
                }
                Message downloadError = new Message();
                downloadError.what = 293;
                downloadError.getData().putString("tag", name);
                progressHandler.sendMessage(downloadError);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // An error status (404, 416 …) carries no part of the file: it fails as onFailure does.
                if (!response.isSuccessful()) {
                    response.body().close();
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                Long contentLength = response.body().contentLength();
                // On a first attempt with a non-empty file already present, its length becomes the
                // resume offset. The request is then sent again with that Range, unless the sizes
                // match or the length is unknown (-1), which counts as finished.
                if (downloadedLength == 0 && targetFile.exists() && targetFile.length() > 0) {
                    downloadedLength = targetFile.length();
                    if (contentLength != downloadedLength && contentLength != -1) {
                        // The new request reads downloadedLength, so it asks only for the bytes
                        // after the existing file.
                        response.body().close();
                        download(url, path, name, listener);
                    } else {
                        Message downloadDone = new Message();
                        downloadDone.what = 291;
                        downloadDone.getData().putString("tag", name);
                        progressHandler.sendMessage(downloadDone);
                        response.body().close();//自己回收断流
                        downloadedLength = 0;
                    }
                    return;
                }
                try {
                    is = response.body().byteStream();
                    savedFile = new RandomAccessFile(targetFile, "rw");
                    // A server that ignores the Range answers 200 with the whole file, which is then
                    // written from the start.
                    if (response.code() != 206) {
                        downloadedLength = 0;
                        savedFile.setLength(0);
                    }
                    // Writing starts at the resume offset so earlier bytes are kept and new ones
                    // are appended.
                    savedFile.seek(downloadedLength);
                    byte[] b = new byte[1024];
                    int total = 0;
                    int len;
                    Log.e("xyz", "inputstream" + is.available());
                    while ((len = is.read(b)) != -1) {
                        total += len;
                        savedFile.write(b, 0, len);
                        // Resumed bytes count on both sides, because a ranged response reports
                        // only the remaining length. For example, resuming at 400 with a 600-byte
                        // body, after 300 bytes read: (300+400)*100/(400+600) = 70.
                        progress = (int) ((total + downloadedLength) * 100 / (downloadedLength + contentLength));
                        Message msg = new Message();
                        msg.getData().putString("tag", name);
                        msg.what = 292;
                        progressHandler.sendMessage(msg);
                    }
                    response.body().close();
                    Message downloadDone = new Message();
                    downloadDone.what = 291;
                    downloadDone.getData().putString("tag", name);
                    progressHandler.sendMessage(downloadDone);
                    // Reset after completion so a later download of another file does not inherit
                    // this offset.
                    downloadedLength = 0;
                } catch (IOException e) {
                    e.printStackTrace();
                    // A dropped connection or a failed write fails as onFailure does; a pause does not.
                    onFailure(call, e);
                } finally {
                    if (is != null) {
                        is.close();
                    }
                    if (savedFile != null) {
                        savedFile.close();
                    }
                }
            }
        });
    }

    /**
     * Stops the running download. What it wrote stays, and the next download of the url goes on
     * from there.
     */
    public void pause() {
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * 根据url获取文件名
     */
    public static String getFileName(String url) {
        // Takes the text after the last '/'. A url without '/' yields the whole string.
        return url.substring(url.lastIndexOf("/") + 1);
    }

    /**
     * 继承Handler为了及时更新UI
     */
    private Handler progressHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String tag = msg.getData().getString("tag");
            if (listener != null) {
                if (msg.what == 292) listener.onProgress(tag, progress);
                if (msg.what == 291) listener.onSuccess(tag, targetFile.getAbsolutePath());
                if (msg.what == 293) listener.onFail(tag);
            }
            // 292 is progress, 291 is done and 293 is failure. The "tag" extra carries the name
            // passed to download.
            switch (msg.what) {
                case 292:
                    LogUtils.d("正在下载中", tag + progress);
                    break;
                case 291:
                    ToastUtils.showShort("保存成功可在相册查看！");
                    // Asks the media scanner to index the file so it shows up in the gallery.
                    appContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(targetFile)));
                    break;
                case 293:
                    ToastUtils.showShort("下载失败，请稍后再试！");
                    // A failed transfer removes the partial file.
                    FileUtils.delete(targetFile);
                    break;
            }
        }
    };
}
