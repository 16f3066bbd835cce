/*
 * Shows playback controls over the player and fades its parts in and out. setConfiguration builds
 * the visible parts from an OverlayConfig and collects the ones meant to fade into
 * autoHideComponents. The play button, seek bar, volume bar and navigation and follow-up buttons
 * pass user actions to the registered listener interfaces and the VolumeController. Showing and
 * hiding both go through toggleWithAnimation. Its animation callbacks set isAnimating, block touch
 * input and apply the new visibility when the animation ends, and a weakly referenced Handler
 * hides the overlay FADE_DELAY milliseconds after activity while playing. setConfiguration has to
 * come before setIsPlaying and onPlaybackCompleted, since both read config.
 */
package de.ixlavan.sophia.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import de.ixlavan.sophia.R;
import de.ixlavan.sophia.audio.VolumeController;
import de.ixlavan.sophia.util.OverlayConfig;
import de.ixlavan.sophia.util.task.ImageViewWorkerTask;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

/**
 * A RelativeLayout that inflates its own layout. In the layout editor only that inflation happens,
 * so every control field stays null there.
 */
public class PlayerOverlay extends RelativeLayout {
    
    /** duration before the player overlay automatically fades */
    private static final long FADE_DELAY = 3000;
    
    /** minimal amount of possible volume levels (the latter may be scaled up to reach
     * this minimum) */
    private static final int MIN_VOLUME_STEPS = 100;
    
    private static final int MSG_AUTOHIDE = 1;
    
    private static final String LOG_TAG = "PlayerOverlay";

    private View followUpView;

    private View overlayContainer;

    private View playerControls;

    private View seekControls;

    private View volumeControls;

    private View playerButtons;

    private TextView elapsedTime;

    private TextView remainingTime;

    private SeekBar seekBar;

    private SeekBar volumeBar;
    
    private NavigationBar navigationBar;

    private ImageView togglePlayButton;
    
    private VolumeController volumeController;

    /**
     * Views that fade together on show and hide, and whose visibility applyVisibility sets.
     * initOverlayComponents fills the list, adding only sections whose autoHide flag is set.
     */
    private List<View> autoHideComponents = new LinkedList<View>();
    
    private Animation overlayShowAnimation;

    private Animation overlayHideAnimation;
    
    private InputOverride inputOverride;
    
    private Handler handler;

    /**
     * True from an animation's start callback until its end callback. hide, show and
     * toggleWithAnimation ignore requests during that span.
     */
    private boolean isAnimating = false;

    private boolean isPlaying = false;
    
    /**
     * Starts true, but initOverlayComponents ends with applyVisibility(INVISIBLE), so a configured
     * overlay begins hidden. After that only the animation end callbacks change it.
     */
    private boolean isVisible = true;
    
    private boolean visibilityHackApplied = false;

    /**
     * Cleared for the span of an animation. onTouchEvent then consumes every event, so a tap
     * cannot start a second toggle mid-animation.
     */
    private boolean touchInputEnabled = true;

    private OverlayConfig config;

    private OnTogglePlayListener togglePlayListener;

    private OnSeekListener seekListener;

    private OnPlaybackSkippedListener playbackSkippedListener;
    
    private OnPlaybackCancelledListener playbackCancelledListener;
    
    private OnPlaybackRestartedListener playbackRestartedListener;
    
    private OverlayAttributeProvider attributeProvider;
    
    /**
     * Total length in the seek bar's progress units. updateTimeDisplay treats those units as
     * milliseconds.
     */
    private int playDuration;

    /**
     * Factor from controller volume level to volume bar progress: bar steps divided by the
     * controller maximum. A maximum of 15 gives 100 / 15 ≈ 6.67; a maximum of 100 or more gives
     * 1.0.
     */
    private double volumeStepScale;

    /**
     * Last level, in controller units, that was sent to or reported by the VolumeController. The
     * volume bar listener compares against it, so a drag that rounds to the same level does not
     * call setVolume again.
     */
    private int lastVolumeLevel;

    private VolumeController.VolumeChangeListener volumeListener;

    /**
     * Static and holding the overlay only through a WeakReference, so a queued delayed message
     * does not keep the overlay reachable. Once the reference is cleared, the message does
     * nothing.
     */
    private static class AutohideHandler extends Handler {
        private final WeakReference<PlayerOverlay> overlayRef;
        
