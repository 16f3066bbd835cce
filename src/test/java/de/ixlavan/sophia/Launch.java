package de.ixlavan.sophia;

import static android.graphics.Bitmap.Config.ARGB_8888;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import de.ixlavan.sophia.app.AppState;
import de.ixlavan.sophia.document.DocumentIdentifier;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): starts the launcher activity under Robolectric on a document
 * folder, or on the sample document, and does the given taps in turn. After each step it prints
 * the front screen's title and shown texts and saves its picture in target/screens.
 * Arguments: [--document DIR] [--museum] [TAP ...], a tap being a shown text (an image button's
 * description), "back", "wait:SECONDS" (time passes), "seek:SECONDS" or "volume:PERCENT" (drags
 * that bar), and in museum mode "info:ROW TEXT" (the row's info button) or "doubletap" (on the banner).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    /** Carries the arguments into Robolectric's sandbox, which loads this class anew. */
    private static final String ARGUMENTS = "launch.arguments";

    public static void main(String[] args) throws Exception {
        // Arguments are joined with line breaks, so an argument must not contain one.
        System.setProperty(ARGUMENTS, String.join("\n", args));
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        AtomicReference<Result> result = new AtomicReference<>();
        // Robolectric's main thread inherits the daemon flag, so the JVM can end after the run.
        Thread runner = new Thread(() -> result.set(JUnitCore.runClasses(Launch.class)), "launch");
        runner.setDaemon(true);
        // The runner gets the caller's class loader so that JUnit and Robolectric find the test
        // classes.
        runner.setContextClassLoader(loader);
        runner.start();
        runner.join();
        // exec:java closes its class loader before Robolectric's shutdown hook needs this class.
        Class.forName("org.robolectric.util.TempDirectory$1", false, loader);
        // Traces are printed before the exception, because the exception carries none of them.
        for (Failure failure : result.get().getFailures()) {
            System.out.println(failure.getTrace());
        }
        if (!result.get().wasSuccessful()) {
            throw new IllegalStateException("The start failed");
        }
    }

    @Test
    public void launch() throws Exception {
        List<String> taps = new ArrayList<>(Arrays.asList(System.getProperty(ARGUMENTS, "").split("\n")));
        // With no arguments, the split gives one empty entry, which this removes.
        taps.remove("");
        Intent intent = new Intent();
        File folder;
        if (taps.size() > 1 && taps.get(0).equals("--document")) {
            // The path at index 1 is removed before the flag at index 0, so the removal does not
            // shift it. "--document" only counts as the first argument with a value after it.
            folder = new File(taps.remove(1)).getAbsoluteFile();
            taps.remove(0);
            // Without a document folder, the sample becomes the installed document and the intent
            // carries no identifier.
            intent.putExtra(DocumentActivity.DOCUMENT_IDENTIFIER, new DocumentIdentifier(folder).getBundle());
        } else {
            folder = AppDriver.installSample();
        }
        // The driver comes after the folder is known, because it registers that folder's files
        // with the media player.
        AppDriver driver = new AppDriver(folder);
        if (taps.remove("--museum")) {
            // commit() writes the setting before the launcher starts, so the app reads museum mode
            // from its first screen. "--museum" may stand anywhere.
            PreferenceManager.getDefaultSharedPreferences(driver.app).edit().putBoolean(AppState.MUSEUM_MODE, true).commit();
        }
        File pictures = new File("target/screens");
        pictures.mkdirs();
        driver.start(intent);
        print(driver, pictures, 0, "start");
        // Stops when the app has closed; the remaining taps are ignored.
        for (int step = 1; step <= taps.size() && !driver.screens.isEmpty(); ++step) {
            String tap = taps.get(step - 1);
            if (tap.equals("back")) {
                driver.back();
            } else if (tap.equals("doubletap")) {
                driver.doubleTapBanner();
            } else if (tap.startsWith("wait:")) {
                // "wait:1.5" moves the main looper on by 1500 ms.
                long millis = Math.round(1000 * Double.parseDouble(tap.substring(5)));
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
                driver.settle();
            } else if (tap.startsWith("seek:")) {
                // The seek bar's progress is in milliseconds: "seek:2.5" drags to 2500.
                driver.drag(R.id.seek_bar, (int) Math.round(1000 * Double.parseDouble(tap.substring(5))));
            } else if (tap.startsWith("volume:")) {
                SeekBar volume = driver.front().findViewById(R.id.volume_control);
                // Percent of the bar's maximum with integer division: a maximum of 15 and
                // "volume:50" give 7.
                driver.drag(R.id.volume_control, volume.getMax() * Integer.parseInt(tap.substring(7)) / 100);
            } else if (tap.startsWith("info:")) {
                driver.tapInfo(tap.substring(5));
            } else {
                // Any other argument is a shown text, so a mistyped one fails with "No shown view
                // says".
                driver.tap(tap);
            }
            print(driver, pictures, step, tap);
        }
    }

    private static void print(AppDriver driver, File pictures, int step, String action) throws Exception {
        if (driver.screens.isEmpty()) {
            System.out.println("== " + step + " (" + action + "): the app has closed");
            return;
        }
        // Images load on real threads; the picture is taken only after they are in place or the
        // wait gives up.
        driver.waitForImages();
        Activity screen = driver.front();
        View decor = screen.getWindow().getDecorView();
        // Two-digit step and screen class, as "03-DocumentActivity.png"; a later run overwrites
        // the same names.
        File picture = new File(pictures, String.format("%02d-%s.png", step, screen.getClass().getSimpleName()));
        System.out.println("== " + step + " (" + action + "): " + screen.getTitle() + "  [" + picture + "]");
        for (View text : AppDriver.shownTexts(decor, new ArrayList<>())) {
            System.out.println("   " + AppDriver.label(text).trim());
        }
        // Robolectric ends view animations without drawing them; the picture shows their end state.
        clearAnimations(decor);
        // The decor view must have been laid out: a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void clearAnimations(View view) {
        view.clearAnimation();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); ++i) {
                clearAnimations(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
