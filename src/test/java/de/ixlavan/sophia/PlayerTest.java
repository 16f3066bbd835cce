/*
 * Drives the presentation player under Robolectric on the sample document, reaching it the same
 * way each time. The path is: start the app, pick English, the Highlights tour and the Golden Mask
 * exhibit, leave the first presentation that opened on its own with back, then tap a named
 * presentation. Time moves only by idling the main looper, so playback position, overlay auto-hide
 * and the end-of-playback popup are checked against simulated milliseconds. Each test keeps its
 * driver in a field, so later taps and back steps act on the same screen stack that play built.
 */
package de.ixlavan.sophia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import de.ixlavan.sophia.widget.PlayerOverlay;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The presentation player, opened from the exhibit screen on the sample document. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * Set by play, so play must run before any test reads driver.tap, driver.screens or
     * driver.app.
     */
    private AppDriver driver;

    /**
     * The back step is needed because tapping Golden Mask opens its first presentation at once;
     * going back shows the exhibit's list, where the named presentation can be tapped. Returns the
     * activity opened by that last tap.
     */
    private Activity play(String presentation) throws Exception {
        driver = ScreensTest.sample();
        driver.start(new Intent());
        driver.tap("English");
        driver.tap("Highlights");
        driver.tap("Golden Mask");
        driver.back();
        return driver.tap(presentation);
    }

    /**
     * Advances the main looper's clock by the given milliseconds and runs every task that falls
     * due, so progress updates and delayed UI work happen without real waiting.
     */
    private static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static TextView text(Activity player, int id) {
        return player.findViewById(id);
    }

    /**
     * Returns the first child of the container with that id, which is the label checked by the
     * tests; the cast throws if that view is not a ViewGroup.
     */
    private static TextView label(Activity player, int group) {
        return (TextView) ((ViewGroup) player.findViewById(group)).getChildAt(0);
    }

    @Test
    public void theOverlayFollowsThePresentationsConfiguration() throws Exception {
        Activity story = play("The Story");
        // Only the first four shown texts are compared, in screen order: back button, title,
        // exhibit name, next button.
        assertEquals(ScreensTest.texts(story).subList(0, 4), java.util.List.of("Back", "The Story", "Golden Mask", "Next"));
        assertEquals("Court goldsmith", label(story, R.id.overlay_static_labels).getText());
        assertEquals(0xFFFFE080, label(story, R.id.overlay_static_labels).getCurrentTextColor());
        assertEquals("Who wore the mask", label(story, R.id.overlay_autohide_labels).getText());

        // Details is configured differently, so its player hides the buttons, volume controls and
        // static labels and disables seeking.
        Activity details = driver.tap("Next");
        assertEquals(View.GONE, details.findViewById(R.id.player_buttons).getVisibility());
        assertFalse(details.findViewById(R.id.seek_bar).isEnabled());
        assertEquals(View.GONE, details.findViewById(R.id.volume_controls).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.overlay_static_labels).getVisibility());
    }

    @Test
    public void playTogglesPlaybackAndItsIcon() throws Exception {
        Activity story = play("The Story");
        View button = story.findViewById(R.id.play_button);
        assertEquals("Pause", button.getContentDescription());
        button.performClick();
        assertEquals("Play", button.getContentDescription());
        // After the pause, a further 2000 ms must leave the remaining time unchanged, proving the
        // clock stopped.
        pass(1000);
        CharSequence paused = text(story, R.id.time_remaining).getText();
        pass(2000);
        assertEquals(paused, text(story, R.id.time_remaining).getText());
        button.performClick();
        assertEquals("Pause", button.getContentDescription());
    }

    @Test
    public void theSeekBarFollowsPlaybackAndDraggingSeeks() throws Exception {
        Activity story = play("The Story");
        SeekBar seekBar = story.findViewById(R.id.seek_bar);
        // At 2100 ms of simulated playback, progress must reach at least 1850, which allows for
        // the update interval, and the elapsed time shows 00:02.
        pass(2100);
        assertEquals(AppDriver.AUDIO_DURATION, seekBar.getMax());
        assertTrue(seekBar.getProgress() >= 1850);
        assertEquals("00:02", text(story, R.id.time_elapsed).getText().toString());

        // Replays a user drag to 6000 ms in the order the framework calls the listener: start,
        // change with fromUser true, stop.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seekBar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(seekBar);
        drag.onProgressChanged(seekBar, 6000, true);
        drag.onStopTrackingTouch(seekBar);
        pass(300);
        assertTrue(seekBar.getProgress() >= 6000);
        assertEquals("00:06", text(story, R.id.time_elapsed).getText().toString());
    }

    @Test
    public void theVolumeBarSetsTheStreamVolume() throws Exception {
        SeekBar volume = play("The Story").findViewById(R.id.volume_control);
        // Moving the bar to its maximum must set the music stream to its own maximum, whatever
        // scale each uses.
        shadowOf(volume).getOnSeekBarChangeListener().onProgressChanged(volume, volume.getMax(), true);
        AudioManager audio = driver.app.getSystemService(AudioManager.class);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void navigationSkipsToTheNextPresentationOrCloses() throws Exception {
        play("The Story");
        assertEquals("Details", driver.tap("Next").getTitle());
        assertEquals(5, driver.screens.size());
        // Back from Details leaves the player and lands on the exhibit screen.
        assertTrue(driver.tap("Back") instanceof ExhibitActivity);
    }

    @Test
    public void atTheEndThePopupOffersRepeatAndTheNextPresentation() throws Exception {
        Activity story = play("The Story");
        // Idling 500 ms past the audio length lets completion handling run and show the follow-up
        // popup naming Details.
        pass(AppDriver.AUDIO_DURATION + 500);
        assertTrue(story.findViewById(R.id.followup_preview_name).isShown());
        assertEquals("Details", text(story, R.id.followup_preview_name).getText().toString());

        // Repeat restarts the same activity's playback, so the button reads Pause again; after a
        // second full run, Play next opens Details.
        driver.tap("Repeat");
        assertEquals("Pause", story.findViewById(R.id.play_button).getContentDescription());
        pass(AppDriver.AUDIO_DURATION + 500);
        assertEquals("Details", driver.tap("Play next").getTitle());
    }

    @Test
    public void theOverlayHidesItselfWhilePlayingAndATapShowsIt() throws Exception {
        Activity story = play("The Story");
        // The overlay is found as the parent of the player_overlay view.
        PlayerOverlay overlay = (PlayerOverlay) story.findViewById(R.id.player_overlay).getParent();
        // Visible at 1 s and hidden by 4 s, so the auto-hide delay falls between those times while
        // playing.
        pass(1000);
        assertTrue(overlay.isVisible());
        pass(3000);
        assertFalse(overlay.isVisible());
        assertEquals(View.INVISIBLE, story.findViewById(R.id.player_controls).getVisibility());
        // A tap must bring the overlay back within 500 ms.
        overlay.performClick();
        pass(500);
        assertTrue(overlay.isVisible());
    }
}