        public AutohideHandler(PlayerOverlay overlay) {
            overlayRef = new WeakReference<PlayerOverlay>(overlay);
        }
        
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_AUTOHIDE:
                PlayerOverlay overlay = overlayRef.get();
                if (overlay != null) {
                    // hide() checks visibility and animation state itself, so a late message on an
                    // overlay that is already hidden or animating has no effect.
                    overlay.hide();
                }
                break;
            default:
                Log.e(LOG_TAG, "Unknown message type: " + msg.toString());
                break;
            }
        }
    }
    
    /**
     * The returned value is taken as the new playing state and passed straight to setIsPlaying.
     */
    public interface OnTogglePlayListener {
        boolean onTogglePlay();
    }

    public interface OnSkipForwardListener {
        void onSkipForward();
    }

    public interface OnSkipBackwardListener {
        void onSkipBackward();
    }
    
    /**
     * Supplies the navigation title and every label text through getOverlayAttribute, plus the
     * image and title for the popup follow-up. A null image path makes the popup fall back to the
     * simple follow-up layout.
     */
    public interface OverlayAttributeProvider {
        File getFollowUpImagePath();

        String getFollowUpTitle();

        String getOverlayAttribute(String attributeName);
    }

    public interface OnPlaybackSkippedListener {
        void onPlaybackSkipped();
    }

    public interface OnPlaybackCancelledListener {
        void onPlaybackCancelled();
    }

    public interface OnPlaybackRestartedListener {
        void onPlaybackRestarted();
    }

    /**
     * Called in the order startSeek, then seekTo for each user-driven progress change, then
     * endSeek, following the seek bar's touch tracking.
     */
    public interface OnSeekListener {
        void startSeek();

        void seekTo(int progress);

        void endSeek();
    }

    public interface OnVolumeChangeListener {
        void onVolumeChange(int currentVolume);
    }

    /**
     * Lets a caller receive touch events while the overlay is hidden and be told of each toggle.
     * setInputOverride links it to the overlay, and a disabled override receives neither.
     */
    public static abstract class InputOverride {
        private PlayerOverlay playerOverlay;

        private boolean enabled = true;
        
        PlayerOverlay getPlayerOverlay() {
            return playerOverlay;
        }

        void setPlayerOverlay(PlayerOverlay playerOverlay) {
            this.playerOverlay = playerOverlay;
        }

        void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        boolean isEnabled() {
            return enabled;
        }
        
        /**
         * Return true to consume the event. False leaves it to RelativeLayout handling, which can
         * end in the click listener toggling the overlay.
         */
        abstract boolean onTouchEvent(MotionEvent event);
        
        /**
         * Receives the visibility the overlay is about to reach, so true means a show animation is
         * starting.
         */
        abstract void onToggleOverlay(boolean isShown);
    }
    
    public PlayerOverlay(Context context) {
        super(context);
        
        initialize();
    }

    /**
     * Inflates the layout into this view and wires every control to its listener. It also loads
     * the two animations, whose callbacks drive the state changes in the onOverlay... methods.
     */
    private void initialize() {
        inflate(getContext(), R.layout.player_overlay, this);
        
        if (!isInEditMode()) {
            // Created here, so it binds to the Looper of the thread that constructs the overlay.
            // Autohide messages and updateProgress runnables both run on that thread.
            handler = new AutohideHandler(this);

            overlayContainer = findViewById(R.id.player_overlay);

            playerControls = overlayContainer.findViewById(R.id.player_controls);
            playerButtons = overlayContainer.findViewById(R.id.player_buttons);

            togglePlayButton = playerButtons.findViewById(R.id.play_button);
            
            togglePlayButton.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (togglePlayListener != null) {
                        // The listener returns the new playing state; setIsPlaying stores it and
                        // updates the button icon and autohide when it changed.
                        setIsPlaying(togglePlayListener.onTogglePlay());
                    }
                }
            });
            
            navigationBar = overlayContainer.findViewById(R.id.navigation_bar);
            
            navigationBar.setVisibleButtons(NavigationBar.BUTTON_LEFT | NavigationBar.BUTTON_RIGHT);
            
            navigationBar.getRightButton().setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (playbackSkippedListener != null) {
                        playbackSkippedListener.onPlaybackSkipped();
                    }
                }
            });
            
            navigationBar.getLeftButton().setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (playbackCancelledListener != null) {
                        playbackCancelledListener.onPlaybackCancelled();
                    }
                }
            });
            
            seekControls = overlayContainer.findViewById(R.id.seek_controls);

            elapsedTime = seekControls.findViewById(R.id.time_elapsed);
            remainingTime = seekControls.findViewById(R.id.time_remaining);

            seekBar = seekControls.findViewById(R.id.seek_bar);
            seekBar.setProgress(0);

            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (volumeController != null) {
                        volumeController.unmute();
                    }
                    if (isPlaying) {
                        // Autohide restarts only while playing; a paused overlay stays shown after
                        // seeking.
                        startAutohide();
                    }
                    if (seekListener != null) {
                        seekListener.endSeek();
                    }
                }

                // While the thumb is held, sound is muted and the pending autohide is dropped, so
                // scrubbing is silent and the overlay cannot fade under the finger.
                // onStopTrackingTouch undoes both.
                public void onStartTrackingTouch(SeekBar seekBar) {
                    if (volumeController != null) {
                        volumeController.mute();
                    }
                    handler.removeMessages(MSG_AUTOHIDE);

                    if (seekListener != null) {
                        seekListener.startSeek();
                    }
                }

                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only user drags are forwarded. Programmatic updates from updateProgress
                    // arrive with fromUser false, so they neither rewrite the time here nor call
                    // seekTo.
                    if (fromUser) {
                        updateTimeDisplay(progress);

                        if (seekListener != null) {
                            seekListener.seekTo(progress);
                        }
                    }
                }
            });

            volumeControls = overlayContainer.findViewById(R.id.volume_controls);

            volumeBar = volumeControls.findViewById(R.id.volume_control);

            volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (isPlaying) {
                        startAutohide();
                    }
                }
                
                public void onStartTrackingTouch(SeekBar seekBar) {
                    handler.removeMessages(MSG_AUTOHIDE);
                }
                
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser) {
                        // scale progress before converting to a volume level in order
                        // to ignore fluctuations
                        progress = (int) Math.round(progress / volumeStepScale);

                        // With a scale of 100 / 15, dragging to 50 gives round(7.5) = 8. Moving on
                        // to 52 gives round(7.8) = 8 again, so setVolume is not called a second
                        // time.
                        if (progress != lastVolumeLevel) {
                            lastVolumeLevel = progress;
                            if (volumeController != null) {
                                volumeController.setVolume(progress);
                            }
                        }
                    }
                    
                };
            });

            // Keeps the bar in step with volume changes the controller reports. For example, level
            // 7 at scale 6.67 becomes progress round(46.7) = 47. setVolumeController registers
            // this listener.
            volumeListener = new VolumeController.VolumeChangeListener() {
                public boolean onVolumeChange(int volumeLevel) {
                    lastVolumeLevel = volumeLevel;
                    volumeBar.setProgress((int) Math.round(volumeLevel * volumeStepScale));
                    return true;
                }
            };
            
            // Tapping the overlay area cancels the pending autohide and flips visibility. The
            // end-of-animation callbacks then reschedule autohide while playing.
            setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    handler.removeMessages(MSG_AUTOHIDE);

                    toggleWithAnimation();
                }
            });
            
            overlayShowAnimation = AnimationUtils.loadAnimation(getContext(),
                    R.anim.overlay_controls_show);
            
            overlayHideAnimation = AnimationUtils.loadAnimation(getContext(),
                    R.anim.overlay_controls_hide);
            
            // Both animations share onOverlayAnimationStarted; only their end callbacks differ.
            overlayHideAnimation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                    onOverlayAnimationStarted();
                }
    
                public void onAnimationRepeat(Animation animation) {
                    //nop
                }
                public void onAnimationEnd(Animation animation) {
                    onOverlayHideAnimationEnded();
                }
            });
            
            overlayShowAnimation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                    onOverlayAnimationStarted();
                }
    
                public void onAnimationRepeat(Animation animation) {
                    //nop
                }
                public void onAnimationEnd(Animation animation) {
                    onOverlayShowAnimationEnded();
                }
            });
        }
    }

    void onOverlayAnimationStarted() {
        isAnimating = true;
        touchInputEnabled = false;
    }

    /**
     * Applies the hidden state when the fade-out finishes, not when it starts, so the components
     * stay drawn while they animate. A follow-up view outside autoHideComponents is hidden here by
     * hand, because applyVisibility does not cover it.
     */
    void onOverlayHideAnimationEnded() {
        applyVisibility(View.INVISIBLE);
        if (followUpView != null && !config.followUp.autoHide) {
            followUpView.setVisibility(View.INVISIBLE);
        }
        isAnimating = false;
        if (isPlaying) {
            startAutohide();
        }
        touchInputEnabled = true;
    }

    /**
     * Marks the components visible. It then schedules the fade while playing, or, when paused,
     * shows a follow-up view that is not auto-hidden.
     */
    void onOverlayShowAnimationEnded() {
        applyVisibility(View.VISIBLE);
        isAnimating = false;
        if (isPlaying) {
            startAutohide();
        }
        else if (followUpView != null && ! config.followUp.autoHide) {
            followUpView.setVisibility(View.VISIBLE);
        }
        touchInputEnabled = true;
    }

    /**
     * Stores the config and provider, then builds the components. A null config is stored as null
     * and nothing is built.
     */
    public void setConfiguration(OverlayConfig config, OverlayAttributeProvider attributeProvider) {
        this.config = config;
        this.attributeProvider = attributeProvider;
        
        if (config != null) {
            initOverlayComponents();
        }
    }

    /**
     * Each configured section is made visible and, if its autoHide flag is set, added to
     * autoHideComponents. Sections absent from the config become GONE and stop drawing.
     */
    private void initOverlayComponents() {
        if (config.navigation != null) {
            navigationBar.setVisibility(View.VISIBLE);
            navigationBar.setTitle(attributeProvider.getOverlayAttribute(
                    config.navigation.titleProperty));
            if (config.navigation.autoHide) {
                autoHideComponents.add(navigationBar);
            }
        }
        else {
            navigationBar.setVisibility(View.GONE);
            navigationBar.setWillNotDraw(true);
        }
        
        if (config.volume != null) {
            volumeControls.setVisibility(View.VISIBLE);
            if (config.volume.autoHide) {
                autoHideComponents.add(volumeControls);
            }
        }
        else {
            volumeControls.setVisibility(View.GONE);
            volumeControls.setWillNotDraw(true);
        }

        if (config.controls != null) {
            playerControls.setVisibility(View.VISIBLE);

            // Any button setting other than HIDDEN shows the buttons. setIsPlaying also checks for
            // HIDDEN before it touches the play icon.
            switch (config.controls.buttonSetting) {
            case HIDDEN:
                // hide entirely
                playerButtons.setVisibility(View.GONE);
                playerButtons.setWillNotDraw(true);
                break;
            default:
                playerButtons.setVisibility(View.VISIBLE);
                break;
            }

            switch (config.controls.seekbarSetting) {
            // DISABLED still shows progress, but the bar cannot be dragged and its thumb is
            // transparent.
            case DISABLED:
                seekBar.setVisibility(View.VISIBLE);
                seekBar.setEnabled(false);
                // make the thumb invisible
                seekBar.setThumb(new ColorDrawable(Color.TRANSPARENT));
                break;
            case HIDDEN:
                // hide entirely
                seekControls.setVisibility(View.GONE);
                seekControls.setWillNotDraw(true);
                break;
            default:
                seekBar.setVisibility(View.VISIBLE);
                break;
            }

            if (config.controls.autoHide) {
                autoHideComponents.add(playerControls);
            }
        }
        else {
            playerControls.setVisibility(View.GONE);
            playerControls.setWillNotDraw(true);
        }
        
        boolean showSimpleFollowUp = false;
        if (config.followUp != null) {
            // The stub is inflated with exactly one of two layouts, chosen by the follow-up type
            // and by whether an image path exists.
            ViewStub followUpStub = findViewById(R.id.followup_dialog);
            switch (config.followUp.type) {
            case POPUP:
                // inflate details dialog in case we have a follow-up image
                File imagePath = attributeProvider != null ?
                        attributeProvider.getFollowUpImagePath() : null;
                // A POPUP without an image path, or without an attribute provider, falls through
                // to the default branch and gets the simple follow-up layout.
                if (imagePath != null) {
                    followUpStub.setLayoutResource(R.layout.followup_dialog);
                    
                    followUpView = followUpStub.inflate();
                    
                    if (config.followUp != null
                            && config.followUp.type == OverlayConfig.FollowUpType.POPUP) {
                        ImageView previewImage = followUpView.findViewById(R.id.followup_preview_image);
                        
                        // The preview image loads through ImageViewWorkerTask instead of on this
                        // call, and a missing title is shown as an empty string.
                        ImageViewWorkerTask previewTask = new ImageViewWorkerTask(previewImage);

                        previewTask.execute(imagePath);

                        String followUpTitle = attributeProvider.getFollowUpTitle();
                        if (followUpTitle == null) {
                            followUpTitle = "";
                        }
                        ((TextView) followUpView.findViewById(R.id.followup_preview_name))
                            .setText(followUpTitle);
                    }
                    
                    break;
                }
                // else: fall through to simple follow up
            default:
                followUpStub.setLayoutResource(R.layout.simple_follow_up);
                followUpView = followUpStub.inflate();
                // the treatment of simple follow ups is unified below, so set a flag for
                // those cases
                showSimpleFollowUp = true;
                break;
            }
            
            initializeFollowUpDialog(showSimpleFollowUp);

            // An auto-hidden follow-up fades with the rest. Otherwise it starts hidden and is
            // shown or hidden separately by toggleWithAnimation and the animation end callbacks,
            // and only while playback is paused.
            if (config.followUp.autoHide) {
                autoHideComponents.add(followUpView);
            }
            else {
                followUpView.setVisibility(View.INVISIBLE);
            }
        }

        if (config.labels != null) {
            ViewGroup autoHideLabels = overlayContainer.findViewById(R.id.overlay_autohide_labels);
            ViewGroup staticLabels = overlayContainer.findViewById(R.id.overlay_static_labels);
            Context context = getContext();
            
            for (OverlayConfig.OverlayLabelConfig labelConfig : config.labels) {
                TextView tmpTextView = new TextView(context);
                tmpTextView.setTypeface(Typeface.DEFAULT_BOLD);
                tmpTextView.setMaxLines(labelConfig.maxLines);
                tmpTextView.setTextColor(labelConfig.color);
                
                // setTextSize(float) takes scaled pixels. Any size value not listed keeps the
                // TextView's default size.
                switch (labelConfig.size) {
                case MINI:
                    tmpTextView.setTextSize(10);
                    break;
                case NORMAL:
                    tmpTextView.setTextSize(18);
                    break;
                case LARGE:
                    tmpTextView.setTextSize(28);
                    break;
                case JUMBO:
                    tmpTextView.setTextSize(38);
                    break;
                default:
                    break;
                }

                tmpTextView.setText(
                    attributeProvider.getOverlayAttribute(labelConfig.attributeName));
                
                // Labels go into one of two containers. Only the auto-hide container joins
                // autoHideComponents, and each container is made visible only if it received at
                // least one label.
                if (labelConfig.autoHide) {
                    autoHideLabels.addView(tmpTextView);
                }
                else {
                    staticLabels.addView(tmpTextView);
                }
            }
            
            if (autoHideLabels.getChildCount() > 0) {
                autoHideLabels.setVisibility(View.VISIBLE);
                autoHideComponents.add(autoHideLabels);
            }
            
            if (staticLabels.getChildCount() > 0) {
                staticLabels.setVisibility(View.VISIBLE);
            }
        }
        
        // ensure the correct visibility for all components
        applyVisibility(View.INVISIBLE);
    }
    
    public void setDetailText(String detailText) {
        navigationBar.setDetailText(detailText);
    }
    
    /**
     * Removes the listener from the previous controller before switching, so only one controller
     * drives the volume bar. The bar then gets at least MIN_VOLUME_STEPS steps: a maximum of 15
     * gives 100 steps and a scale of 6.67, while a maximum of 150 gives 150 steps and a scale of
     * 1.0. A null controller leaves the bar unchanged and stops the muting during seeks.
     */
    public void setVolumeController(VolumeController volumeController) {
        if (this.volumeController != null) {
            this.volumeController.removeVolumeChangeListener(volumeListener);
        }
        
        this.volumeController = volumeController;
        
        if (this.volumeController != null) {
            int actualVolumeSteps = this.volumeController.getMaxVolume();
            int volumeSteps = Math.max(actualVolumeSteps, MIN_VOLUME_STEPS);
            
            volumeStepScale = (double) volumeSteps / (double) actualVolumeSteps;

            lastVolumeLevel = this.volumeController.getVolume();

            volumeBar.setMax(volumeSteps);
            volumeBar.setProgress((int) Math.round(lastVolumeLevel * volumeStepScale));

            this.volumeController.addVolumeChangeListener(volumeListener);
        }
    }

    /**
     * Also sets the seek bar maximum, so progress and position share units. It has to be set
     * before updateTimeDisplay runs for the remaining time to be correct.
     */
    public void setPlayDuration(int playDuration) {
        this.playDuration = playDuration;
        seekBar.setMax(playDuration);
    }

    public void setTogglePlayListener(OnTogglePlayListener togglePlayListener) {
        this.togglePlayListener = togglePlayListener;
    }

    public void setSeekListener(OnSeekListener seekListener) {
        this.seekListener = seekListener;
    }

    public void setOnPlaybackSkippedListener(OnPlaybackSkippedListener playbackSkippedListener) {
        this.playbackSkippedListener = playbackSkippedListener;
    }

    public void setOnPlaybackCancelledListener(
            OnPlaybackCancelledListener playbackCancelledListener) {
        this.playbackCancelledListener = playbackCancelledListener;
    }

    public void setOnPlaybackRestartedListener(
            OnPlaybackRestartedListener playbackRestartedListener) {
        this.playbackRestartedListener = playbackRestartedListener;
    }

    /**
     * The play button in both follow-up layouts reports a skip through playbackSkippedListener.
     * Only the popup layout adds handlers for the image, close and repeat buttons.
     */
    private void initializeFollowUpDialog(boolean isSimpleDialog) {
        OnClickListener onPlayListener = new OnClickListener() {
            public void onClick(View v) {
                if (playbackSkippedListener != null) {
                    playbackSkippedListener.onPlaybackSkipped();
                }
            }
        };
        
        followUpView.findViewById(R.id.followup_play_button)
            .setOnClickListener(onPlayListener);
        
        if (!isSimpleDialog && config.followUp.type == OverlayConfig.FollowUpType.POPUP) {
            followUpView.findViewById(R.id.followup_preview_image)
                .setOnClickListener(onPlayListener);
            
            followUpView.findViewById(R.id.followup_close_button)
                .setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        toggleWithAnimation();
                    }
                });

            followUpView.findViewById(R.id.followup_repeat_button)
                .setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        if (playbackRestartedListener != null) {
                            // Hides the overlay before notifying the listener. If no restart
                            // listener is set, it does neither.
                            hide();
                            playbackRestartedListener.onPlaybackRestarted();
                        }
                    }
                });
        }
    }

    /**
     * Does nothing when the state is unchanged, so repeated calls do not reschedule autohide. The
     * icon, its content description and the autohide timer change only when controls are
     * configured with visible buttons; otherwise only the flag is stored.
     */
    public void setIsPlaying(boolean isPlaying) {
        if (this.isPlaying != isPlaying) {
            this.isPlaying = isPlaying;
            
            if (config.controls != null &&
                    config.controls.buttonSetting
                    != OverlayConfig.ControlsButtonSetting.HIDDEN) {
                if (isPlaying) {
                    togglePlayButton.setImageResource(R.drawable.media_controls_pause_default);
                    togglePlayButton.setContentDescription(getResources().getString(
                            R.string.describe_player_pause));
                    startAutohide();
                }
                else {
                    togglePlayButton.setImageResource(R.drawable.media_controls_play_default);
                    togglePlayButton
                        .setContentDescription(getResources().getString(R.string.describe_player_play));
                    handler.removeMessages(MSG_AUTOHIDE);
                }
            }
        }
    }
    
    /**
     * Marks playback stopped, which cancels autohide when buttons are shown. It then shows the
     * overlay if a follow-up view exists and its config asks for auto-show.
     */
    public void onPlaybackCompleted() {
        setIsPlaying(false);
        
        if (followUpView != null && config.followUp.autoShow) {
            show();
        }
    }
    
    public boolean isVisible() {
        return isVisible;
    }

    /**
     * Posts to the handler so that callers on other threads can report positions, and the views
     * are updated on the handler's thread. Passing updateTimeLine false moves the bar without
     * rewriting the time labels.
     */
    public void updateProgress(final int currentPosition, final boolean updateTimeLine) {
        handler.post(new Runnable() {
            public void run() {
                seekBar.setProgress(currentPosition);
                if (updateTimeLine) {
                    updateTimeDisplay(currentPosition);
                }
            }
        });
    }

    /**
     * Toggles only from the visible state and ignores the call mid-animation. A second call before
     * the fade finishes is therefore dropped.
     */
    public void hide() {
        if (!isAnimating && isVisible) {
            toggleWithAnimation();
        }
    }

    /**
     * Toggles only from the hidden state, with the same mid-animation guard as hide.
     */
    public void show() {
        if (!isAnimating && !isVisible) {
            toggleWithAnimation();
        }
    }

    /**
     * The direction comes from isVisible at call time, and the state flips only when an animation
     * ends. If nothing is animated, no callback fires and isVisible stays as it was.
     */
    private void toggleWithAnimation() {
        if (!isAnimating) {
            // The override hears of the toggle before any animation starts.
            if (inputOverride != null && inputOverride.isEnabled()) {
                inputOverride.onToggleOverlay(!isVisible);
            }

            Animation animation = isVisible ?
                    overlayHideAnimation : overlayShowAnimation;
            
            for (View component : autoHideComponents) {
                component.startAnimation(animation);
            }
            
            // A follow-up view outside the auto-hide list follows the toggle only while paused,
            // and the container is asked to lay out again along with it.
            if (!isPlaying && followUpView != null
                    && !config.followUp.autoHide) {
                followUpView.startAnimation(animation);
                
                overlayContainer.requestLayout();
            }
            
            if (!visibilityHackApplied ) {
                // re-layout the views once on the first toggle
                overlayContainer.requestLayout();
                visibilityHackApplied = true;
            }
        }
    }

    /**
     * Unlinks the previous override so it no longer refers to this overlay, then links the new one
     * back to this overlay.
     */
    public void setInputOverride(InputOverride inputOverride) {
        if (this.inputOverride != null) {
            this.inputOverride.setPlayerOverlay(null);
        }
        
        this.inputOverride = inputOverride;
        if (inputOverride != null) {
            inputOverride.setPlayerOverlay(this);
        }
    }
    
    /**
     * Every touch is consumed while an animation runs. When the overlay is hidden and idle, an
     * enabled override gets the event first. If the override returns false, or in any other state,
     * RelativeLayout handling applies, and that is where the click listener toggles the overlay.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return
            (!touchInputEnabled
                || (!isVisible && !isAnimating
                    && inputOverride != null && inputOverride.isEnabled()
                    && inputOverride.onTouchEvent(event)))
            || super.onTouchEvent(event);
    }
    
    /**
     * The only method that changes isVisible. It covers just autoHideComponents, so parts outside
     * the list keep their own visibility.
     */
    private void applyVisibility(int visibility) {
        for (View component : autoHideComponents) {
            component.setVisibility(visibility);
        }
        
        isVisible = (visibility == View.VISIBLE);
    }

    /**
     * Replaces any pending hide message with one due FADE_DELAY milliseconds later, so repeated
     * calls restart the countdown. Does nothing while hidden.
     */
    public void startAutohide() {
        if (isVisible) {
            handler.removeMessages(MSG_AUTOHIDE);
            handler.sendMessageDelayed(handler.obtainMessage(MSG_AUTOHIDE), FADE_DELAY);
        }
    }

    /**
     * Formats positions in milliseconds as minutes and seconds. With playDuration 200000, position
     * 75000 shows "01:15", and the remaining 125000 shows "-02:05".
     */
    private void updateTimeDisplay(int currentPosition) {
        // time elapsed
        elapsedTime.setText(String.format("%02d:%02d",
                (currentPosition / 1000 / 60) % 60,
                (currentPosition / 1000) % 60));

        // time remaining
        remainingTime.setText(String.format("-%02d:%02d",
                ((playDuration - currentPosition) / 1000 / 60) % 60,
                ((playDuration - currentPosition) / 1000) % 60));
    }

    /**
     * Drops any pending hide message so the handler does not act on a detached overlay. It also
     * resets isAnimating so that later show, hide and toggle requests are not ignored.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        
        isAnimating = false;
        
        handler.removeMessages(MSG_AUTOHIDE);
    }
}
