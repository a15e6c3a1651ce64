/*
 * Runs the Updater titles against a local HTTP server that serves files from stubs/bdlive and is
 * reached through the http proxy system properties. Before each test the binding unit folder for
 * the disc's org and id is created and emptied, and the server is stopped after each test.
 * runTitle sets GPR 0, starts a title and waits until it and the titles it leads to have been
 * recorded, then returns that run's title numbers. The tests check which titles ran, which files
 * are left in the binding unit and what GPR 0 ends as.
 */
package com.dornerel.bluray;

import static com.dornerel.DiscPlayer.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import org.bluray.system.RegisterAccess;
import player.BdLiveServer;
import player.Disc;
import player.Engine;
import player.Titles;

/** The Updater title (4, then 3) against the BD-Live server stand-in, reached as the HTTP proxy. */
public class UpdaterTest {
    /**
     * aMissingUpdateLeavesNoFiles replaces it with a server on the same port; whichever is current
     * is stopped after each test.
     */
    private HttpServer server;
    /**
     * Built from the bindingunit root property plus the disc's org and id settings; every file the
     * tests check lives here.
     */
    private final File bindingUnit = new File(System.getProperty("bluray.bindingunit.root"),
        Disc.get().setting("org") + "/" + Disc.get().setting("id"));

    @Before
    public void serverAsProxy() throws Exception {
        // Port 0 lets the system pick a free port, which is then read back from the server for the
        // proxy setting.
        server = BdLiveServer.start(0, new File("stubs/bdlive").getAbsoluteFile());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        bindingUnit.mkdirs();
        // Removes files left by an earlier test, so each test's existence checks start from an
        // empty folder.
        for (File f : bindingUnit.listFiles()) f.delete();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Starts the title with GPR 0 set and waits until the titles it leads to have started. */
    private static List<Integer> runTitle(int title, int gpr0, int titlesThen) throws Exception {
        RegisterAccess.getInstance().setGPR(0, gpr0);
        // The expected size is what was already recorded, plus the started title, plus titlesThen
        // more; with 5 recorded and titlesThen 2, the wait ends at 8.
        final int count = Titles.started().size() + 1 + titlesThen;
        Titles.start(title);
        waitFor("the titles to start", new Callable<Boolean>() {
            public Boolean call() {
                return Titles.started().size() >= count;
            }
        });
        List<Integer> started = Titles.started();
        // The sublist runs from count-1-titlesThen to count; with count 8 and titlesThen 2 that is
        // indices 5 to 7, the three titles of this run, and anything recorded beyond count is left
        // out.
        return started.subList(count - 1 - titlesThen, count);
    }

    @Test
    public void downloadThenExtractThenTheDiscMenu() throws Exception {
        // Title 4 with GPR 0 at 0 leads to titles 3 and then 2, and playlist 999 is played on the
        // way. update.zip is then absent while update.xml and update.sf are present, and GPR 0
        // ends at 2.
        assertArrayEquals(new Object[] {4, 3, 2}, runTitle(4, 0, 2).toArray());
        assertTrue(Engine.presented().contains(999));
        assertTrue(new File(bindingUnit, "default.txt").isFile());
        assertTrue(new File(bindingUnit, "default.zip").isFile());
        assertFalse(new File(bindingUnit, "update.zip").exists());
        assertTrue(new File(bindingUnit, "update.xml").isFile());
        assertTrue(new File(bindingUnit, "update.sf").isFile());
        assertEquals(2, RegisterAccess.getInstance().getGPR(0));

        // the same update again: nothing is downloaded but update.txt, which is dropped
        int infoPlays = count(Engine.presented(), 999);
        assertArrayEquals(new Object[] {4, 3, 2}, runTitle(4, 0, 2).toArray());
        assertEquals(infoPlays, count(Engine.presented(), 999));
        assertFalse(new File(bindingUnit, "update.txt").exists());

        // GPR 0 == 2 goes to the extraction title; a negative GPR 0 to the disc menu
        RegisterAccess.getInstance().setGPR(4, 2);
        // GPR 4 is 2 before this run and 0 after it.
        assertArrayEquals(new Object[] {4, 3, 2}, runTitle(4, 2, 2).toArray());
        assertEquals(0, RegisterAccess.getInstance().getGPR(4));
        // With GPR 0 at -1, title 4 goes straight to title 2.
        assertArrayEquals(new Object[] {4, 2}, runTitle(4, -1, 1).toArray());
    }

    @Test
    public void anUpdateWithoutItsVersionFileIsDownloadedAgain() throws Exception {
        // An empty default.zip with no default.txt beside it, since the folder was emptied; the
        // run still downloads, and default.txt and update.xml are then present.
        new FileOutputStream(new File(bindingUnit, "default.zip")).close();
        assertArrayEquals(new Object[] {4, 3, 2}, runTitle(4, 0, 2).toArray());
        assertTrue(new File(bindingUnit, "default.txt").isFile());
        assertTrue(new File(bindingUnit, "update.xml").isFile());
    }

    @Test
    public void aServerThatIsDownLeavesNoFiles() throws Exception {
        // With the server stopped, title 4 goes straight to title 2, the folder stays empty and
        // GPR 0 ends at 1.
        server.stop(0);
        assertArrayEquals(new Object[] {4, 2}, runTitle(4, 0, 1).toArray());
        assertEquals(0, bindingUnit.list().length);
        assertEquals(1, RegisterAccess.getInstance().getGPR(0));
    }

    @Test
    public void aMissingUpdateLeavesNoFiles() throws Exception {
        server.stop(0);
        // A new server on the same port serves an empty folder, so the proxy settings still point
        // at it but no update files are found.
        File empty = new File("target/player/empty-bdlive");
        empty.mkdirs();
        server = BdLiveServer.start(server.getAddress().getPort(), empty.getAbsoluteFile());
        assertArrayEquals(new Object[] {4, 2}, runTitle(4, 0, 1).toArray());
        assertEquals(0, bindingUnit.list().length);
    }

    @Test
    public void zipEntriesOutsideTheFolderAreRefused() throws Exception {
        // A zip whose only entry name climbs to the parent folder with ..; title 3 with GPR 0 at 1
        // must not write beside the binding unit, and it ends with GPR 0 at -1 before title 2
        // runs.
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(bindingUnit, "default.zip")));
        zip.putNextEntry(new ZipEntry("../outside.txt"));
        zip.write("x".getBytes());
        zip.close();
        assertArrayEquals(new Object[] {3, 2}, runTitle(3, 1, 1).toArray());
        assertFalse(new File(bindingUnit.getParentFile(), "outside.txt").exists());
        assertEquals(-1, RegisterAccess.getInstance().getGPR(0));
    }

    /**
     * Counts how many times value occurs in list; each Integer entry is unboxed for the
     * comparison.
     */
    private static int count(List<Integer> list, int value) {
        int n = 0;
        for (int i : list) if (i == value) n++;
        return n;
    }
}
