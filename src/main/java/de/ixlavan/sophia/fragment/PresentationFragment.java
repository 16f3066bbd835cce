/*
 * Shows one presentation: its image in a black frame, a PlayerOverlay on top, and a MediaPlayer
 * playing its audio. Setup runs once both the view and the content service exist. It loads the
 * presentation, finds the exhibit's next presentation, wires the overlay's callbacks to the
 * player, prepares the audio and starts playback. While the audio plays, a self-posting runnable
 * on the overlay keeps the progress display current. Destroying the view stops that runnable and
 * releases the player. Cancelling or skipping finishes the activity.
 */
package de.ixlavan.sophia.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import de.ixlavan.sophia.audio.VolumeController;
import de.ixlavan.sophia.document.Document;
import de.ixlavan.sophia.model.SACOAStandardImage;
import de.ixlavan.sophia.model.SACOExhibit;
import de.ixlavan.sophia.model.SACOStandardPresentation;
import de.ixlavan.sophia.service.ContentService;
import de.ixlavan.sophia.util.ModelUtil;
import de.ixlavan.sophia.util.OverlayConfig;
import de.ixlavan.sophia.util.RoutingUtils;
import de.ixlavan.sophia.util.task.ImageViewWorkerTask;
import de.ixlavan.sophia.widget.PlayerOverlay;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * Plays the audio of one presentation, whose id comes from the PRESENTATION_ID argument, under a
 * player overlay on top of the presentation's image. Skipping goes on to the exhibit's next
 * presentation.
 */
public class PresentationFragment extends BaseDocumentFragment {
    /**
     * Read with getInt, so the value must be put as an int; a missing key reads as 0.
     */
    public static final String PRESENTATION_ID = "PresentationFragment.presentationId";

    /** How often (in ms) the seek bar and time labels follow playback. */
    private static final long PROGRESS_INTERVAL = 250;

    private static final String LOG_TAG = "PresentationFragment";

    private FrameLayout view;

    private ImageView image;

    private PlayerOverlay overlay;

    /**
     * Created in setupView and released in onDestroyView, so it is null before setup and after
     * teardown.
     */
    private MediaPlayer player;

    private SACOStandardPresentation presentation;

    /**
     * The presentation that follows this one in the exhibit's sorted order; it stays null for the
     * last one.
     */
    private SACOStandardPresentation nextPresentation;

