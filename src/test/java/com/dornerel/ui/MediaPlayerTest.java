/*
 * Drives MediaPlayer and checks its effect through player.Engine: presented(), a list of the
 * playlist numbers presented so far, and presenting(), the current presentation with its time and
 * playlist number. Results that come later are polled with DiscPlayer.waitFor until a condition
 * holds. The tests cover a playlist the disc lacks, seeking with playAt, another player becoming
 * current, and repeat.
 */
package com.dornerel.ui;

import static com.dornerel.DiscPlayer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.Test;

import player.Engine;

public class MediaPlayerTest {

    @Test
    public void aPlaylistTheDiscLacksPlaysNothing() {
        // The count taken first lets the check below see whether the missing playlist presented
        // anything.
        int presented = Engine.presented().size();
        MediaPlayer current = PlayerManager.getInstance().getCurrentPlayer();
        MediaPlayer missing = new MediaPlayer("bd://PLAYLIST:00042", "X");
        missing.play();
        missing.playAt(3);
        missing.stop();
        // No new presentation and an unchanged current player: play, playAt and stop on the
        // missing playlist leave no visible trace.
        assertEquals(presented, Engine.presented().size());
        assertSame(current, PlayerManager.getInstance().getCurrentPlayer());
    }

    @Test
    public void playAtSeeksOnceStartedOrAtOnceWhilePlaying() throws Exception {
        MediaPlayer feature = new MediaPlayer("bd://PLAYLIST:00001", "FEAT");
        PlayerManager.getInstance().addPlayer(feature);
        feature.playAt(35);
        waitFor("the seek after the start", new Callable<Boolean>() {
            public Boolean call() {
                return Engine.presenting() != null && Engine.presenting().time() >= 35;
            }
        });
        // After the seek to 35 the feature reports 4; once another player plays, it reports 1.
        assertEquals(4, feature.getStreamNumber());
        feature.playAt(95);
        waitFor("the seek while playing", new Callable<Boolean>() {
            public Boolean call() {
                return Engine.presenting().time() >= 95;
            }
        });

        // another player becomes the current one: the feature's chapter is no longer read
        MediaPlayer other = new MediaPlayer("bd://PLAYLIST:00011", "MENU");
        other.play();
        assertEquals(1, feature.getStreamNumber());
        assertTrue(Engine.presenting().getPlaylistNumber() == 11);
    }

    @Test
    public void repeatPlaysFromTheStartAgainUntilItIsTurnedOff() throws Exception {
        MediaPlayer menu = new MediaPlayer("bd://PLAYLIST:00471", "MENU");
        menu.setRepeat(true);
        menu.play();
        waitFor("the second round from the start", new Callable<Boolean>() {
            public Boolean call() {
                // A second entry of 471 with a time under 0.5 means playback went back to the
                // start.
                return rounds() >= 2 && Engine.presenting().time() < 0.5;
            }
        });

        menu.setRepeat(false);
        // Rounds are counted only after a first wait, so a round still starting when repeat went
        // off is included; the second wait must then add none.
        Thread.sleep(1500);
        int rounds = rounds();
        Thread.sleep(1500);
        assertEquals(rounds, rounds());
        assertEquals(null, Engine.presenting());
    }

    private static int rounds() {
        // Each appearance of 471 in the presented list counts as one round.
        return java.util.Collections.frequency(Engine.presented(), 471);
    }
}
