/*
 * Wraps a JMF player for one Blu-ray locator, builds a new player whenever playback starts from a
 * non-running state, and passes its events on to three lists of application listeners. play,
 * playMark and playAt go through createPlayer, start the new player and register this wrapper as
 * PlayerManager's current player. playMark and playAt instead seek inside the running player when
 * it is already Started. controllerUpdate forwards every controller event, applies a seek deferred
 * by playAt once the player reports StartEvent, and rewinds at end of media, restarting when
 * repeat is set.
 */
package com.dornerel.ui;

import java.util.ArrayList;

import javax.media.Controller;
import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.EndOfMediaEvent;
import javax.media.Manager;
import javax.media.Player;
import javax.media.StartEvent;
import javax.media.Time;
import javax.tv.media.MediaSelectControl;
import javax.tv.media.MediaSelectEvent;
import javax.tv.media.MediaSelectListener;

import org.bluray.media.AngleControl;
import org.bluray.media.PlaybackControl;
import org.bluray.media.PlaybackListener;
import org.bluray.media.PlaybackMarkEvent;
import org.bluray.media.PlaybackPlayItemEvent;
import org.bluray.media.PrimaryAudioControl;
import org.bluray.media.SubtitlingControl;
import org.bluray.net.BDLocator;
import org.bluray.system.RegisterAccess;
import org.davic.media.MediaLocator;

public final class MediaPlayer implements ControllerListener, MediaSelectListener, PlaybackListener {
    private String name;
    /**
     * Replaced on each createPlayer call; null until the first one succeeds.
     */
    private Player player;
    private BDLocator locator;
    private String url;
    private boolean repeat;
    /**
     * Seek target in seconds waiting for the next StartEvent; -1 means none is pending.
     */
    private int pendingTime;
    private ArrayList listeners;
    private ArrayList selectListeners;
    private ArrayList playbackListeners;

    public MediaPlayer(String url, String name) {

        listeners = new ArrayList();
        selectListeners = new ArrayList();
        playbackListeners = new ArrayList();

        this.url = url;
        this.locator = new BDLocator(this.url);
        this.name = name;
        this.repeat = false;
        this.pendingTime = -1;
    }

    public final String getName() {

        return this.name;
    }

    /**
     * Always starts from the plain url, discarding any mark suffix left in locator by playMark.
     * Any exception ends the method silently, so PlayerManager is updated only when start returns
     * normally.
     */
    public final void play() {

        try {

            locator = new BDLocator(url);

            createPlayer(new MediaLocator(locator));

            player.start();

            PlayerManager.getInstance().setCurrentPlayer(this);
        } catch (Exception e) {
        }
    }

    /**
     * Stopping also rewinds to time 0, so a later start begins at the beginning.
     */
    public final void stop() {

        if (player != null) {

            player.stop();
            player.setMediaTime(new Time(0));
        }
    }

    /**
     * The previous player is closed first. player is assigned before the listeners are added. If a
     * control lookup throws, the exception is swallowed and the player remains with only some
     * listeners attached.
     */
    private void createPlayer(MediaLocator locator) {

        try {

            if (player != null) {

                player.close();
            }

            player = Manager.createPlayer(locator);
            player.addControllerListener(this);
            getPlaybackControl().addPlaybackControlListener(this);
            getMediaSelectControl().addMediaSelectListener(this);
        } catch (Exception e) {
        }
    }

    public final void setRepeat(boolean repeat) {

        this.repeat = repeat;
    }

    /**
     * A running player jumps to the mark directly. Otherwise a new player is built on a locator
     * with the mark appended, so index 3 gives the url followed by ".MARK:3".
     */
    public final void playMark(int index) {

        if (this.player != null && this.player.getState() == Controller.Started) {

            getPlaybackControl().skipToMark(index);
        } else {

            try {

                locator = new BDLocator(this.url + ".MARK:" + index);

                createPlayer(new MediaLocator(locator));

                player.start();

                PlayerManager.getInstance().setCurrentPlayer(this);
            } catch (Exception e) {
            }
        }
    }

