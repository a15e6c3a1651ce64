package com.dornerel;

import static org.junit.Assert.assertTrue;

import com.dornerel.bluray.DiscSettings;
import com.dornerel.ui.MediaPlayer;
import com.dornerel.ui.PlayerManager;
import com.dornerel.ui.Screen;
import com.dornerel.ui.ScreenManager;

import java.util.concurrent.Callable;

import org.dvb.event.EventManager;

import player.Titles;

/**
 * Drives the disc application the way the stand-in player does: it starts the disc's title,
 * presses remote keys and waits for what the application shows and plays.
 */
public final class DiscPlayer {
    public static final int OK = 10;
    public static final int UP = 38;
    public static final int DOWN = 40;
    public static final int LEFT = 37;
    public static final int RIGHT = 39;
    public static final int POPUP = 461;

    private DiscPlayer() {
    }

    /** Starts title 2 (BlurayXlet) with this JVM's classes, so the test sees its singletons. */
    public static void startDisc() {
        Titles.start(2, DiscPlayer.class.getClassLoader());
    }

    public static void press(int code) {
        EventManager.getInstance().press(code);
    }

    /** Waits for the condition, then lets the application finish what it is doing (keys stay blocked until then). */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            try {
                if (Boolean.TRUE.equals(condition.call())) {
                    Thread.sleep(300);
                    return;
                }
            } catch (RuntimeException e) {
                // not there yet
            }
            Thread.sleep(20);
        }
        assertTrue("timed out waiting for " + what, false);
    }

    /** Waits until the named playlist player is the current one and presents. */
    public static void waitForPlaying(final String name) throws Exception {
        waitFor(name + " playing", new Callable<Boolean>() {
            public Boolean call() {
                MediaPlayer p = PlayerManager.getInstance().getCurrentPlayer();
                return p != null && p.getName().equals(name) && player.Engine.presenting() != null;
            }
        });
    }

    /** The number of the playlist the player presents, or 0. */
    public static int playlist() {
        player.media.content.bd.Handler p = player.Engine.presenting();
        return p == null ? 0 : p.getPlaylistNumber();
    }

    /** DiscSettings record Vectors, as the disc's settings hold them. */
    public static java.util.Vector[] records(Object[]... records) {
        java.util.Vector[] vectors = new java.util.Vector[records.length];
        for (int i = 0; i < records.length; i++) {
            vectors[i] = new java.util.Vector(java.util.Arrays.asList(records[i]));
        }
        return vectors;
    }

    /** The player register value. */
    public static int psr(int number) {
        return org.bluray.system.RegisterAccess.getInstance().getPSR(number);
    }

    /** Whether a toggle button of a registered screen shows its toggled look. */
    public static boolean toggled(String screen, String widget) throws Exception {
        java.lang.reflect.Field f = com.dornerel.ui.ToggleButton.class.getDeclaredField("toggled");
        f.setAccessible(true);
        return f.getBoolean(ScreenManager.getInstance().find(screen).findWidget(widget));
    }

    /** Two-digit button label: button("btn_Chapter_", 7) is btn_Chapter_07. */
    public static String button(String prefix, int number) {
        return prefix + (number < 10 ? "0" : "") + number;
    }

    /** Starts the disc and chooses a setup variant on the setup menu: 1 (btn_01) or 2 (btn_02). */
    public static void startDisc(int variant) throws Exception {
        startDisc();
        waitForFocus("SetupMenu", "btn_01");
        if (variant == 2) {
            press(DOWN);
            waitForFocus("SetupMenu", "btn_02");
        }
        press(OK);
    }

    /** Starts the disc to its setup menu, with disc settings of two one-chapter episodes and no feature chapters. */
    public static void startDiscOfTwoEpisodes() throws Exception {
        startDisc();
        waitForFocus("SetupMenu", "btn_01");
        DiscSettings.frameOffsets = new int[] {1, 1};
        DiscSettings.sceneLengths = new int[0];
    }

    /** On a disc of episodes without feature chapters: Start plays episode 1, and the settings menu opens over it. */
    public static void openSettingsOverFirstEpisode() throws Exception {
        waitForFocus("MainMenu", "btn_Start");
        press(OK);
        waitForPlaying("EP01");
        press(POPUP);
        waitForFocus("MainMenu", "btn_Start");
        press(RIGHT);
        waitForFocus("MainMenu", "btn_Episodes");
        press(RIGHT);
        waitForFocus("MainMenu", "btn_Settings");
        press(OK);
    }

    /** Waits until the registered screen is active, or inactive. */
    public static void waitForActive(final String screen, final boolean active) throws Exception {
        waitFor(screen + (active ? " active" : " inactive"), new Callable<Boolean>() {
            public Boolean call() {
                return ScreenManager.getInstance().find(screen).isActive() == active;
            }
        });
    }

    /** Waits until the named screen is current and active and the named item is focused. */
    public static void waitForFocus(final String screen, final String item) throws Exception {
        waitFor(screen + " with " + item + " focused", new Callable<Boolean>() {
            public Boolean call() {
                Screen s = ScreenManager.getInstance().getCurrent();
                return s != null && s.getLabel().equals(screen) && s.isActive() && s.getSelectedItem() != null
                    && s.getSelectedItem().getLabel().equals(item);
            }
        });
    }
}
