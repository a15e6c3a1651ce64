/*
 * Calls DiscSettings.persistSettings on static fields and checks what it writes into Settings,
 * featureCount, featureEnabled and the out-entry Vectors. The FEAT limit comes from ValueStore for
 * the chosen audio stream unless featureForced picks featureDefault, and the totals and out
 * entries derive from the scene and section counts and the in entries.
 */
package com.dornerel.bluray;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dornerel.store.ChapterEntry;
import com.dornerel.store.ValueStore;
import com.dornerel.ui.Settings;

import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

public class DiscSettingsTest {

    /**
     * The static fields outlive a test, so each test starts from empty counts and Vectors, with
     * featureForced off and a default limit of 2.
     */
    @Before
    public void reset() {
        DiscSettings.featureSizes = new int[0];
        DiscSettings.sceneTitleCounts = new int[0];
        DiscSettings.sectionSizes = new int[0];
        DiscSettings.featureTotal = 0;
        DiscSettings.sfTotal = 0;
        DiscSettings.trTotal = 0;
        DiscSettings.sfEntriesIn = new Vector();
        DiscSettings.sfEntriesOut = new Vector();
        DiscSettings.trEntriesIn = new Vector();
        DiscSettings.trEntriesOut = new Vector();
        DiscSettings.featureForced = false;
        DiscSettings.featureDefault = 2;
    }

    @Test
    public void featureLimitComesFromValueStoreUnlessForced() {
        // FEAT audio 1 is stored with subtitle 3 and display on.
        ValueStore.getInstance().setEntry("FEAT", "1", "3", "true");
        DiscSettings.featureIndex = 1;
        DiscSettings.persistSettings();
        Settings settings = Settings.getInstance();
        assertEquals(1, settings.getValue("FEAT"));
        assertEquals(3, settings.getLimit("FEAT"));
        assertTrue(settings.isEnabled("FEAT"));
        assertEquals(3, DiscSettings.featureCount);
        assertTrue(DiscSettings.featureEnabled);

        // Forced, the limit is featureDefault 2 instead of the stored 3, while display stays on.
        DiscSettings.featureForced = true;
        DiscSettings.persistSettings();
        assertEquals(2, settings.getLimit("FEAT"));
        assertTrue(settings.isEnabled("FEAT"));

        // nothing stored for audio stream 7: the default limit, display off
        DiscSettings.featureForced = false;
        DiscSettings.featureIndex = 7;
        DiscSettings.persistSettings();
        assertEquals(7, settings.getValue("FEAT"));
        assertEquals(2, settings.getLimit("FEAT"));
        assertFalse(settings.isEnabled("FEAT"));
        // featureCount follows the limit, as it did with 3 above.
        assertEquals(2, DiscSettings.featureCount);
    }

    @Test
    public void specialsGetTheirAudioAndSubtitleStreams() {
        // The special features take sfIndexA as the SF value and sfIndexB as its limit.
        DiscSettings.sfIndexA = 2;
        DiscSettings.sfIndexB = 3;
        DiscSettings.persistSettings();
        assertEquals(2, Settings.getInstance().getValue("SF"));
        assertEquals(3, Settings.getInstance().getLimit("SF"));
    }

    @Test
    public void outEntriesAreBuiltFromInEntries() {
        // Scene counts 10 and 20 with two sf in entries on opener 8 and panel 2 (first buttons 5
        // and 9) give sfTotal 30 and three out entries. Section sizes 4 and 3 with one tr in entry
        // give trTotal 7 and two out entries.
        DiscSettings.sceneTitleCounts = new int[] {10, 20};
        DiscSettings.sfEntriesIn.add(new ChapterEntry("8", "2", "1", "5", "nuts"));
        DiscSettings.sfEntriesIn.add(new ChapterEntry("8", "2", "1", "9", "nuts"));
        DiscSettings.sectionSizes = new int[] {4, 3};
        DiscSettings.trEntriesIn.add(new ChapterEntry("2", "2", "1", "1", "nuts"));
        DiscSettings.persistSettings();

        assertEquals(30, DiscSettings.sfTotal);
        // Each pair is (index, target): the play that follows item index goes on to target.
        assertEntries(new int[][] {{10, 31}, {24, 9}, {28, 31}}, DiscSettings.sfEntriesOut);
        assertEquals(7, DiscSettings.trTotal);
        assertEntries(new int[][] {{4, 8}, {3, 3}}, DiscSettings.trEntriesOut);
    }

    @Test
    public void thumbnailIdIsTheDiscIdOnlyWhenItsImageIsOnTheDisc() {
        DiscSettings settings = DiscSettings.getInstance();
        settings.setDiscId("DEU");
        assertEquals("DEU", settings.resolveThumbnailId());
        settings.setDiscId("NLD");
        assertEquals("DEFAULT", settings.resolveThumbnailId());
        // Clearing bluray.vfs.root keeps the image from being found, so even DEU falls back to
        // DEFAULT, and the finally block restores the root for later tests.
        String root = System.clearProperty("bluray.vfs.root");
        try {
            settings.setDiscId("DEU");
            assertEquals("DEFAULT", settings.resolveThumbnailId());
        } finally {
            System.setProperty("bluray.vfs.root", root);
        }
    }

    /**
     * Compares the entries in order, by index and target, and requires each of them to have its
     * flag cleared.
     */
    private static void assertEntries(int[][] expected, Vector entries) {
        assertEquals(expected.length, entries.size());
        for (int i = 0; i < expected.length; i++) {
            ChapterEntry entry = (ChapterEntry) entries.elementAt(i);
            assertEquals("index of entry " + i, expected[i][0], entry.getIndex());
            assertEquals("target of entry " + i, expected[i][1], entry.getTarget());
            assertFalse(entry.isDisabled());
        }
    }
}
