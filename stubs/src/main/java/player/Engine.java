/* Stand-in for the Blu-ray player: its media engine's clock and event thread, plugged into JMF. */
package player;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

import javax.media.PackageManager;

import player.media.content.bd.Handler;

/**
 * JMF finds the engine through the "player" prefix: player.media.protocol.bd.DataSource for bd://
 * locators and player.media.content.bd.Handler as their Player. Events go out in order on one
 * event thread; a clock thread moves the presenting playlist on.
 */
public final class Engine {
    private static boolean registered;
    private static volatile Thread eventThread;
    private static Handler presenting;
    private static final List<Integer> PRESENTED = new ArrayList<Integer>();
    private static final ExecutorService EVENTS = Executors.newSingleThreadExecutor(new ThreadFactory() {
        public Thread newThread(Runnable r) {
            eventThread = new Thread(r, "player-events");
            eventThread.setDaemon(true);
            return eventThread;
        }
    });

    public static synchronized void register() {
        if (registered) return;
        registered = true;
        Vector protocols = PackageManager.getProtocolPrefixList();
        protocols.add(0, "player");
        PackageManager.setProtocolPrefixList(protocols);
        Vector contents = PackageManager.getContentPrefixList();
        contents.add(0, "player");
        PackageManager.setContentPrefixList(contents);
        Thread clock = new Thread("player-clock") {
            public void run() {
                while (true) {
                    Handler p = presenting();
                    if (p != null) p.tick();
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };
        clock.setDaemon(true);
        clock.start();
    }

    /**
     * Posts an event delivery to the event thread; a listener's failure is printed. The future is
     * done once the delivery has run.
     */
    public static Future<?> post(final Runnable delivery) {
        return EVENTS.submit(new Runnable() {
            public void run() {
                try {
                    delivery.run();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        });
    }

    /** True on the event thread, where listeners run. */
    public static boolean onEventThread() {
        return Thread.currentThread() == eventThread;
    }

    /** The player whose playlist is presented, or null. */
    public static synchronized Handler presenting() {
        return presenting;
    }

    /** Makes p the presenting player and returns the one it replaces. */
    public static synchronized Handler present(Handler p) {
        Handler before = presenting;
        presenting = p;
        PRESENTED.add(p.getPlaylistNumber());
        return before;
    }

    /** The playlists presented so far, in order. */
    public static synchronized List<Integer> presented() {
        return new ArrayList<Integer>(PRESENTED);
    }

    /** Clears the presenting player if it is still p. */
    public static synchronized void ended(Handler p) {
        if (presenting == p) presenting = null;
    }
}
