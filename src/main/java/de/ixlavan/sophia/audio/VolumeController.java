/*
 * Wraps the system AudioManager to read, set, mute and unmute the music stream. setVolume is the
 * only change that reaches registered listeners. Each listener gets the level read back from the
 * system after the change, not the level that was requested.
 */
package de.ixlavan.sophia.audio;

import android.content.Context;
import android.media.AudioManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Reads and sets the music stream's volume and tells its listeners of changes it makes. */
public class VolumeController {
    public interface VolumeChangeListener {
        /** Returns whether the listener handled the new volume level. */
        boolean onVolumeChange(int volumeLevel);
    }

    private final AudioManager audioManager;

    /**
     * A copy-on-write list lets listeners add or remove themselves during a notification without a
     * concurrent-modification error.
     */
    private final List<VolumeChangeListener> listeners = new CopyOnWriteArrayList<>();

    public VolumeController(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public int getMaxVolume() {
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public int getVolume() {
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public void setVolume(int volumeLevel) {
        // A flags value of 0 asks for no system volume UI and no sound.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeLevel, 0);
        for (VolumeChangeListener listener : listeners) {
            // The level is read back once per listener. The listeners' boolean results are
            // ignored.
            listener.onVolumeChange(getVolume());
        }
    }

    /**
     * Mute and unmute do not notify listeners.
     */
    public void mute() {
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, 0);
    }

    public void unmute() {
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, 0);
    }

    public void addVolumeChangeListener(VolumeChangeListener listener) {
        listeners.add(listener);
    }

    public void removeVolumeChangeListener(VolumeChangeListener listener) {
        listeners.remove(listener);
    }
}
