/*
 * Holds immutable settings for each overlay of the player: navigation, volume, controls,
 * follow-up, and a list of text labels. Each part has its own nested class with a DEFAULTS
 * instance, and the enums give the allowed choices for buttons, seekbar, follow-up kind and label
 * size. An OverlayConfig only bundles the parts it is given and does no checking; a part left null
 * means that overlay is absent.
 */
package de.ixlavan.sophia.util;

import android.graphics.Color;

import java.util.List;

/**
 * Which parts a player overlay shows and how; a null part is not shown. Built by
 * {@link ModelUtil#getOverlayConfig} from a presentation's "overlayConfiguration" attribute.
 */
public class OverlayConfig {
    /**
     * Three states for the player's control buttons, from fully enabled to hidden.
     */
    public enum ControlsButtonSetting { ENABLED, SKIP_DISABLED, HIDDEN }

    /**
     * The seekbar can be usable, shown but not usable, or hidden.
     */
    public enum SeekbarSetting { ENABLED, DISABLED, HIDDEN }

    public enum FollowUpType { SIMPLE, POPUP }

    public enum OverlayLabelSize { MINI, NORMAL, LARGE, JUMBO }

    public static class NavigationOverlayConfig {
        /**
         * By default the navigation bar hides itself and shows the presentation's "displayName" as
         * its title.
         */
        public static final NavigationOverlayConfig DEFAULTS = new NavigationOverlayConfig(true, "displayName");

        public final boolean autoHide;

        /** The presentation attribute shown as the navigation bar's title. */
        public final String titleProperty;

        public NavigationOverlayConfig(boolean autoHide, String titleProperty) {
            this.autoHide = autoHide;
            this.titleProperty = titleProperty;
        }
    }

    public static class VolumeOverlayConfig {
        public static final VolumeOverlayConfig DEFAULTS = new VolumeOverlayConfig(true);

        public final boolean autoHide;

        public VolumeOverlayConfig(boolean autoHide) {
            this.autoHide = autoHide;
        }
    }

    public static class ControlsOverlayConfig {
        /**
         * Controls default to auto-hiding, with buttons and seekbar both enabled.
         */
        public static final ControlsOverlayConfig DEFAULTS = new ControlsOverlayConfig(true,
                ControlsButtonSetting.ENABLED, SeekbarSetting.ENABLED);

        public final boolean autoHide;

        public final ControlsButtonSetting buttonSetting;

        public final SeekbarSetting seekbarSetting;

        public ControlsOverlayConfig(boolean autoHide, ControlsButtonSetting buttonSetting,
                                     SeekbarSetting seekbarSetting) {
            this.autoHide = autoHide;
            this.buttonSetting = buttonSetting;
            this.seekbarSetting = seekbarSetting;
        }
    }

    public static class FollowUpOverlayConfig {
        /**
         * By default the follow-up overlay stays up once shown, appears on its own at the end of
         * playback, and uses the popup kind.
         */
        public static final FollowUpOverlayConfig DEFAULTS = new FollowUpOverlayConfig(false, true, FollowUpType.POPUP);

        public final boolean autoHide;

        /** Whether the overlay shows itself when playback completes. */
        public final boolean autoShow;

        public final FollowUpType type;

        public FollowUpOverlayConfig(boolean autoHide, boolean autoShow, FollowUpType type) {
            this.autoHide = autoHide;
            this.autoShow = autoShow;
            this.type = type;
        }
    }

    public static class OverlayLabelConfig {
        /**
         * A default label auto-hides and shows "displayName" in white at normal size on at most
         * two lines.
         */
        public static final OverlayLabelConfig DEFAULTS = new OverlayLabelConfig(true, "displayName",
                OverlayLabelSize.NORMAL, Color.WHITE, 2);

        public final boolean autoHide;

        /** The presentation attribute that the label shows. */
        public final String attributeName;

        public final OverlayLabelSize size;

        /**
         * A packed ARGB colour, as the android.graphics.Color constants are.
         */
        public final int color;

        /**
         * The most lines the label text may take.
         */
        public final int maxLines;

        public OverlayLabelConfig(boolean autoHide, String attributeName, OverlayLabelSize size, int color,
                                  int maxLines) {
            this.autoHide = autoHide;
            this.attributeName = attributeName;
            this.size = size;
            this.color = color;
            this.maxLines = maxLines;
        }
    }

    public final NavigationOverlayConfig navigation;

    public final VolumeOverlayConfig volume;

    public final ControlsOverlayConfig controls;

    public final FollowUpOverlayConfig followUp;

    /**
     * The constructor keeps the caller's list itself, not a copy, so later changes to that list
     * show up here.
     */
    public final List<OverlayLabelConfig> labels;

    /**
     * No argument is checked; null parts are stored as given.
     */
    public OverlayConfig(NavigationOverlayConfig navigation, VolumeOverlayConfig volume,
                         ControlsOverlayConfig controls, FollowUpOverlayConfig followUp,
                         List<OverlayLabelConfig> labels) {
        this.navigation = navigation;
        this.volume = volume;
        this.controls = controls;
        this.followUp = followUp;
        this.labels = labels;
    }
}
