/*
 * Exercises the service that downloads an update package. The tests cover the path from the update
 * screen to the installer, pausing and resuming by broadcast, completing a partly written file,
 * failing cleanly on a refused connection, an error answer or a cut transfer, and keeping one task
 * per id. Most tests start the local backend server, get the download URL from the update config
 * call and start the service through the update activity or directly. They then poll with await
 * while running main-looper work. The expected bytes are those of target/resources.ap_, and every
 * run writes to the same app-1.1.0.apk path on external storage.
 */
package com.mirenor.mclibrary.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.car.ApiClient;
import android.support.v4.car.DownloadTask.DownloadState;
import android.support.v4.car.RequestBodyBuilder;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mirenor.mclibrary.R;
import com.mirenor.mclibrary.activity.VersionUpdateActivity;
import com.mirenor.mclibrary.utils.function.DownloadServiceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This is the path the service writes to: external storage, then the package name, then apk,
     * then the file name from the URL.
     */
    private final File apk = new File(Environment.getExternalStorageDirectory(), app.getPackageName() + "/apk/app-1.1.0.apk");

    /**
     * Polls up to 200 times, 50 ms apart, about 10 seconds in all, idling the main looper each
     * round so callbacks posted there run; it then fails unless the condition holds.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static String updateUrl() {
        // Asks the server for the update config through the app's API client and blocks for the
        // first answer's download URL.
        return ApiClient.getInstance().getApiService().getUpdateConfig(RequestBodyBuilder.build("/play/update/config"))
                .blockingFirst().data.downUrl;
    }

    /** Opens the update screen as the update dialog's accept does, and runs the service it starts. */
    private VersionUpdateActivity update(String url) {
        Intent intent = new Intent(app, VersionUpdateActivity.class).putExtra("url", url).putExtra("type", "apk");
        VersionUpdateActivity activity = Robolectric.buildActivity(VersionUpdateActivity.class, intent).setup().get();
        // The activity only starts the service, so the test takes the intent it started and runs
        // create and startCommand on a service built from that intent.
        Robolectric.buildService(DownloadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        return activity;
    }

    private static String progress(VersionUpdateActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_update_progress)).getText().toString();
    }

    @Test
    public void theAcceptedUpdateIsDownloadedAndHandedToTheInstaller() throws Exception {
        BackendServer server = BackendServer.start();
        VersionUpdateActivity activity = update(updateUrl());
        // The screen finishing marks the end of the download and the hand-off to the installer.
        await(activity::isFinishing);
        server.stop();
        assertArrayEquals(Files.readAllBytes(Paths.get("target", "resources.ap_")), Files.readAllBytes(apk.toPath()));
        assertEquals("100%", progress(activity));
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file is shared through the app's file provider under its external root, not as a
        // file URI.
        assertEquals("content://" + app.getPackageName() + ".fileprovider/external/" + app.getPackageName() + "/apk/app-1.1.0.apk",
                install.getData().toString());
    }

    @Test
    public void theBroadcastPausesAndResumesATask() throws Exception {
        BackendServer server = BackendServer.start();
        Intent start = new Intent(app, DownloadService.class).putExtra("id", 7).putExtra("url", updateUrl()).putExtra("title", "update");
        DownloadService service = Robolectric.buildService(DownloadService.class, start).create().get();
        // Started and paused before the main looper runs again, so the pause comes before the end.
        service.onStartCommand(start, 0, 1);
        Intent toggle = new Intent("com.mcbn.download.update").putExtra("item", 7);
        // The item extra picks the task with id 7, and the broadcast toggles it.
        app.sendBroadcast(toggle);
        shadowOf(Looper.getMainLooper()).idle();
        // Half a second of wall time between two main-looper idles lets the pause reach the
        // running task before its state is read.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DownloadState.PAUSE, service.downloadUtils.findTask(7).getState());
        app.sendBroadcast(toggle);
        // Toggling again resumes the same task, which must then finish.
        await(() -> service.downloadUtils.findTask(7).getState() == DownloadState.SUCCESS);
        server.stop();
        assertArrayEquals(Files.readAllBytes(Paths.get("target", "resources.ap_")), Files.readAllBytes(apk.toPath()));
    }

    /** A part (or an empty file) left by an earlier run is made whole; the stand-in answers a Range with the whole file. */
    @Test
    public void aPartLeftBeforeIsMadeWhole() throws Exception {
        BackendServer server = BackendServer.start();
        byte[] whole = Files.readAllBytes(Paths.get("target", "resources.ap_"));
        apk.getParentFile().mkdirs();
        // Runs two rounds, a 100-byte prefix of the package and then an empty file, each with a
        // fresh service for id 8, and each must end with the whole file.
        for (int part : new int[]{100, 0}) {
            Files.write(apk.toPath(), Arrays.copyOf(whole, part));
            Intent start = new Intent(app, DownloadService.class).putExtra("id", 8).putExtra("url", updateUrl()).putExtra("title", "update");
            DownloadService service = Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1).get();
            await(() -> service.downloadUtils.findTask(8).getState() == DownloadState.SUCCESS);
            assertArrayEquals(whole, Files.readAllBytes(apk.toPath()));
        }
        server.stop();
    }

    @Test
    public void aFailedDownloadIsReportedAndLeavesNoHalfFile() throws Exception {
        BackendServer server = BackendServer.start();
        String url = updateUrl();
        // Stopping the server after fetching the URL makes the download's connection fail.
        server.stop();
        apk.getParentFile().mkdirs();
        // A 100-byte file left at the target path must be gone after the failure.
        Files.write(apk.toPath(), new byte[100]);
        VersionUpdateActivity activity = update(url);
        await(() -> "下载失败".equals(progress(activity)));
        assertFalse(apk.exists());
    }

    /** An error answer, or a transfer cut short, fails like a refused connection and keeps no file. */
    @Test
    public void anErrorAnswerOrACutTransferFails() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            boolean cut = exchange.getRequestURI().getPath().startsWith("/cut/");
            // Paths under /cut/ answer 200 and announce 1000 bytes but send only 10; other paths
            // answer 404 with a full 1000-byte body.
            exchange.sendResponseHeaders(cut ? 200 : 404, 1000);
            exchange.getResponseBody().write(new byte[cut ? 10 : 1000]);
            exchange.close();
        });
        server.start();
        try {
            for (String kind : new String[]{"missing", "cut"}) {
                VersionUpdateActivity activity = update("http://127.0.0.1:" + server.getAddress().getPort() + "/" + kind + "/app-1.1.0.apk");
                await(() -> "下载失败".equals(progress(activity)));
                assertFalse(apk.exists());
            }
        } finally {
            // stop(0) closes the server without waiting for open exchanges.
            server.stop(0);
        }
    }

    @Test
    public void eachIdIsOneTaskAndItsNotificationButtonActsOnIt() throws Exception {
        // Nothing listens on this port: the first task fails, the second stays queued behind it.
        Intent start = new Intent(app, DownloadService.class).putExtra("id", 7).putExtra("url", "http://127.0.0.1:9/a.apk");
        DownloadService service = Robolectric.buildService(DownloadService.class, start).create().get();
        // The system restarts a sticky service with no intent.
        service.onStartCommand(null, 0, 1);
        service.onStartCommand(start, 0, 2);
        // A second start with the same id must not add another task.
        service.onStartCommand(start, 0, 3);
        service.onStartCommand(new Intent(start).putExtra("id", 8), 0, 4);
        // After these starts the static task list holds exactly two tasks, ids 7 and 8.
        assertEquals(2, ((List<?>) ReflectionHelpers.getStaticField(DownloadServiceUtils.class, "tasks")).size());

        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Applies the remote view of the notification for id 8 and clicks its bt button, as a tap
        // on the notification would.
        shadowOf(manager).getNotification(8).contentView.apply(app, new FrameLayout(app)).findViewById(R.id.bt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The click removes task 8, while task 7, whose connection is refused, is expected to end
        // as FAIL.
        assertNull(service.downloadUtils.findTask(8));
        await(() -> service.downloadUtils.findTask(7).getState() == DownloadState.FAIL);
    }
}
