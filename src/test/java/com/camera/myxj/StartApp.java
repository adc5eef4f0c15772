/*
 * Runs the app under Robolectric from a JUnit method, for a person to look at rather than to
 * assert on. The screens deque is a stack of built activities. open pushes one and settles. settle
 * pops finished ones, handing their results down, and opens any newly started one, which recurses
 * through open. Control returns to start only once the chain stops starting screens. Only then is
 * the optional tap made, settled again, and the top screen printed and drawn.
 */
package com.camera.myxj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.stream.Stream;

import backend.BackendServer;

/**
 * The README's start command (not a test): starts the backend stand-in and the app from the
 * manifest's launcher with its application, follows the screens it starts, prints the visible texts
 * of the screen it settles on and writes a PNG of it. Properties: start.data (a folder that keeps
 * the app's data between starts), start.tap (the id name of a view to tap once settled),
 * start.png (the picture, default target/start.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartApp {
    /**
     * The top is the screen currently shown. Finished screens are popped in settle, and their
     * results go to the one below.
     */
    private final Deque<Activity> screens = new ArrayDeque<>();

    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.start();
        String data = System.getProperty("start.data");
        // A fixed folder inside Robolectric's temp directory, created if missing. Saved data is
        // copied into it before the app starts and back out at the end.
        Path dataDir = RuntimeEnvironment.getTempDirectory().createIfNotExists("com.siji.camer.sc-dataDir");
        // This runs before RuntimeEnvironment.getApplication. With lazy loading the application is
        // only created on that call, so it starts with the saved data already in place.
        if (data != null && new File(data).isDirectory()) copy(new File(data).toPath(), dataDir);

        Application app = RuntimeEnvironment.getApplication();
        // The launch intent resolves the manifest's launcher activity for this package.
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        String tap = System.getProperty("start.tap");
        if (tap != null) {
            // The id name is looked up at run time, and getIdentifier returns 0 for a name it does
            // not know.
            screens.peek().findViewById(app.getResources().getIdentifier(tap, "id", app.getPackageName())).performClick();
            settle();
        }
        Activity screen = screens.peek();
        System.out.println("== " + screen.getClass().getName());
        // Only shown TextViews with non-empty text are printed, depth first in child order.
        printTexts(screen.getWindow().getDecorView());
        View root = screen.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and NATIVE graphics mode makes draw
        // fill it with real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(System.getProperty("start.png", "target/start.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Copying back walks dataDir from its root, which maps to the target itself and is
        // created, so a target folder that did not exist yet is made.
        if (data != null) copy(dataDir, new File(data).toPath());
        server.stop();
    }

    private void open(Intent intent) throws Exception {
        // The activity class is loaded by name from the intent's component. A class that cannot be
        // found throws ClassNotFoundException, which settle catches only for screens started
        // later.
        screens.push(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get());
        // settle may call open again, so opening recurses down a chain of started screens.
        settle();
    }

    /** Runs the main looper (and its clock) until no screen is started or finished any more. */
    private void settle() throws Exception {
        // At most 300 rounds, each advancing the looper's clock by 100 ms, which is about 30 s of
        // app time.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // A short real sleep lets background threads post their results between rounds.
            Thread.sleep(10);
            Activity top = screens.peek();
            // size > 1 keeps at least one screen on the stack, so the last remaining screen is
            // never popped.
            if (top.isFinishing() && screens.size() > 1) {
                screens.pop();
                // Hands the finished screen's result code and data to the screen below, matched by
                // the finished screen's own intent.
                shadowOf(screens.peek()).receiveResult(top.getIntent(), shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
            }
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                try {
                    open(next);
                } catch (ClassNotFoundException e) {
                    System.out.println("== started " + e.getMessage() + ", not built yet");
                }
                // Returns after opening one screen, because the settle inside open has already
                // followed everything that screen started.
                return;
            }
        }
    }

    private static void printTexts(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }

    private static void copy(Path from, Path to) throws IOException {
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                // Relativizing and then resolving by string keeps paths working even when the two
                // folders belong to different file system providers.
                Path target = to.resolve(from.relativize(file).toString());
                // Files.walk lists each directory before its contents, so target folders exist
                // before files are copied into them. Existing files are replaced.
                if (Files.isDirectory(file)) Files.createDirectories(target);
                else Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
