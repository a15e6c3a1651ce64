/* Stand-in for the Blu-ray player: the JMF Player that presents one playlist of the stand-in disc. */
package player.media.content.bd;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.media.Control;
import javax.media.Controller;
import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.EndOfMediaEvent;
import javax.media.GainControl;
import javax.media.IncompatibleSourceException;
import javax.media.Player;
import javax.media.RateChangeEvent;
import javax.media.StartEvent;
import javax.media.StopByRequestEvent;
import javax.media.Time;
import javax.media.TimeBase;
import javax.media.protocol.DataSource;
import javax.tv.media.MediaSelectControl;
import javax.tv.media.MediaSelectEvent;
import javax.tv.media.MediaSelectListener;

import org.bluray.media.AngleControl;
import org.bluray.media.PlaybackControl;
import org.bluray.media.PlaybackListener;
import org.bluray.media.PlaybackMarkEvent;
import org.bluray.media.PrimaryAudioControl;
import org.bluray.media.SubtitlingControl;
import org.bluray.system.RegisterAccess;
import org.davic.media.MediaPresentedEvent;
import org.davic.media.MediaTimePositionChangedEvent;
import org.davic.media.SubtitlingLanguageControl;

import player.Disc;
import player.Engine;

/**
 * Locators bd://PLAYLIST:nnnnn and bd://PLAYLIST:nnnnn.MARK:m. Media time runs in real time while
 * started; marks set PSR 5, the stream controls PSR 1 to 3.
 */
public class Handler implements Player {
    private Disc.Playlist playlist;
    private final List<ControllerListener> listeners = new ArrayList<ControllerListener>();
    private final List<PlaybackListener> playbackListeners = new ArrayList<PlaybackListener>();
    private final List<MediaSelectListener> selectListeners = new ArrayList<MediaSelectListener>();
    private int state = Unrealized;
    private double base;
    private long startedAt;
    private float rate = 1;
    private double lastTick;
    private int angle = 1;
    private final Object[] controls = {new Audio(), new Subtitles(), new Angles(), new Playback(), new Select()};

    public void setSource(DataSource source) throws IncompatibleSourceException {
        String url = source.getLocator().toExternalForm();
        try {
            String[] parts = url.substring("bd://PLAYLIST:".length()).split("\\.MARK:");
            playlist = Disc.get().playlist(Integer.parseInt(parts[0]));
            if (playlist != null && parts.length > 1) base = playlist.marks[Integer.parseInt(parts[1])];
        } catch (RuntimeException e) {
            playlist = null;
        }
        if (playlist == null) throw new IncompatibleSourceException("not on the disc: " + url);
        // Goes straight to Realized and posts no RealizeCompleteEvent, whereas a JMF player comes
        // from the Manager Unrealized and is realized only by realize().
        state = Realized;
    }

    public int getPlaylistNumber() {
        return playlist.number;
    }

    public synchronized double time() {
        return state == Started ? base + (System.nanoTime() - startedAt) / 1e9 * rate : base;
    }

    public void start() {
        Player before = Engine.present(this);
        if (before != null && before != this) before.stop();
        synchronized (this) {
            if (state == Started) return;
            startedAt = System.nanoTime();
            lastTick = base;
            state = Started;
            RegisterAccess.getInstance().setPSR(5, playlist.chapterAt(base));
            // The StartEvent always names Prefetched as the previous state, even from Realized,
            // and no realize or prefetch events come before it as they would in JMF.
            post(new StartEvent(this, Prefetched, Started, Started, new Time(base), new Time(System.nanoTime())));
            post(new MediaPresentedEvent(this));
        }
    }

