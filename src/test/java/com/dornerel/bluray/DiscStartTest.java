/*
 * Checks the disc start: the two intro playlists, then MLSP with the setup menu built and its
 * images cached, ending with btn_01 focused.
 */
package com.dornerel.bluray;

import static com.dornerel.DiscPlayer.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.dornerel.ui.ImageCache;
import com.dornerel.ui.ScreenManager;

import org.junit.Test;

public class DiscStartTest {

    @Test
    public void introPlaylistsLeadToTheSetupMenu() throws Exception {
        startDisc();
        waitForPlaying("HEAD0");
        assertEquals(471, playlist());
        waitForPlaying("HEAD1");
        assertEquals(473, playlist());
        waitForPlaying("MLSP");
        assertEquals(21, playlist());
        assertNotNull(ScreenManager.getInstance().find("SetupMenu"));
        // setup_background must be a loaded image, not just a name, so its width reads 632.
        assertEquals(632, ImageCache.getInstance().get("setup_background").getWidth(null));
        assertNotNull(ImageCache.getInstance().get("setup_deutsch_s"));
        // PSR 18 "deu" names the disc's thumbnail
        assertNotNull(ImageCache.getInstance().get("DEU_thumbnail_large"));
        waitForFocus("SetupMenu", "btn_01");
    }
}