    public final void playAt(int index) {

        if (this.player != null && this.player.getState() == Controller.Started) {

            // Time(double) takes seconds, so index is a position in seconds.
            this.player.setMediaTime(new Time((double) index));
        } else {

            try {

                locator = new BDLocator(this.url);

                createPlayer(new MediaLocator(locator));

                // Stored before start so that the StartEvent handler in controllerUpdate performs
                // the seek once the new player is running.
                this.pendingTime = index;

                player.start();

                PlayerManager.getInstance().setCurrentPlayer(this);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Reads player status register 5 only while this player is the current player. Otherwise it
     * returns 1.
     */
    public final int getStreamNumber() {

        if (PlayerManager.getInstance().getCurrentPlayer().equals(this)) {

            return RegisterAccess.getInstance().getPSR(5);
        }

        return 1;
    }

    // Event handling
    public final void addListener(MediaEventListener listener) {

        listeners.add(listener);
    }

    public final void removeListener(MediaEventListener listener) {

        listeners.remove(listener);
    }

    /**
     * Listeners see each event before this class acts on it, including the EndOfMediaEvent that
     * triggers a rewind.
     */
    @Override
    public final void controllerUpdate(ControllerEvent ce) {

        for (int i = 0; i < this.listeners.size(); i++) {

            ((MediaEventListener) this.listeners.get(i)).onControllerEvent(ce, this);
        }

        if (ce instanceof StartEvent) {

            if (this.pendingTime != -1) {

                try {

                    this.player.setMediaTime(new Time((double) this.pendingTime));
                } catch (Exception e) {
                }

                // Cleared even if the seek threw, so a failed seek is not retried on a later
                // start.
                this.pendingTime = -1;
            }
        } else if (ce instanceof EndOfMediaEvent) {

            // stop rewinds the player to 0, and with repeat set it is started again.
            if (this.repeat) {

                stop();
                this.player.start();
            } else {

                stop();
            }
        }
    }

    @Override
    public final void selectionComplete(MediaSelectEvent event) {

        for (int i = 0; i < this.selectListeners.size(); i++) {

            ((MediaSelectionListener) this.selectListeners.get(i)).onSelectionComplete(this);
        }
    }

    public final void addPlaybackListener(PlaybackEventListener listener) {

        playbackListeners.add(listener);
    }

    public final void removePlaybackListener(PlaybackEventListener listener) {

        playbackListeners.remove(listener);
    }

    /**
     * Every mark reached notifies all playback listeners through onMarkReached, and play-item
     * changes use onPlayItemReached.
     */
    @Override
    public final void markReached(PlaybackMarkEvent event) {

        for (int i = 0; i < this.playbackListeners.size(); i++) {

            ((PlaybackEventListener) this.playbackListeners.get(i)).onMarkReached(this);
        }
    }

    @Override
    public final void playItemReached(PlaybackPlayItemEvent event) {

        for (int i = 0; i < this.playbackListeners.size(); i++) {

            ((PlaybackEventListener) this.playbackListeners.get(i)).onPlayItemReached(this);
        }
    }

    // Controls
    public final AngleControl getAngleControl() {

        // Needs a player to exist. JMF's getControl gives null when the player offers no control
        // of that type.
        return (AngleControl) this.player.getControl(AngleControl.class.getName());
    }

    private MediaSelectControl getMediaSelectControl() {

        return (MediaSelectControl) this.player.getControl(MediaSelectControl.class.getName());
    }

    private PlaybackControl getPlaybackControl() {

        return (PlaybackControl) this.player.getControl(PlaybackControl.class.getName());
    }

    public final PrimaryAudioControl getPrimaryAudioControl() {

        return (PrimaryAudioControl) this.player.getControl(PrimaryAudioControl.class.getName());
    }

    public final SubtitlingControl getSubtitlingControl() {

        return (SubtitlingControl) this.player.getControl(SubtitlingControl.class.getName());
    }
}
