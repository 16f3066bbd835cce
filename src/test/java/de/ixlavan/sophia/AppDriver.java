package de.ixlavan.sophia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import de.ixlavan.sophia.service.ContentService;
import de.ixlavan.sophia.widget.ListItem;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The host's part for tests and the start command: installs the sample document, hands the bound
 * content service and the audio files' media info to Robolectric, and follows the screens that
 * the app starts and finishes.
 */
public class AppDriver {
    /** Playing time (ms) that Robolectric's media player gives every audio file. */
    public static final int AUDIO_DURATION = 8000;

    /**
     * Application of the current Robolectric sandbox; the screens, the bound service and the
     * preferences all use it.
     */
    public final Application app = RuntimeEnvironment.getApplication();

    /** The screens still open, the front one last. */
    public final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    /** Installs the sample document (then runs the extra SQL) as the app's installed document. */
    public static File installSample(String... extraSql) throws Exception {
        // The sample goes into the same folder the app opens as its installed document; mkdirs
        // does nothing when the folder already exists.
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), DocumentActivity.INSTALLED_DOCUMENT);
        folder.mkdirs();
        File sample = new File(Objects.requireNonNull(AppDriver.class.getResource("/sample")).toURI());
        for (File file : Objects.requireNonNull(sample.listFiles())) {
            // REPLACE_EXISTING lets every test install again over the copy an earlier test left.
            Files.copy(file.toPath(), new File(folder, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        File content = new File(folder, "content.sqlite");
        // Deleting the database first makes every install start empty, so rows from an earlier
        // install or earlier extra SQL never carry over.
        content.delete();
        try (SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(content, null)) {
            execute(database, read("/de/ixlavan/sophia/document/schema.sql"));
            execute(database, read("/sample/content.sql"));
            // Extra SQL runs after the schema and the sample rows, so it can change or delete
            // sample rows.
            for (String sql : extraSql) {
                execute(database, sql);
            }
        }
        return folder;
    }

    private static String read(String resource) throws IOException {
        try (InputStream in = AppDriver.class.getResourceAsStream(resource)) {
            // Throws a NullPointerException when the resource is not on the test class path.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void execute(SQLiteDatabase database, String sql) {
        // A statement ends at a semicolon followed by a line break, so a semicolon inside a line,
        // or inside a string literal, does not split it. The piece after the last semicolon is
        // usually blank and is skipped.
        for (String statement : sql.split(";\\s*\\n")) {
            if (!statement.trim().isEmpty()) {
                database.execSQL(statement);
            }
        }
    }

    /** Tells Robolectric of the content service and of the media files in the document folder. */
    public AppDriver(File documentFolder) {
        // Activities that bind to ContentService get the binder of this one instance, created
        // through its normal lifecycle.
        ContentService service = Robolectric.setupService(ContentService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ContentService.class),
                service.onBind(new Intent(app, ContentService.class)));
        // Robolectric's media player needs media info for each data source it is given, so every
        // file in the folder gets one: 8000 ms long, prepared with no delay.
        for (File file : Objects.requireNonNull(documentFolder.listFiles())) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()),
                    new ShadowMediaPlayer.MediaInfo(AUDIO_DURATION, 0));
        }
    }

    /** Starts the app's launcher activity with the given intent extras and follows it. */
    public Activity start(Intent intent) {
        // The intent's component is replaced, so only its extras and flags matter. setup() takes
        // the activity through create, start and resume.
        screens.add(Robolectric.buildActivity(StartActivity.class, intent.setClass(app, StartActivity.class)).setup());
        return settle();
    }

    /** The front screen. */
    public Activity front() {
        // Throws when no screen is open; callers check screens first.
        return screens.get(screens.size() - 1).get();
    }

    /** Runs the main looper, opens the screens that were started and closes the finished ones. */
    public Activity settle() {
        // Opening a screen can start or finish others, so this repeats until a round neither opens
        // nor closes anything.
        boolean changed = true;
        while (changed) {
            idle();
            // Robolectric hands out the last started screen first: open them in the order started.
            List<Intent> started = new ArrayList<>();
            for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
                started.add(0, intent);
            }
            changed = !started.isEmpty();
            for (Intent intent : started) {
                screens.add(open(intent));
            }
            // Iterates over a copy because finished screens are removed while looping.
            for (ActivityController<? extends Activity> screen : new ArrayList<>(screens)) {
                if (screen.get().isFinishing()) {
                    // Finished screens go through pause, stop and destroy in that order, as the
                    // framework would.
                    screen.pause().stop().destroy();
                    screens.remove(screen);
                    changed = true;
                }
            }
        }
        // Null once the app has closed its last screen.
        return screens.isEmpty() ? null : front();
    }

    @SuppressWarnings("unchecked")
    private ActivityController<? extends Activity> open(Intent intent) {
        try {
            // The started intent must name its component explicitly; an implicit intent fails here
            // with a NullPointerException.
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(screen, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets Picasso and the other image loaders finish: they decode on real threads. */
    public void waitForImages() throws InterruptedException {
        // At most 80 rounds of 5 ms real sleep and 200 ms of looper time, so about 0.4 s real and
        // 16 s app time. It returns quietly if images are still missing then.
        for (int round = 0; round < 80 && !allImagesLoaded(front().getWindow().getDecorView()); ++round) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    private static boolean allImagesLoaded(View view) {
        // A hidden view never blocks the wait, nor does anything inside it.
        if (!view.isShown()) {
            return true;
        }
        if (view instanceof ImageView) {
            // An ImageView that is never given a drawable keeps the wait going to the round limit.
            return ((ImageView) view).getDrawable() != null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); ++i) {
                if (!allImagesLoaded(((ViewGroup) view).getChildAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }

    /** The shown text of a text view or button, or the description of an image button. */
    public static String label(View view) {
        CharSequence text = view instanceof TextView ? ((TextView) view).getText()
                : view instanceof ImageView && view.isClickable() ? view.getContentDescription() : null;
        return text == null ? "" : text.toString();
    }

    /** The shown views that have a label, in layout order. */
    public static List<View> shownTexts(View view, List<View> texts) {
        // A labelled view is taken as it is; only unlabelled groups are searched further.
        if (view.isShown() && !label(view).isEmpty()) {
            texts.add(view);
        } else if (view.isShown() && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); ++i) {
                shownTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
        return texts;
    }

    private View shownText(String text) {
        for (View view : shownTexts(front().getWindow().getDecorView(), new ArrayList<>())) {
            // The first view in layout order whose label equals the text exactly wins, whitespace
            // included.
            if (label(view).equals(text)) {
                return view;
            }
        }
        throw new IllegalArgumentException("No shown view says: " + text);
    }

    /** Taps the shown view with this text: a list row, or the clickable view holding the text. */
    public Activity tap(String text) {
        View target = shownText(text);
        // Climbs to the nearest clickable ancestor, but stops at a list row, because rows must be
        // clicked through their list.
        while (!target.isClickable() && target.getParent() instanceof View
                && !(target.getParent() instanceof AdapterView)) {
            target = (View) target.getParent();
        }
        if (target.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) target.getParent();
            int position = list.getPositionForView(target);
            // Goes through the list so that its item click listener gets the row's position and
            // id.
            list.performItemClick(target, position, list.getItemIdAtPosition(position));
        } else {
            target.performClick();
        }
        return settle();
    }

    /** Taps the decoration (the info button in museum mode) of the list row with this text. */
    public Activity tapInfo(String rowText) {
        View row = shownText(rowText);
        // The text must lie inside a ListItem; otherwise the climb ends in a cast failure at the
        // window root.
        while (!(row instanceof ListItem)) {
            row = (View) row.getParent();
        }
        ((ListItem) row).getDecoration().performClick();
        return settle();
    }

    /** Double taps the list's banner. */
    public Activity doubleTapBanner() {
        View banner = front().findViewById(R.id.listview_banner);
        long time = SystemClock.uptimeMillis();
        // Two taps 60 ms apart: downs at 0 and 120 ms, ups at 60 and 180 ms, all at point (10, 10)
        // and sharing one down time.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; ++i) {
            banner.dispatchTouchEvent(MotionEvent.obtain(time, time + 60 * i, actions[i], 10, 10, 0));
        }
        return settle();
    }

    /** Drags the seek bar with this id to the given progress, as a user does. */
    public Activity drag(int id, int progress) {
        SeekBar bar = front().findViewById(id);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        // Start and stop tracking wrap the change, as they do around a touch drag.
        listener.onStartTrackingTouch(bar);
        // setProgressInternal(progress, fromUser true, animate false), so the listener's
        // onProgressChanged sees a user change.
        ReflectionHelpers.callInstanceMethod(ProgressBar.class, bar, "setProgressInternal",
                ClassParameter.from(int.class, progress), ClassParameter.from(boolean.class, true),
                ClassParameter.from(boolean.class, false));
        listener.onStopTrackingTouch(bar);
        return settle();
    }

    /** Presses back on the front screen. */
    public Activity back() {
        // Calls the activity's back handling directly; no key event is sent.
        front().onBackPressed();
        return settle();
    }
}