    /**
     * Returns once the listeners have had the stop event (for at most 2 s), unless the caller holds
     * this player or is itself a listener on the event thread.
     */
    public void stop() {
        Future<?> delivered;
        synchronized (this) {
            if (state != Started) return;
            base = time();
            state = Prefetched;
            Engine.ended(this);
            delivered = post(new StopByRequestEvent(this, Started, Prefetched, Prefetched, new Time(base)));
        }
        if (Thread.holdsLock(this) || Engine.onEventThread()) return;
        try {
            delivered.get(2, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (Exception e) {
            // a listener that blocks or fails does not hold up the player
        }
    }

    /** Called by the engine's clock while this player presents: marks and the end. */
    public synchronized void tick() {
        if (state != Started) return;
        double now = Math.min(time(), playlist.seconds);
        for (int i = 0; i < playlist.marks.length; i++) {
            if (playlist.marks[i] > lastTick && playlist.marks[i] <= now) markReached(i);
        }
        lastTick = now;
        if (now >= playlist.seconds) {
            base = playlist.seconds;
            state = Prefetched;
            Engine.ended(this);
            post(new EndOfMediaEvent(this, Started, Prefetched, Prefetched, new Time(base)));
        }
    }

    private void markReached(int mark) {
        RegisterAccess.getInstance().setPSR(5, mark + 1);
        final PlaybackMarkEvent event = new PlaybackMarkEvent(this, mark);
        final List<PlaybackListener> targets = new ArrayList<PlaybackListener>(playbackListeners);
        Engine.post(new Runnable() {
            public void run() {
                for (PlaybackListener l : targets) l.markReached(event);
            }
        });
    }

    public synchronized void setMediaTime(Time time) {
        base = Math.max(0, Math.min(time.getSeconds(), playlist.seconds));
        startedAt = System.nanoTime();
        lastTick = base;
        if (state == Started) RegisterAccess.getInstance().setPSR(5, playlist.chapterAt(base));
        post(new MediaTimePositionChangedEvent(this));
    }

    public Time getMediaTime() {
        return new Time(time());
    }

    public long getMediaNanoseconds() {
        return (long) (time() * 1e9);
    }

    public synchronized float setRate(float newRate) {
        base = time();
        startedAt = System.nanoTime();
        rate = newRate;
        post(new RateChangeEvent(this, rate));
        return rate;
    }

    public float getRate() {
        return rate;
    }

    public synchronized int getState() {
        return state;
    }

    public int getTargetState() {
        return getState();
    }

    public Time getDuration() {
        return new Time(playlist.seconds);
    }

    private Future<?> post(final ControllerEvent event) {
        final List<ControllerListener> targets;
        synchronized (listeners) {
            targets = new ArrayList<ControllerListener>(listeners);
        }
        return Engine.post(new Runnable() {
            public void run() {
                for (ControllerListener l : targets) l.controllerUpdate(event);
            }
        });
    }

    private void selected() {
        final MediaSelectEvent event = new MediaSelectEvent(this);
        final List<MediaSelectListener> targets = new ArrayList<MediaSelectListener>(selectListeners);
        Engine.post(new Runnable() {
            public void run() {
                for (MediaSelectListener l : targets) l.selectionComplete(event);
            }
        });
    }

    private static void check(int number, int count, String what) {
        if (number < 1 || number > count) throw new IllegalArgumentException(what + " " + number + " not in the playlist");
    }

    public void addControllerListener(ControllerListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void removeControllerListener(ControllerListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public Control getControl(String name) {
        for (Object c : controls) {
            for (Class<?> type : c.getClass().getInterfaces()) if (type.getName().equals(name)) return (Control) c;
        }
        return null;
    }

    public Control[] getControls() {
        Control[] all = new Control[controls.length];
        System.arraycopy(controls, 0, all, 0, all.length);
        return all;
    }

    private abstract class BaseControl implements Control {
        public Component getControlComponent() {
            return null;
        }
    }

    private final class Audio extends BaseControl implements PrimaryAudioControl {
        public void selectStreamNumber(int num) {
            check(num, playlist.audio, "audio stream");
            RegisterAccess.getInstance().setPSR(1, num);
            selected();
        }
    }

    private final class Subtitles extends BaseControl implements SubtitlingControl, SubtitlingLanguageControl {
        public void selectStreamNumber(int num) {
            check(num, playlist.subtitles, "subtitle stream");
            RegisterAccess registers = RegisterAccess.getInstance();
            registers.setPSR(2, (registers.getPSR(2) & ~0xFF) | num);
            selected();
        }

        public boolean setSubtitling(boolean on) {
            RegisterAccess registers = RegisterAccess.getInstance();
            int psr2 = registers.getPSR(2);
            registers.setPSR(2, on ? psr2 | 0x80000000 : psr2 & 0x7FFFFFFF);
            return psr2 < 0;
        }
    }

    private final class Angles extends BaseControl implements AngleControl {
        public int getAvailableAngles() {
            return playlist.angles;
        }

        public int getCurrentAngle() {
            return angle;
        }

        public void selectAngle(int number) {
            check(number, playlist.angles, "angle");
            angle = number;
            RegisterAccess.getInstance().setPSR(3, number);
            selected();
        }
    }

    private final class Playback extends BaseControl implements PlaybackControl {
        public void addPlaybackControlListener(PlaybackListener listener) {
            playbackListeners.add(listener);
        }

        public void skipToMark(int mark) {
            setMediaTime(new Time(playlist.marks[mark]));
        }
    }

    private final class Select extends BaseControl implements MediaSelectControl {
        public void addMediaSelectListener(MediaSelectListener listener) {
            selectListeners.add(listener);
        }
    }

    // The rest of JMF's Player interface: not used by the disc application.
    public Component getVisualComponent() {
        return null;
    }

    public GainControl getGainControl() {
        return null;
    }

    public Component getControlPanelComponent() {
        return null;
    }

    public void addController(Controller c) {
    }

    public void removeController(Controller c) {
    }

    /**
     * Empty here, unlike JMF, where realize, prefetch and deallocate change the state and post
     * RealizeCompleteEvent, PrefetchCompleteEvent or DeallocateEvent.
     */
    public void realize() {
    }

    public void prefetch() {
    }

    public void deallocate() {
    }

    public void close() {
        // Only stops the player; a JMF player also posts ControllerClosedEvent and cannot be used
        // after closing.
        stop();
    }

    public Time getStartLatency() {
        return LATENCY_UNKNOWN;
    }

    /**
     * The time base is ignored rather than checked; JMF may throw IncompatibleTimeBaseException.
     */
    public void setTimeBase(TimeBase master) {
    }

    public void syncStart(Time at) {
        // The given time is ignored and playback starts at once, unlike JMF, which starts when the
        // time base reaches that time.
        start();
    }

    /**
     * The stop time is ignored; a JMF player would stop on reaching it.
     */
    public void setStopTime(Time stopTime) {
    }

    /**
     * Gives null here, where JMF gives Clock.RESET when no stop time is set.
     */
    public Time getStopTime() {
        return null;
    }

    public Time getSyncTime() {
        return getMediaTime();
    }

    /**
     * Gives null, where a JMF clock always has a time base.
     */
    public TimeBase getTimeBase() {
        return null;
    }

    public Time mapToTimeBase(Time t) {
        // Returned unchanged; JMF maps media time to time-base time and throws
        // ClockStoppedException when the clock is not started.
        return t;
    }
}