    private final Runnable progressUpdater = new Runnable() {
        public void run() {
            overlay.updateProgress(player.getCurrentPosition(), true);
            // The runnable reposts itself only while the player is playing, so it stops after a
            // pause or at completion, and play posts it again.
            if (player.isPlaying()) {
                overlay.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Activity activity = getActivity();
        view = new FrameLayout(activity);
        view.setBackgroundColor(Color.BLACK);
        image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        view.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        overlay = new PlayerOverlay(activity);
        view.addView(overlay, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (isContentServiceAvailable()) {
            setupView(getContentService());
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The pending update is removed first so the runnable cannot run after player has been
        // released and set to null.
        overlay.removeCallbacks(progressUpdater);
        if (player != null) {
            player.release();
            player = null;
        }
        view = null;
        image = null;
        overlay = null;
    }

    @Override
    public void onServiceConnected(ContentService service) {
        super.onServiceConnected(service);
        // A null view means the service bound before onCreateView, and that method then runs the
        // setup.
        if (view != null) {
            setupView(service);
        }
    }

    private void setupView(ContentService service) {
        final Document document = service.getDocument(getDocumentIdentifier());
        presentation = document.findFirst(SACOStandardPresentation.class, "id", getArguments().getInt(PRESENTATION_ID));
        Activity activity = getActivity();
        activity.setTitle(presentation.getDisplayName());

        SACOExhibit exhibit = presentation.getExhibit();
        List<SACOStandardPresentation> presentations = exhibit.getPresentations();
        Collections.sort(presentations, ModelUtil.DEFAULT_ENTITY_COMPARATOR);
        // Example: with sorted ids 5, 7, 9 and this presentation's id 7, the next one is 9. With
        // id 9 there is no i + 1 in range, so nextPresentation stays null.
        for (int i = 0; i + 1 < presentations.size(); ++i) {
            if (presentations.get(i).getId() == presentation.getId()) {
                nextPresentation = presentations.get(i + 1);
            }
        }

        SACOAStandardImage presentationImage = presentation.getImage();
        if (presentationImage != null) {
            new ImageViewWorkerTask(image).execute(document.getPath(presentationImage));
        } else {
            // Without an image, the view is hidden and the black frame shows behind the overlay.
            image.setVisibility(View.GONE);
        }

        OverlayConfig config = ModelUtil.getOverlayConfig(presentation);
        if (config == null) {
            // A presentation without its own overlay config gets the defaults for each overlay
            // part, and null as the last argument.
            config = new OverlayConfig(OverlayConfig.NavigationOverlayConfig.DEFAULTS,
                    OverlayConfig.VolumeOverlayConfig.DEFAULTS,
                    OverlayConfig.ControlsOverlayConfig.DEFAULTS,
                    OverlayConfig.FollowUpOverlayConfig.DEFAULTS,
                    null);
        }
        // The provider reads nextPresentation at call time, so the follow-up shows the next
        // presentation's title and image, or null for both when there is none.
        overlay.setConfiguration(config, new PlayerOverlay.OverlayAttributeProvider() {
            public File getFollowUpImagePath() {
                SACOAStandardImage nextImage = nextPresentation == null ? null : nextPresentation.getImage();
                return nextImage == null ? null : document.getPath(nextImage);
            }

            public String getFollowUpTitle() {
                return nextPresentation == null ? null : nextPresentation.getDisplayName();
            }

            public String getOverlayAttribute(String attributeName) {
                return ModelUtil.getAttribute(attributeName, presentation);
            }
        });
        overlay.setDetailText(exhibit.getDisplayName());

        player = new MediaPlayer();
        try {
            // The audio's file name is resolved against the document folder.
            player.setDataSource(document.getPath(presentation.getAudio()).getPath());
            player.prepare();
        } catch (IOException e) {
            // If the audio cannot be set or prepared, the screen closes and the rest of setup is
            // skipped, so no overlay callback reaches the unprepared player.
            Log.e(LOG_TAG, "Cannot play presentation " + presentation.getId(), e);
            activity.finish();
            return;
        }
        // The duration is in milliseconds, the same unit progressUpdater reports from
        // getCurrentPosition.
        overlay.setPlayDuration(player.getDuration());
        overlay.setVolumeController(new VolumeController(activity));
        overlay.setTogglePlayListener(() -> {
            if (player.isPlaying()) {
                player.pause();
            } else {
                play();
            }
            // Returns whether the player is playing after the toggle.
            return player.isPlaying();
        });
        overlay.setSeekListener(new PlayerOverlay.OnSeekListener() {
            public void startSeek() {
            }

            public void seekTo(int progress) {
                player.seekTo(progress);
            }

            public void endSeek() {
            }
        });
        overlay.setOnPlaybackCancelledListener(() -> getActivity().finish());
        overlay.setOnPlaybackSkippedListener(this::playNext);
        overlay.setOnPlaybackRestartedListener(() -> {
            // Rewinds to the start; play then restarts the progress updates.
            player.seekTo(0);
            play();
            overlay.setIsPlaying(true);
        });
        player.setOnCompletionListener(mediaPlayer -> {
            // Sets progress to the full duration, because the last scheduled update may have fired
            // before the end.
            overlay.updateProgress(player.getDuration(), true);
            overlay.onPlaybackCompleted();
        });

        // Playback starts at once, and the overlay is told it is playing so its control matches
        // the player.
        play();
        overlay.setIsPlaying(true);
        overlay.show();
    }

    private void play() {
        player.start();
        // Removing the callback before posting keeps a single update chain running, however often
        // play is called.
        overlay.removeCallbacks(progressUpdater);
        overlay.post(progressUpdater);
    }

    /** Opens the exhibit's next presentation, if there is one, in place of this one. */
    private void playNext() {
        Activity activity = getActivity();
        if (nextPresentation != null) {
            // The next presentation opens as a new screen. This screen finishes either way, so
            // skipping past the last presentation just closes the player.
            RoutingUtils.displayPresentation(activity, getDocumentIdentifier(), nextPresentation);
        }
        activity.finish();
    }
}
