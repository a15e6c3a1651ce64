/*
 * Checks that changing the feature's audio stream selects the angle that ValueStore links to the
 * new audio and subtitle pair.
 */
package com.dornerel.bluray;

import static com.dornerel.DiscPlayer.*;
import static org.junit.Assert.assertEquals;

import java.util.concurrent.Callable;

import org.bluray.media.PrimaryAudioControl;
import org.junit.Test;

import player.Engine;

/** Angles linked to stream pairs, from disc settings the disc itself lacks. */
public class AngleSyncTest {

    @Test
    public void theAngleLinkedToTheNewStreamsIsSelected() throws Exception {
        startDisc();
        waitForFocus("SetupMenu", "btn_01");
        // The record holds key, audio stream, subtitle stream and angle, so the FEAT pair (2, 3)
        // links to angle 2.
        DiscSettings.pendingEntries = records(new Object[] {"FEAT", "2", "3", "2"});
        press(OK);
        waitForFocus("MainMenu", "btn_Start");
        press(OK);
        waitForPlaying("FEAT");
        // PSR 3 holds the angle; the first setup variant starts FEAT on audio 1 with subtitle 3,
        // so switching audio to 2 forms the linked pair.
        assertEquals(0, psr(3));
        ((PrimaryAudioControl) Engine.presenting().getControl(PrimaryAudioControl.class.getName())).selectStreamNumber(2);
        waitFor("angle 2", new Callable<Boolean>() {
            public Boolean call() {
                return psr(3) == 2;
            }
        });
    }
}
