/*
 * Checks the audio-description path: showAds loads the menu image, plays ADS and shows ADSMenu,
 * whose start button leads through BLCK to the FEAT setup and then MENU, while a second call ends
 * on BLCK without a key press.
 */
package com.dornerel.bluray;

import static com.dornerel.DiscPlayer.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.dornerel.ui.ImageCache;
import com.dornerel.ui.Settings;

import org.junit.Test;

/** The audio-description menu of a multi-angle disc; the setup variants clear isMultiAngle. */
public class AdsMenuTest {

    @Test
    public void adsMenuStartsTheFeatureSetupOrEndsByItself() throws Exception {
        startDisc();
        waitForFocus("SetupMenu", "btn_01");
        DiscSettings.trackNamesA = new String[] {"ads_start"};
        press(OK);
        waitForFocus("MainMenu", "btn_Start");
        // Set after the setup choice, which clears the flag, and followed by buildPlaylists so the
        // playlists are built with it.
        DiscSettings.isMultiAngle = true;
        PlaybackController.getInstance().buildPlaylists();

        PlaybackController.getInstance().showAds();
        assertNotNull(ImageCache.getInstance().get("ads_start"));
        waitForPlaying("ADS");
        assertEquals(91, playlist());
        waitForFocus("ADSMenu", "btn_StartAudiodiscriptiv");
        press(OK);
        waitForPlaying("BLCK");
        assertEquals(DiscSettings.titleIndex, Settings.getInstance().getValue("FEAT"));
        waitForPlaying("MENU");

        PlaybackController.getInstance().showAds();
        waitForPlaying("ADS");
        waitForPlaying("BLCK");
    }
}
