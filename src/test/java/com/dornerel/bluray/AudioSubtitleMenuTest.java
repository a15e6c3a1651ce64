/*
 * Walks the settings submenu of the first setup variant: its toggle buttons reflect the stored
 * FEAT streams, and each choice writes the audio into the FEAT value and the subtitle into its
 * limit and display flag, which Settings keeps and PSR 1 and PSR 2 then show.
 */
package com.dornerel.bluray;

import static com.dornerel.DiscPlayer.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dornerel.ui.Settings;

import org.junit.Test;

public class AudioSubtitleMenuTest {

    @Test
    public void choicesAreStoredAndAppliedToTheFeature() throws Exception {
        startDisc(1);
        waitForFocus("MainMenu", "btn_Start");
        press(OK);
        waitForPlaying("FEAT");
        // the stored FEAT streams were applied at the start: audio 1, subtitle 3 shown
        assertEquals(1, psr(1));
        // In PSR 2 the top bit is the subtitle display flag and the low bits the stream, so
        // 0x80000003 is subtitle 3 shown.
        assertEquals(0x80000003, psr(2));

        press(POPUP);
        waitForFocus("MainMenu", "btn_Start");
        press(RIGHT);
        press(RIGHT);
        press(OK);
        waitForFocus("SubmenuSettings", "btn_Audio_01");
        // With subtitle 3 and only two subtitle buttons, no subtitle button matches, and the off
        // button carries the toggled look.
        assertTrue(toggled("SubmenuSettings", "btn_Audio_01"));
        assertFalse(toggled("SubmenuSettings", "btn_Audio_02"));
        assertFalse(toggled("SubmenuSettings", "btn_Sub_01"));
        assertTrue(toggled("SubmenuSettings", "btn_Sub_off"));

        press(DOWN);
        waitForFocus("SubmenuSettings", "btn_Audio_02");
        press(OK);
        // audio 2; subtitle 3 is past the menu's two, so ValueStore's default for audio 2 applies
        assertEquals(2, Settings.getInstance().getValue("FEAT"));
        assertEquals(4, Settings.getInstance().getLimit("FEAT"));
        assertEquals(2, psr(1));
        assertEquals(0x80000004, psr(2));

        press(RIGHT);
        waitForFocus("SubmenuSettings", "btn_Sub_01");
        press(OK);
        // Choosing subtitle 1 sets limit 1 and turns display on, so PSR 2 reads 0x80000001 and the
        // toggled look moves from off to Sub_01.
        assertEquals(1, Settings.getInstance().getLimit("FEAT"));
        assertTrue(Settings.getInstance().isEnabled("FEAT"));
        assertEquals(0x80000001, psr(2));
        assertTrue(toggled("SubmenuSettings", "btn_Sub_01"));
        assertFalse(toggled("SubmenuSettings", "btn_Sub_off"));

        press(DOWN);
        waitForFocus("SubmenuSettings", "btn_Sub_02");
        press(DOWN);
        waitForFocus("SubmenuSettings", "btn_Sub_off");
        press(OK);
        // subtitles off: ValueStore's default for audio 2 is looked up again
        assertEquals(4, Settings.getInstance().getLimit("FEAT"));
        assertTrue(Settings.getInstance().isEnabled("FEAT"));
        assertEquals(0x80000004, psr(2));
    }
}
