/*
 * Walks the app's screens from launch on the sample document with an AppDriver: language
 * selection, tour list, exhibit list, the imprint and the admin entry in museum mode. Variants of
 * the sample come from extra SQL passed to sample, for example deleting languages to test the
 * automatic pick and the screen closing. texts and sample are package-level helpers that
 * PlayerTest reuses. One check reads private framework fields through ReflectionHelpers to see
 * whether the list's layout listener is registered.
 */
package de.ixlavan.sophia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import de.ixlavan.sophia.app.AppState;
import de.ixlavan.sophia.fragment.LanguageSelectionFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The screens from the app's start on the sample document. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Collects the label of each shown text view under the content root, in the order
     * AppDriver.shownTexts walks them; callers compare that order.
     */
    static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        for (View view : AppDriver.shownTexts(activity.findViewById(android.R.id.content), new ArrayList<>())) {
            texts.add(AppDriver.label(view));
        }
        return texts;
    }

    /**
     * Each extra SQL statement goes to installSample along with the sample; with none, the plain
     * sample is used.
     */
    static AppDriver sample(String... extraSql) throws Exception {
        return new AppDriver(AppDriver.installSample(extraSql));
    }

    @Test
    public void languagesAreListedAndATapOpensToursInThatLanguage() throws Exception {
        AppDriver driver = sample();
        assertEquals(List.of("Deutsch", "English"), texts(driver.start(new Intent())));
        Activity tours = driver.tap("Deutsch");
        assertTrue(tours instanceof TourSelectionActivity);
        assertEquals(List.of("Höhepunkte", "Gartenweg"), texts(tours));
    }

    @Test
    public void theOnlyLanguageIsPickedAndTheScreenCloses() throws Exception {
        // With only English left, start picks it and closes the language screen, so the tour list
        // is the single screen and shows English names.
        AppDriver driver = sample("DELETE FROM sacolanguage WHERE langcode = 'de'");
        Activity tours = driver.start(new Intent());
        assertEquals(1, driver.screens.size());
        assertEquals(List.of("Highlights", "Garden Walk"), texts(tours));
    }

    @Test
    public void noLanguageClosesTheScreen() throws Exception {
        // With no language at all, the screen closes and start returns null.
        assertNull(sample("DELETE FROM sacolanguage").start(new Intent()));
    }

    @Test
    public void aTourListsItsExhibitsAndAnExhibitAutoStartsItsFirstPresentationOverTheOthers() throws Exception {
        AppDriver driver = sample();
        driver.start(new Intent());
        driver.tap("English");
        Activity tour = driver.tap("Highlights");
        assertEquals("Highlights", tour.getTitle());
        // Each exhibit shows its name followed by its subtitle.
        assertEquals(List.of("Golden Mask", "Gold, around 1200 BC", "Old Map", "A chart of the coast, 1650"), texts(tour));

        // Golden Mask plays its first presentation at once, over its list of the others.
        Activity player = driver.tap("Golden Mask");
        assertEquals("Introduction", player.getTitle());
        assertEquals("Pause", player.findViewById(R.id.play_button).getContentDescription());
        Activity exhibit = driver.back();
        // Waits for banner images before checking sizes, because the banner's height affects the
        // list height checked below.
        driver.waitForImages();
        assertEquals("Golden Mask", exhibit.getTitle());
        assertEquals(List.of("The Story", "Who wore the mask", "Details", "The Golden Mask of the King", "Court goldsmith"),
                texts(exhibit));
        TextView bannerTitle = exhibit.findViewById(R.id.listview_banner_title);
        assertEquals(0xFFFFFFFF, bannerTitle.getCurrentTextColor());
        // Two rows of 60 dp and the 20 dp offset stay visible below the banner.
        assertEquals(140, exhibit.findViewById(R.id.listview_list).getHeight());
    }

    private static boolean holdsHeightUpdater(ViewTreeObserver observer, Object updater) {
        // Relies on private field names of ViewTreeObserver and its listener list.
        List<?> listeners = ReflectionHelpers.getField(ReflectionHelpers.getField(observer, "mOnGlobalLayoutListeners"), "mData");
        // A null updater counts as not held, so a missing field fails the test instead of
        // matching.
        return updater != null && listeners.contains(updater);
    }

    @Test
    public void theBannerGivesWayToTheMinimumRowsAndStopsResizingWhileDetached() throws Exception {
        // Sets a minimum of 20 visible rows, more than the screen fits, so the banner must give up
        // all its height.
        AppDriver driver = sample("UPDATE sacoexhibit SET custom3name = 'listMinimumVisibleRows', custom3value = '20'");
        driver.start(new Intent());
        driver.tap("English");
        driver.tap("Highlights");
        driver.tap("Golden Mask");
        Activity exhibit = driver.back();
        driver.waitForImages();
        View banner = exhibit.findViewById(R.id.listview_banner);
        assertEquals(0, banner.getHeight());

        ViewTreeObserver observer = exhibit.getWindow().getDecorView().getViewTreeObserver();
        View listView = (View) banner.getParent();
        // The list registers its height updater while attached and removes it when detached; after
        // re-adding, the field is read again because attaching may create a new updater.
        Object updater = ReflectionHelpers.getField(listView, "listHeightUpdater");
        assertTrue(holdsHeightUpdater(observer, updater));
        ViewGroup parent = (ViewGroup) listView.getParent();
        parent.removeView(listView);
        assertFalse(holdsHeightUpdater(observer, updater));
        parent.addView(listView);
        assertTrue(holdsHeightUpdater(observer, ReflectionHelpers.getField(listView, "listHeightUpdater")));
    }

    private static AppDriver museum() throws Exception {
        AppDriver driver = sample();
        // commit writes synchronously, so museum mode is set before start reads it.
        PreferenceManager.getDefaultSharedPreferences(driver.app).edit().putBoolean(AppState.MUSEUM_MODE, true).commit();
        driver.start(new Intent());
        return driver;
    }

    @Test
    public void museumModeInfoOpensTheImprintOfThatRowsLanguage() throws Exception {
        AppDriver driver = museum();
        // Info on the Deutsch row opens no screen, while English opens the imprint, so the imprint
        // shown depends on the row's language.
        driver.tapInfo("Deutsch");
        assertEquals(1, driver.screens.size());
        Activity imprint = driver.tapInfo("English");
        assertTrue(imprint instanceof ImprintActivity);
        assertEquals("City Museum, Museum Street 1", texts(imprint).get(0).trim());
    }

    @Test
    public void museumModeDoubleTapOnTheBannerOpensAdminAuthentication() throws Exception {
        AppDriver driver = museum();
        // Waits for the images before the double tap on the banner.
        driver.waitForImages();
        assertTrue(driver.doubleTapBanner() instanceof AdminAuthenticationActivity);
    }

    @Test
    public void aHostWithoutTheListenerFailsClearly() {
        // A plain Activity does not implement the fragment's listener, so attaching must fail.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        try {
            host.getFragmentManager().beginTransaction().add(new LanguageSelectionFragment(), null).commitNow();
            // Reached only if attaching did not throw.
            throw new AssertionError("attached");
        } catch (IllegalStateException e) {
            // Only the end of the message is checked, so the part naming the host can differ.
            assertTrue(e.getMessage().endsWith("must implement " + LanguageSelectionFragment.LanguageSelectionListener.class.getName()));
        }
    }
}
