/*
 * Follows the feature's stream choices through menus and trailers. An audio switch made during the
 * feature is saved in Settings under FEAT when OK is pressed on the menu. Trailers then play with
 * their own stream registers, and the feature gets the saved values back in PSR 1 and 2. Reaching
 * the feature's end plays FOOT0, raises the FEAT limit, and returns to the MENU playlist with the
 * trailers submenu focused.
 */
package com.dornerel.bluray;

import static com.dornerel.DiscPlayer.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dornerel.ui.Settings;

import javax.media.Time;

import org.bluray.media.PrimaryAudioControl;
import org.junit.Test;

import player.Engine;

public class PlaybackChainTest {

    @Test
    public void featureStreamsAreRememberedAndTheFeatureEndLeadsBackToTheMenu() throws Exception {
        startDisc(1);
        waitForFocus("MainMenu", "btn_Start");
        press(OK);
        waitForPlaying("FEAT");
        // the viewer switches the audio with the player's own audio key
        ((PrimaryAudioControl) Engine.presenting().getControl(PrimaryAudioControl.class.getName())).selectStreamNumber(2);
        press(POPUP);
        waitForFocus("MainMenu", "btn_Start");
        // OK on Start while the feature plays leads to MENU here, and by then the stream saved for
        // FEAT must be in Settings.
        press(OK);
        waitForPlaying("MENU");
        Settings settings = Settings.getInstance();
        assertEquals(2, settings.getValue("FEAT"));
        assertEquals(3, settings.getLimit("FEAT"));
        assertTrue(settings.isEnabled("FEAT"));

        // a trailer gets the trailer streams
        waitForFocus("MainMenu", "btn_Start");
        press(LEFT);
        press(OK);
        waitForFocus("SubmenuTrailers", "btn_Trailer_01");
        press(OK);
        waitForPlaying("TR01");
        // PSR 1 and PSR 2 are the audio and subtitle stream registers; both hold 1 while a trailer
        // plays.
        assertEquals(1, psr(1));
        assertEquals(1, psr(2));
        waitForFocus("SubmenuTrailers", "btn_Trailer_02");
        press(DOWN);
        waitForFocus("MainMenu", "btn_Trailers");
        press(RIGHT);
        waitForFocus("MainMenu", "btn_Start");

        // the feature gets its remembered streams back
        press(OK);
        waitForPlaying("FEAT");
        assertEquals(2, psr(1));
        // The feature's values differ from the trailer's 1 and 1, showing they were restored from
        // Settings rather than left over.
        assertEquals(0x80000004, psr(2));

        // 119.8 seconds is just before the feature ends, so the end chain runs: FOOT0 as playlist
        // 479, the FEAT limit raised from 3 to 4, then MENU.
        Engine.presenting().setMediaTime(new Time(119.8));
        waitForPlaying("FOOT0");
        assertEquals(479, playlist());
        assertEquals(4, settings.getLimit("FEAT"));
        waitForPlaying("MENU");
        waitForFocus("SubmenuTrailers", "btn_Trailer_01");
    }
}
