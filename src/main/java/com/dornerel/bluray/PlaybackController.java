/*
 * Runs the disc application's playback flow: it creates named MediaPlayer instances for the disc's
 * playlists and reacts to each player's events. Start events push stored audio stream, subtitle
 * stream and subtitle display choices from Settings into the player. Stop and end-of-media events
 * read the current choices back from player status registers 1 and 2 and store them under
 * per-playlist keys. End-of-media events advance chains of numbered players (HEAD, PR, FOOT,
 * BEFORE_FEAT, EP, SF, TR); a chain's end leads to the setup playlist, the ads, menu loading in
 * the BLCK step, or the main menu with a button focused. registerListeners creates the HEAD and
 * setup players and buildPlaylists the rest, and an idle timer plays a SETUP playlist after a
 * minute unless it is restarted.
 */
package com.dornerel.bluray;

import com.dornerel.store.ChapterEntry;
import com.dornerel.store.SetupMenu;
import com.dornerel.store.ValueStore;

import com.dornerel.ui.AssetLoader;
import com.dornerel.ui.BaseApp;
import com.dornerel.ui.LoadingScreen;
import com.dornerel.ui.MediaEventListener;
import com.dornerel.ui.MediaPlayer;
import com.dornerel.ui.MediaSelectionListener;
import com.dornerel.ui.PlaybackEventListener;
import com.dornerel.ui.PlayerManager;
import com.dornerel.ui.ScreenManager;
import com.dornerel.ui.ScreenRenderer;
import com.dornerel.ui.Settings;

import java.awt.Rectangle;
import java.lang.reflect.Constructor;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.media.ControllerEvent;
import javax.media.EndOfMediaEvent;
import javax.media.RateChangeEvent;
import javax.media.StartEvent;
import javax.media.StopByRequestEvent;

import org.bluray.media.AngleControl;
import org.bluray.media.AudioControl;
import org.bluray.media.SubtitlingControl;
import org.bluray.system.RegisterAccess;
import org.davic.media.MediaPresentedEvent;
import org.davic.media.MediaTimePositionChangedEvent;
import org.davic.media.SubtitlingLanguageControl;
import org.davic.resources.ResourceClient;
import org.davic.resources.ResourceProxy;
import org.havi.ui.HGraphicsConfigTemplate;
import org.havi.ui.HGraphicsConfiguration;
import org.havi.ui.HGraphicsDevice;
import org.havi.ui.HScreen;
import org.havi.ui.HScreenDevice;

/**
 * Single listener for every MediaPlayer that PlayerManager knows. Events are routed by the player
 * name given in registerListeners and buildPlaylists, and the static flags carry state between
 * players and the navigation helpers.
 */
public final class PlaybackController extends BaseApp implements MediaEventListener, MediaSelectionListener, PlaybackEventListener, ResourceClient {
    /**
     * Created on the first getInstance call and shared from then on; the BLCK end-of-media branch
     * and the trailer resume path reach the controller through getInstance rather than through
     * this.
     */
    private static PlaybackController instance;
    /**
     * Pending idle timer, or null when none is scheduled; startIdleTimer replaces it and
     * cancelIdleTimer cancels and clears it, so this class keeps at most one timer of its own at a
     * time.
     */
    private Timer timer;
    /**
     * Set true at the end of the BLCK end-of-media branch. Until then, presented events for
     * feature, episode and menu playlists leave the menu screens alone, and end-of-media events
     * for FOOT, BEFORE_FEAT, FEAT, EP, SF and TR players are ignored.
     */
    private boolean menuReady = false;
    /**
     * Set by showAds just before the ADS playlist plays, so that the ADS player's
     * MediaPresentedEvent switches to and enters the ADSMenu screen.
     */
    private boolean adsShown = false;
    /**
     * Set by showSetup once the SetupMenu screen is registered; the MLSP player's
     * MediaPresentedEvent then switches to and enters that screen.
     */
    private boolean setupShown = false;
    /**
     * Set only after every menu screen chosen in the BLCK branch registered without an exception;
     * it gates the same event handling as menuReady and tells IdleTask whether Settings may be
     * reset.
     */
    private boolean assetsLoaded = false;
    /**
     * Marks that the FEAT audio value came from defaultAngle for an episode listed in
     * DiscSettings.angleSizes. Starts of listed episodes reapply defaultAngle, starts of unlisted
     * episodes reset the value to 1, and stop or end events clear the flag once PSR 1 shows a
     * different audio stream.
     */
    public static boolean angleSwitched = false;
    /**
     * Audio stream number written to the FEAT settings for listed episodes while angleSwitched
     * holds, and compared with PSR 1 when an episode stops or ends to see whether the user picked
     * another audio stream.
     */
    public static int defaultAngle = 1;
    /**
     * While true, navigateSpecial and navigateTrailer chain special or trailer playlists one after
     * another up to resumeIndex instead of returning to the menu. It is cleared when a feature,
     * episode or menu playlist is presented past the menu checks, and when a chain ends.
     */
    public static boolean skipMode = false;
    /**
     * When true, a presented feature or episode does not make the main menu current, and an ended
     * episode plays the next episode directly. Starting any SF or TR playlist clears it.
     */
    public static boolean suppressed = false;
    /**
     * Exclusive upper bound for the chapter numbers a skipMode chain plays; navigation resets it
     * to 0 when the chain ends. Example: resumeIndex 4 with the menu enabled lets SF01 lead to
     * SF02 and SF02 to SF03, and SF03's end stops the chain.
     */
    public static int resumeIndex = 0;
    /**
     * Chapter number whose menu button gets focus when a skipMode chain ends; navigateSpecial and
     * navigateTrailer read it and then reset it to 0.
     */
    public static int savedIndex = 0;
    /**
     * Cleared when any playlist other than FEAT, EP or BEFORE_FEAT starts. While set, an ended
     * feature or episode goes to the special named by defaultSubtitleKey instead of the normal
     * menu path, and stopping or ending the feature restores the DiscSettings feature defaults
     * unless angleRestore applies.
     */
    public static boolean featureResume = false;
    /**
     * One-shot flag consumed by the feature stop and end handlers: with featureResume set and
     * scene labels present, it lets the player's current PSR values be recorded once instead of
     * the DiscSettings defaults.
     */
    public static boolean angleRestore = false;
    /**
     * Together with a positive saved FEAT index, makes the end of a trailer resume the feature at
     * that index instead of returning to the menu. The FEAT end handler sets that index to 0 when
     * the feature ends outside resume mode, which turns this path off.
     */
    public static boolean pendingResume = false;
    /**
     * Player name handed to navigateSpecial when a feature or episode ends with featureResume set;
     * only the number after the two-letter prefix is used, so the default gives chapter 1, or 2
     * once the menu-enabled step adds one.
     */
    public static String defaultSubtitleKey = "SF01";
    /**
     * Shared DiscSettings object, used here only to resolve the thumbnail id in
     * preloadSetupImages; every other disc value is read through DiscSettings' static fields.
     */
    private DiscSettings config = DiscSettings.getInstance();

    /**
     * Private so that getInstance is the only way to obtain the controller that the players report
     * to.
     */
    private PlaybackController() {
    }

    /**
     * Creates the controller on the first call and returns that same object on every later call.
     */
    public static PlaybackController getInstance() {
        if (PlaybackController.instance == null) {
            PlaybackController.instance = new PlaybackController();
        }
        return PlaybackController.instance;
    }

    /**
     * Routes each controller event by the player's name and the event type. Presented events pick
     * the screen to show; start events apply stored stream choices to the player; stop events
     * store the choices read from PSR 1 and 2; end-of-media events record those choices again and
     * pick the next playlist or menu focus; time-position and rate changes keep the feature's
     * angle matched to the stored link. The type checks are separate if blocks, each testing its
     * own event class.
     */
    @Override
    public final void onControllerEvent(final ControllerEvent e, final MediaPlayer p) {
        // Player names come from registerListeners and buildPlaylists, such as HEAD0, FOOT1,
        // BEFORE_FEAT0, FEAT, EP03, SF12, TR01, PR02, MENU, ADS, BLCK and MLSP; numeric suffixes
        // are parsed back out with substring below.
        final String name = p.getName();
        final Settings settings = Settings.getInstance();
        if (e instanceof MediaPresentedEvent) {
            // The ADS and MLSP players open their own menus only after showAds or showSetup has
            // set the matching flag; before that their presentation falls through to the general
            // branch below.
            if (name.equals("ADS") && this.adsShown) {
                ScreenManager.getInstance().switchTo(ScreenManager.getInstance().find("ADSMenu"));
                ScreenManager.getInstance().find("ADSMenu").enter();
            }
            else if (name.equals("MLSP") && this.setupShown) {
                ScreenManager.getInstance().switchTo(ScreenManager.getInstance().find("SetupMenu"));
                ScreenManager.getInstance().find("SetupMenu").enter();
            }
            else if (this.menuReady && this.assetsLoaded && ScreenManager.getInstance().find("MainMenu") != null && !ScreenManager.getInstance().find("MainMenu").isActive()) {
                // A feature or episode appearing, unless suppressed, ends any special or trailer
                // chaining, wipes the full 1920x1080 overlay and makes the main menu the current
                // screen without entering it.
                if ((name.startsWith("FEAT") || name.startsWith("EP")) && !PlaybackController.suppressed) {
                    PlaybackController.skipMode = false;
                    ScreenRenderer.getInstance().clearRegion(new Rectangle(0, 0, 1920, 1080));
                    ScreenManager.getInstance().switchTo(ScreenManager.getInstance().find("MainMenu"));
                }
                // Names ending in MENU, such as the MENU player, make the main menu current and
                // enter it after a pause; every other presented playlist just has its overlay
                // cleared.
                if (name.endsWith("MENU")) {
                    PlaybackController.skipMode = false;
                    // Players whose names start with INTRO and end with MENU add a 3000 ms pause
                    // before the menu is entered; the sleep runs on the thread delivering this
                    // event.
                    if (name.startsWith("INTRO")) {
                        try {
                            Thread.sleep(3000L);
                        }
                        catch (Exception ex4) {}
                    }
                    // A 50 ms pause precedes every menu entry here; an interrupted sleep is
                    // ignored and the menu is entered anyway.
                    try {
                        Thread.sleep(50L);
                    }
                    catch (Exception ex5) {}
                    ScreenManager.getInstance().switchTo(ScreenManager.getInstance().find("MainMenu"));
                    ScreenManager.getInstance().find("MainMenu").enter();
                }
                else {
                    ScreenRenderer.getInstance().clearRegion(new Rectangle(0, 0, 1920, 1080));
                }
            }
        }
        if (e instanceof StartEvent) {
            // BEFORE_FEAT players lead into FEAT, so they keep featureResume alive across the
            // lead-in chain; any other playlist, such as a special or the menu, turns resume mode
            // off.
            if (!name.startsWith("FEAT") && !name.startsWith("EP") && !name.startsWith("BEFORE_FEAT")) {
                PlaybackController.featureResume = false;
            }
            // Feature and episode starts share the FEAT settings: the value is the audio stream,
            // the limit the subtitle stream and the enabled flag the subtitle display, as applied
            // at the end of this block.
            if (name.startsWith("FEAT") || name.startsWith("EP")) {
                int episodeFound = 0;
                // The episode number comes from the name, e.g. EP07 gives 7. If angleSwitched is
                // set and that number is listed in DiscSettings.angleSizes, the FEAT audio value
                // becomes defaultAngle; if it is not listed, the value is reset to 1. With no
                // angleSizes, nothing here changes.
                if (name.startsWith("EP")) {
                    final int episode = Integer.parseInt(name.substring(2));
                    if (DiscSettings.angleSizes != null && DiscSettings.angleSizes.length > 0) {
                        int angleIndex = 0;
                        while (angleIndex < DiscSettings.angleSizes.length) {
                            if (DiscSettings.angleSizes[angleIndex] == episode) {
                                episodeFound = 1;
                            }
                            ++angleIndex;
                        }
                        if (PlaybackController.angleSwitched && episodeFound != 0) {
                            settings.setValue("FEAT", PlaybackController.defaultAngle);
                        }
                        else if (PlaybackController.angleSwitched) {
                            settings.setValue("FEAT", 1);
                        }
                    }
                }
                // When the stored subtitle is switched off or points past the disc's sceneTotal
                // count, defaults are pulled from ValueStore, keyed by the current FEAT audio
                // value. Example: sceneTotal 4 and a stored limit of 6 trigger the lookup.
                if (!settings.isEnabled("FEAT") || settings.getLimit("FEAT") > DiscSettings.sceneTotal) {
                    final ValueStore store = ValueStore.getInstance();
                    int limit = 0;
                    boolean enabled = false;
                    if (name.startsWith("EP")) {
                        // For an episode, an exact match in chapterSizes selects the episode's own
                        // ValueStore key and stops the loop; each non-matching entry before it
                        // writes the FEAT defaults, so with no match the FEAT defaults remain.
                        // Example: chapterSizes {2, 5} and EP05 first reads FEAT, then EP05, and
                        // breaks.
                        if (DiscSettings.chapterSizes != null && DiscSettings.chapterSizes.length > 0) {
                            int chapterIndex = 0;
                            while (chapterIndex < DiscSettings.chapterSizes.length) {
                                if (DiscSettings.chapterSizes[chapterIndex] == Integer.parseInt(name.substring(2))) {
                                    limit = store.getValue(name, settings.getValue("FEAT"));
                                    enabled = store.getFlag(name, settings.getValue("FEAT"));
                                    break;
                                }
                                else {
                                    limit = store.getValue("FEAT", settings.getValue("FEAT"));
                                    enabled = store.getFlag("FEAT", settings.getValue("FEAT"));
                                }
                                ++chapterIndex;
                            }
                        }
                        else {
                            limit = store.getValue("FEAT", settings.getValue("FEAT"));
                            enabled = store.getFlag("FEAT", settings.getValue("FEAT"));
                        }
                    }
                    else {
                        limit = store.getValue("FEAT", settings.getValue("FEAT"));
                        enabled = store.getFlag("FEAT", settings.getValue("FEAT"));
                    }
                    // A positive default limit replaces both the subtitle stream and the display
                    // flag; zero or less keeps the old stream but forces subtitles off.
                    if (limit > 0) {
                        settings.setLimit("FEAT", limit);
                        settings.setEnabled("FEAT", enabled);
                    }
                    else {
                        settings.setEnabled("FEAT", false);
                    }
                }
                // Any exception is swallowed; a failure in one step skips the steps after it, so
                // the player keeps its own choice for those streams.
                try {
                    final AudioControl audioControl = p.getPrimaryAudioControl();
                    final SubtitlingControl subtitleControl = p.getSubtitlingControl();
                    audioControl.selectStreamNumber(settings.getValue("FEAT"));
                    subtitleControl.selectStreamNumber(settings.getLimit("FEAT"));
                    ((SubtitlingLanguageControl)subtitleControl).setSubtitling(settings.isEnabled("FEAT"));
                }
                catch (Exception ex2) {}
            }
            else if (name.startsWith("SF")) {
                PlaybackController.suppressed = false;
                String settingsKey = "SF";
                if (DiscSettings.sfDefaults.size() > 0) {
                    AudioControl audioControl2 = null;
                    SubtitlingControl subtitleControl2 = null;
                    for (int entryIndex = 0; entryIndex < DiscSettings.sfDefaults.size(); ++entryIndex) {
                        final String entryKey = ((ChapterEntry)DiscSettings.sfDefaults.elementAt(entryIndex)).getKey();
                        for (int numberIndex = 0; numberIndex < ((ChapterEntry)DiscSettings.sfDefaults.elementAt(entryIndex)).getPlaylistNumbers().length; ++numberIndex) {
                            // Builds a player name for each listed number with two-digit padding,
                            // e.g. 3 gives SF03 and 12 gives SF12, matching the names
                            // buildPlaylists uses. There is no break, so when several entries list
                            // the same number the last one wins.
                            final String playlistName = new StringBuffer("SF").append(((ChapterEntry)DiscSettings.sfDefaults.elementAt(entryIndex)).getPlaylistNumbers()[numberIndex] < 10 ? new StringBuffer("0").append(((ChapterEntry)DiscSettings.sfDefaults.elementAt(entryIndex)).getPlaylistNumbers()[numberIndex]).toString() : new StringBuffer().append(((ChapterEntry)DiscSettings.sfDefaults.elementAt(entryIndex)).getPlaylistNumbers()[numberIndex]).toString()).toString();
                            if (playlistName.equals(name)) {
                                settingsKey = entryKey;
                            }
                        }
                    }
                }
                try {
                    final AudioControl audioControl = p.getPrimaryAudioControl();
                    final SubtitlingControl subtitleControl = p.getSubtitlingControl();
                    // Only positive stored values are applied; zero leaves the player's own audio
                    // or subtitle choice in place, and the display flag is applied only together
                    // with a subtitle stream.
                    if (settings.getValue(settingsKey) > 0) {
                        audioControl.selectStreamNumber(settings.getValue(settingsKey));
                    }
                    if (settings.getLimit(settingsKey) > 0) {
                        subtitleControl.selectStreamNumber(settings.getLimit(settingsKey));
                        ((SubtitlingLanguageControl)subtitleControl).setSubtitling(settings.isEnabled(settingsKey));
                    }
                }
                catch (Exception ex3) {}
            }
            else if (name.startsWith("TR")) {
                PlaybackController.suppressed = false;
                String settingsKey = "TR";
                if (DiscSettings.trDefaults.size() > 0) {
                    AudioControl audioControl3 = null;
                    SubtitlingControl subtitleControl3 = null;
                    for (int entryIndex = 0; entryIndex < DiscSettings.trDefaults.size(); ++entryIndex) {
                        final String entryKey = ((ChapterEntry)DiscSettings.trDefaults.elementAt(entryIndex)).getKey();
                        for (int numberIndex = 0; numberIndex < ((ChapterEntry)DiscSettings.trDefaults.elementAt(entryIndex)).getPlaylistNumbers().length; ++numberIndex) {
                            final String playlistName = new StringBuffer("TR").append(((ChapterEntry)DiscSettings.trDefaults.elementAt(entryIndex)).getPlaylistNumbers()[numberIndex] < 10 ? new StringBuffer("0").append(((ChapterEntry)DiscSettings.trDefaults.elementAt(entryIndex)).getPlaylistNumbers()[numberIndex]).toString() : new StringBuffer().append(((ChapterEntry)DiscSettings.trDefaults.elementAt(entryIndex)).getPlaylistNumbers()[numberIndex]).toString()).toString();
                            if (playlistName.equals(name)) {
                                settingsKey = entryKey;
                            }
                        }
                    }
                }
                try {
                    final AudioControl audioControl = p.getPrimaryAudioControl();
                    final SubtitlingControl subtitleControl = p.getSubtitlingControl();
                    if (settings.getValue(settingsKey) > 0) {
                        audioControl.selectStreamNumber(settings.getValue(settingsKey));
                    }
                    if (settings.getLimit(settingsKey) > 0) {
                        subtitleControl.selectStreamNumber(settings.getLimit(settingsKey));
                        ((SubtitlingLanguageControl)subtitleControl).setSubtitling(settings.isEnabled(settingsKey));
                    }
                }
                catch (Exception ex4) {}
            }
            else if (name.startsWith("PR")) {
                try {
                    final AudioControl audioControl = p.getPrimaryAudioControl();
                    final SubtitlingControl subtitleControl = p.getSubtitlingControl();
                    audioControl.selectStreamNumber(settings.getValue("TR"));
                    subtitleControl.selectStreamNumber(settings.getLimit("TR"));
                    ((SubtitlingLanguageControl)subtitleControl).setSubtitling(settings.isEnabled("TR"));
                }
                catch (Exception ex5) {}
            }
        }
        // A stop by request records the current choices so the next start of the same kind of
        // playlist can restore them. Example: PSR 1 = 2 and PSR 2 = 0x80000003 store audio 2,
        // subtitle 3 and display on, since the set top bit makes the int negative.
        if (e instanceof StopByRequestEvent) {
            // PSR 1 holds the audio stream, PSR 2 the subtitle stream with the display flag in its top bit
            final int audioStream = RegisterAccess.getInstance().getPSR(1);
            final int subtitleStream = RegisterAccess.getInstance().getPSR(2);
            // `&&` binds tighter than `||`, so this reads as (FEAT player and FEAT current player)
            // or (EP player and EP current player). Stop events from a player that is no longer
            // the current player change no settings.
            if (name.startsWith("FEAT") && PlayerManager.getInstance().getCurrentPlayer().getName().startsWith("FEAT") || name.startsWith("EP") && PlayerManager.getInstance().getCurrentPlayer().getName().startsWith("EP")) {
                // Episodes choose among four cases: with angleSwitched and a listed episode,
                // unchanged audio keeps defaultAngle and the flag, while changed audio is stored
                // and clears the flag; otherwise audio other than 1 is stored and clears the flag,
                // and audio 1 is stored with the flag left as it was. All four store the subtitle
                // stream and display bit.
                if (name.startsWith("EP")) {
                    int episodeFound = 0;
                    final int episode = Integer.parseInt(name.substring(2));
                    if (DiscSettings.angleSizes != null && DiscSettings.angleSizes.length > 0) {
                        int angleIndex = 0;
                        while (angleIndex < DiscSettings.angleSizes.length) {
                            if (DiscSettings.angleSizes[angleIndex] == episode) {
                                episodeFound = 1;
                            }
                            ++angleIndex;
                        }
                    }
                    if (PlaybackController.angleSwitched && episodeFound != 0 && audioStream == PlaybackController.defaultAngle) {
                        settings.setValue("FEAT", PlaybackController.defaultAngle);
                        PlaybackController.angleSwitched = true;
                        settings.setLimit("FEAT", 0xFF & subtitleStream);
                        settings.setEnabled("FEAT", subtitleStream < 0);
                    }
                    else if (PlaybackController.angleSwitched && episodeFound != 0 && audioStream != PlaybackController.defaultAngle) {
                        settings.setValue("FEAT", audioStream);
                        settings.setLimit("FEAT", 0xFF & subtitleStream);
                        settings.setEnabled("FEAT", subtitleStream < 0);
                        PlaybackController.angleSwitched = false;
                    }
                    else if (audioStream != 1) {
                        settings.setValue("FEAT", audioStream);
                        settings.setLimit("FEAT", 0xFF & subtitleStream);
                        settings.setEnabled("FEAT", subtitleStream < 0);
                        PlaybackController.angleSwitched = false;
                    }
                    else {
                        settings.setValue("FEAT", audioStream);
                        settings.setLimit("FEAT", 0xFF & subtitleStream);
                        settings.setEnabled("FEAT", subtitleStream < 0);
                    }
                    // A subtitle stream beyond the disc's sceneTotal count is replaced by stream 1
                    // with display off. Example: sceneTotal 5 and a PSR 2 low byte of 7 store
                    // limit 1, disabled.
                    if ((0xFF & subtitleStream) > DiscSettings.sceneTotal) {
                        settings.setLimit("FEAT", 1);
                        settings.setEnabled("FEAT", false);
                    }
                }
                else if (!PlaybackController.featureResume) {
                    settings.setValue("FEAT", audioStream);
                    settings.setLimit("FEAT", 0xFF & subtitleStream);
                    settings.setEnabled("FEAT", subtitleStream < 0);
                }
                else if (DiscSettings.sceneLabels.length > 0 && PlaybackController.angleRestore) {
                    settings.setValue("FEAT", audioStream);
                    settings.setLimit("FEAT", 0xFF & subtitleStream);
                    settings.setEnabled("FEAT", subtitleStream < 0);
                    PlaybackController.angleRestore = false;
                }
                else {
                    settings.setValue("FEAT", DiscSettings.featureAlt);
                    settings.setLimit("FEAT", DiscSettings.featureCount);
                    settings.setEnabled("FEAT", DiscSettings.featureEnabled);
                }
            }
            else if (name.startsWith("SF") && PlayerManager.getInstance().getCurrentPlayer().getName().startsWith("SF")) {
                AudioControl audioControl4 = null;
                SubtitlingControl subtitleControl4 = null;
                boolean found = false;
                if (DiscSettings.sfDefaults.size() > 0) {
                    for (int entryIndex = 0; entryIndex < DiscSettings.sfDefaults.size(); ++entryIndex) {
                        final String entryKey = ((ChapterEntry)DiscSettings.sfDefaults.elementAt(entryIndex)).getKey();
                        for (int numberIndex = 0; numberIndex < ((ChapterEntry)DiscSettings.sfDefaults.elementAt(entryIndex)).getPlaylistNumbers().length; ++numberIndex) {
                            final String playlistName = new StringBuffer("SF").append(((ChapterEntry)DiscSettings.sfDefaults.elementAt(entryIndex)).getPlaylistNumbers()[numberIndex] < 10 ? new StringBuffer("0").append(((ChapterEntry)DiscSettings.sfDefaults.elementAt(entryIndex)).getPlaylistNumbers()[numberIndex]).toString() : new StringBuffer().append(((ChapterEntry)DiscSettings.sfDefaults.elementAt(entryIndex)).getPlaylistNumbers()[numberIndex]).toString()).toString();
                            if (playlistName.equals(name)) {
                                settings.setValue(entryKey, audioStream);
                                settings.setLimit(entryKey, 0xFF & subtitleStream);
                                settings.setEnabled(entryKey, subtitleStream < 0);
                                found = true;
                            }
                        }
                    }
                }
                if (!found && DiscSettings.loopPlayback) {
                    if (DiscSettings.showSubtitleMenu) {
                        settings.setValue("SF", audioStream);
                    }
                    if (DiscSettings.showAudioMenu) {
                        settings.setLimit("SF", 0xFF & subtitleStream);
                    }
                    if (DiscSettings.showAngleMenu) {
                        settings.setEnabled("SF", subtitleStream < 0);
                    }
                }
            }
            else if ((name.startsWith("TR") && PlayerManager.getInstance().getCurrentPlayer().getName().startsWith("TR")) || (name.startsWith("PR") && PlayerManager.getInstance().getCurrentPlayer().getName().startsWith("PR"))) {
                AudioControl audioControl5 = null;
                SubtitlingControl subtitleControl5 = null;
                if (DiscSettings.trDefaults.size() > 0) {
                    for (int entryIndex = 0; entryIndex < DiscSettings.trDefaults.size(); ++entryIndex) {
                        final String entryKey = ((ChapterEntry)DiscSettings.trDefaults.elementAt(entryIndex)).getKey();
                        for (int numberIndex = 0; numberIndex < ((ChapterEntry)DiscSettings.trDefaults.elementAt(entryIndex)).getPlaylistNumbers().length; ++numberIndex) {
                            final String playlistName = new StringBuffer("TR").append(((ChapterEntry)DiscSettings.trDefaults.elementAt(entryIndex)).getPlaylistNumbers()[numberIndex] < 10 ? new StringBuffer("0").append(((ChapterEntry)DiscSettings.trDefaults.elementAt(entryIndex)).getPlaylistNumbers()[numberIndex]).toString() : new StringBuffer().append(((ChapterEntry)DiscSettings.trDefaults.elementAt(entryIndex)).getPlaylistNumbers()[numberIndex]).toString()).toString();
                            if (playlistName.equals(name)) {
                                settings.setValue(entryKey, audioStream);
                                settings.setLimit(entryKey, 0xFF & subtitleStream);
                                settings.setEnabled(entryKey, subtitleStream < 0);
                            }
                        }
                    }
                }
            }
        }
        // End of media advances chains of numbered players or moves to the menu. The FEAT, EP, SF
        // and TR branches record stream choices the same way as the stop handler, so choices are
        // kept whether playback is stopped or runs to its end.
        if (e instanceof EndOfMediaEvent) {
            // HEAD players form a chain, one per supported disc code: HEAD0 ends into HEAD1 and so
            // on. Example: with 3 codes, HEAD2's end computes 3, which is not below 3, so the disc
            // id is stored in upper case, setup images are cached, SetupMenu is registered and
            // MLSP plays.
            if (name.startsWith("HEAD")) {
                final int nextIndex = Integer.parseInt(name.substring(4)) + 1;
                if (nextIndex < DiscSettings.supportedDiscCodes.length) {
                    PlayerManager.getInstance().getPlayer(new StringBuffer(String.valueOf(name.substring(0, 4))).append(nextIndex).toString()).play();
                }
                else {
                    // showSetup runs before MLSP plays so that setupShown is already true when
                    // MLSP's presented event arrives.
                    DiscSettings.getInstance().setDiscId(getInstance().getDecoded().toUpperCase());
                    this.preloadSetupImages();
                    this.showSetup();
                    PlayerManager.getInstance().getPlayer("MLSP").play();
                }
            }
            else if (name.startsWith("PR")) {
                final int nextIndex = Integer.parseInt(name.substring(2)) + 1;
                if (nextIndex > DiscSettings.sceneCount && DiscSettings.isMultiAngle) {
                    this.showAds();
                }
                else if (nextIndex > DiscSettings.sceneCount && !DiscSettings.isMultiAngle) {
                    PlayerManager.getInstance().getPlayer("BLCK").play();
                }
                else {
                    PlayerManager.getInstance().getPlayer(new StringBuffer(String.valueOf(name.substring(0, 2))).append(nextIndex < 10 ? "0" : "").append(nextIndex).toString()).play();
                }
            }
            else if (name.startsWith("ADS")) {
                if (ScreenManager.getInstance().find("ADSMenu") != null && ScreenManager.getInstance().find("ADSMenu").isActive()) {
                    ScreenManager.getInstance().find("ADSMenu").exit();
                }
                ScreenRenderer.getInstance().fillBlack();
                ScreenRenderer.getInstance().clearRegion(new Rectangle(0, 0, 1920, 1080));
                PlayerManager.getInstance().getPlayer("BLCK").play();
            }
            else if (name.startsWith("BLCK")) {
                getInstance();
                preloadImages();
                final PlaybackController controller = getInstance();
                try {
                    ScreenManager.getInstance().register(new MainMenuScreen());
                    // The episodes and chapters submenus exclude each other: episodes need titles
                    // and no features, chapters need features and no titles; a disc with both or
                    // neither gets neither submenu.
                    if (DiscSettings.titleSizes.length > 0 && DiscSettings.featureTotal == 0) {
                        ScreenManager.getInstance().register(new SubmenuEpisodes());
                    }
                    if (DiscSettings.featureTotal > 0 && DiscSettings.titleSizes.length == 0) {
                        ScreenManager.getInstance().register(new SubmenuChapters());
                    }
                    // The audio/subtitle menu needs more than one sceneEnd entry (the aud images)
                    // or any sceneTotal entry (the sub images); specials need more than one
                    // special, trailers at least one.
                    if (DiscSettings.sceneEnd > 1 || DiscSettings.sceneTotal > 0) {
                        ScreenManager.getInstance().register(new AudioSubtitleMenu());
                    }
                    if (DiscSettings.sfTotal > 1) {
                        ScreenManager.getInstance().register(new SpecialsSubmenu());
                    }
                    if (DiscSettings.trTotal > 0) {
                        ScreenManager.getInstance().register(new SubmenuTrailers());
                    }
                    controller.assetsLoaded = true;
                }
                catch (Exception ex6) {}
                // Black fill, a 50 ms pause, then clearing the overlay leaves an empty graphics
                // plane before the next playlist starts.
                ScreenRenderer.getInstance().fillBlack();
                try {
                    Thread.sleep(50L);
                }
                catch (Exception ex7) {}
                ScreenRenderer.getInstance().clearRegion(new Rectangle(0, 0, 1920, 1080));
                final PlaybackController playbackController = this;
                // Set after registration, so the presented event of the playlist started below
                // already finds the menus ready.
                playbackController.menuReady = true;
                if (DiscSettings.seamlessPlayback) {
                    final String feature = "FEAT";
                    PlayerManager.getInstance().getPlayer(feature).play();
                }
                else {
                    PlayerManager.getInstance().getPlayer("MENU").play();
                }
            }
            else if (name.startsWith("INTRO")) {
                PlayerManager.getInstance().getPlayer("MENU").play();
            }
            else if (this.menuReady && this.assetsLoaded && !name.equals("MENU")) {
                // If the main menu is showing when one of these playlists ends, its submenus and
                // the menu itself are exited and the menu is made current again without entering
                // it, so navigation below starts from a closed menu. The conditions match those
                // used when the BLCK branch registered the screens.
                if (ScreenManager.getInstance().find("MainMenu") != null && ScreenManager.getInstance().find("MainMenu").isActive()) {
                    if (DiscSettings.featureTotal > 0 && DiscSettings.titleSizes.length == 0) {
                        ScreenManager.getInstance().find("SubmenuChapters").exit();
                    }
                    if (DiscSettings.sceneEnd > 1 || DiscSettings.sceneTotal > 0) {
                        ScreenManager.getInstance().find("SubmenuSettings").exit();
                    }
                    if (DiscSettings.sfTotal > 1) {
                        ScreenManager.getInstance().find("SubmenuSpecials").exit();
                    }
                    if (DiscSettings.trTotal > 0) {
                        ScreenManager.getInstance().find("SubmenuTrailers").exit();
                    }
                    ScreenManager.getInstance().find("MainMenu").exit();
                    ScreenManager.getInstance().switchTo(ScreenManager.getInstance().find("MainMenu"));
                }
                // The lead-in chain before the feature: the prefix is 11 characters long, so
                // BEFORE_FEAT1 yields 1. Example: with 2 scene labels, BEFORE_FEAT0 plays
                // BEFORE_FEAT1, and BEFORE_FEAT1's end sets the 3D mode from resetRequested and
                // plays FEAT.
                if (name.startsWith("BEFORE_FEAT")) {
                    final int nextIndex = Integer.parseInt(name.substring(11)) + 1;
                    if (nextIndex > DiscSettings.sceneLabels.length - 1) {
                        getInstance().setStereoscopic(DiscSettings.resetRequested);
                        PlayerManager.getInstance().getPlayer("FEAT").play();
                    }
                    else {
                        PlayerManager.getInstance().getPlayer(new StringBuffer(String.valueOf(name.substring(0, 11))).append(nextIndex).toString()).play();
                    }
                }
                else if (name.startsWith("FEAT")) {
                    if (PlayerManager.getInstance().getCurrentPlayer().getName().startsWith("FEAT")) {
                        final int audioStream = RegisterAccess.getInstance().getPSR(1);
                        final int subtitleStream = RegisterAccess.getInstance().getPSR(2);
                        if (!PlaybackController.featureResume) {
                            settings.setValue("FEAT", audioStream);
                            settings.setLimit("FEAT", 0xFF & subtitleStream);
                            settings.setEnabled("FEAT", subtitleStream < 0);
                        }
                        else if (DiscSettings.sceneLabels.length > 0 && PlaybackController.angleRestore) {
                            settings.setValue("FEAT", audioStream);
                            settings.setLimit("FEAT", 0xFF & subtitleStream);
                            settings.setEnabled("FEAT", subtitleStream < 0);
                            PlaybackController.angleRestore = false;
                        }
                        else {
                            settings.setValue("FEAT", DiscSettings.featureAlt);
                            settings.setLimit("FEAT", DiscSettings.featureCount);
                            settings.setEnabled("FEAT", DiscSettings.featureEnabled);
                        }
                    }
                    // In resume mode, navigation goes to the special named by defaultSubtitleKey.
                    if (PlaybackController.featureResume) {
                        navigateSpecial(PlaybackController.defaultSubtitleKey);
                    }
                    else {
                        // Setting the FEAT index to 0 stops a later trailer end from resuming the
                        // feature. Then the FOOT chain plays if any scene names exist; otherwise
                        // the menu opens with Start selected, or, when the menu is enabled,
                        // navigation continues at the first special through SF00.
                        Settings.getInstance().setIndex("FEAT", 0);
                        if (DiscSettings.sceneNames.length > 0) {
                            PlayerManager.getInstance().getPlayer("FOOT0").play();
                        }
                        else if (!DiscSettings.menuEnabled) {
                            ((MainMenuScreen)ScreenManager.getInstance().find("MainMenu")).selectButton("btn_Start");
                            PlayerManager.getInstance().getPlayer("MENU").play();
                        }
                        else {
                            // SF00 parses as 0; with the menu enabled navigateSpecial adds one, so
                            // this targets special 1 before any remapping.
                            navigateSpecial("SF00");
                        }
                    }
                }
                else if (name.startsWith("EP")) {
                    if (PlayerManager.getInstance().getCurrentPlayer().getName().startsWith("EP")) {
                        final int audioStream = RegisterAccess.getInstance().getPSR(1);
                        final int subtitleStream = RegisterAccess.getInstance().getPSR(2);
                        int episodeFound = 0;
                        final int episode = Integer.parseInt(name.substring(2));
                        if (DiscSettings.angleSizes != null && DiscSettings.angleSizes.length > 0) {
                            for (int angleIndex = 0; angleIndex < DiscSettings.angleSizes.length; ++angleIndex) {
                                if (DiscSettings.angleSizes[angleIndex] == episode) {
                                    episodeFound = 1;
                                }
                            }
                        }
                        if (PlaybackController.angleSwitched && episodeFound != 0 && audioStream == PlaybackController.defaultAngle) {
                            settings.setValue("FEAT", PlaybackController.defaultAngle);
                            PlaybackController.angleSwitched = true;
                            settings.setLimit("FEAT", 0xFF & subtitleStream);
                            settings.setEnabled("FEAT", subtitleStream < 0);
                        }
                        else if (PlaybackController.angleSwitched && episodeFound != 0 && audioStream != PlaybackController.defaultAngle) {
                            settings.setValue("FEAT", audioStream);
                            settings.setLimit("FEAT", 0xFF & subtitleStream);
                            settings.setEnabled("FEAT", subtitleStream < 0);
                            PlaybackController.angleSwitched = false;
                        }
                        else if (audioStream != 1) {
                            settings.setValue("FEAT", audioStream);
                            settings.setLimit("FEAT", 0xFF & subtitleStream);
                            settings.setEnabled("FEAT", subtitleStream < 0);
                            PlaybackController.angleSwitched = false;
                        }
                        else {
                            settings.setValue("FEAT", audioStream);
                            settings.setLimit("FEAT", 0xFF & subtitleStream);
                            settings.setEnabled("FEAT", subtitleStream < 0);
                        }
                        if ((0xFF & subtitleStream) > DiscSettings.sceneTotal) {
                            settings.setLimit("FEAT", 1);
                            settings.setEnabled("FEAT", false);
                        }
                    }
                    // Next step: resume mode goes to the defaultSubtitleKey special; suppressed
                    // mode plays the next episode directly; otherwise the menu opens with an
                    // episode button focused.
                    int nextIndex = Integer.parseInt(name.substring(2));
                    if (PlaybackController.featureResume) {
                        navigateSpecial(PlaybackController.defaultSubtitleKey);
                    }
                    else if (PlaybackController.suppressed) {
                        ++nextIndex;
                        // Example: with 6 episodes, EP03 ending plays EP04; EP06 ending computes
                        // 7, past the last episode, so it goes to specials when the menu is
                        // enabled or to the Start button otherwise.
                        if (nextIndex <= DiscSettings.titleSizes.length) {
                            final String nextName = (nextIndex < 10) ? new StringBuffer("EP0").append(nextIndex).toString() : new StringBuffer("EP").append(nextIndex).toString();
                            PlayerManager.getInstance().getPlayer(nextName).play();
                        }
                        else if (DiscSettings.menuEnabled) {
                            navigateSpecial("SF00");
                        }
                        else {
                            ((MainMenuScreen)ScreenManager.getInstance().find("MainMenu")).selectButton("btn_Start");
                            PlayerManager.getInstance().getPlayer("MENU").play();
                        }
                    }
                    else {
                        // Only with the menu enabled does focus move to the following episode;
                        // otherwise it stays on the episode that just ended. Example: EP03 focuses
                        // btn_Episode_04 with the menu enabled and btn_Episode_03 without; EP06 of
                        // 6 with the menu enabled goes to specials instead.
                        if (DiscSettings.menuEnabled) {
                            nextIndex = Integer.parseInt(name.substring(2)) + 1;
                        }
                        if (nextIndex > DiscSettings.titleSizes.length) {
                            navigateSpecial("SF00");
                        }
                        else {
                            // Button ids use two-digit padding, e.g. 4 gives btn_Episode_04 and 12
                            // gives btn_Episode_12; the main menu's Episodes entry is selected
                            // before the episode button is focused.
                            final String buttonId = (nextIndex < 10) ? new StringBuffer("btn_Episode_0").append(nextIndex).toString() : new StringBuffer("btn_Episode_").append(nextIndex).toString();
                            ((MainMenuScreen)ScreenManager.getInstance().find("MainMenu")).selectButton("btn_Episodes");
                            ((SubmenuEpisodes)ScreenManager.getInstance().find("SubmenuEpisodes")).focusButton(buttonId);
                            PlayerManager.getInstance().getPlayer("MENU").play();
                        }
                    }
                }
                else if (name.startsWith("FOOT")) {
                    final int nextIndex = Integer.parseInt(name.substring(4)) + 1;
                    if (nextIndex >= DiscSettings.sceneNames.length) {
                        if (DiscSettings.menuEnabled) {
                            if (DiscSettings.sfTotal == 1) {
                                ((MainMenuScreen)ScreenManager.getInstance().find("MainMenu")).selectButton("btn_Specials");
                            }
                            else if (DiscSettings.sfTotal > 1) {
                                ((MainMenuScreen)ScreenManager.getInstance().find("MainMenu")).selectButton("btn_Specials");
                                ((SpecialsSubmenu)ScreenManager.getInstance().find("SubmenuSpecials")).selectButtonByName((String)null);
                            }
                            else {
                                ((MainMenuScreen)ScreenManager.getInstance().find("MainMenu")).selectButton("btn_Trailers");
                                ((SubmenuTrailers)ScreenManager.getInstance().find("SubmenuTrailers")).selectButton((String)null);
                            }
                        }
                        else {
                            ((MainMenuScreen)ScreenManager.getInstance().find("MainMenu")).selectButton("btn_Start");
                        }
                        PlayerManager.getInstance().getPlayer("MENU").play();
                    }
                    else {
                        PlayerManager.getInstance().getPlayer(new StringBuffer(String.valueOf(name.substring(0, 4))).append(nextIndex).toString()).play();
                    }
                }
                else if (name.startsWith("SF")) {
                    if (PlayerManager.getInstance().getCurrentPlayer().getName().startsWith("SF")) {
                        final int audioStream = RegisterAccess.getInstance().getPSR(1);
                        final int subtitleStream = RegisterAccess.getInstance().getPSR(2);
                        AudioControl audioControl6 = null;
                        SubtitlingControl subtitleControl6 = null;
                        boolean found = false;
                        if (DiscSettings.sfDefaults.size() > 0) {
                            for (int entryIndex = 0; entryIndex < DiscSettings.sfDefaults.size(); ++entryIndex) {
                                final String entryKey = ((ChapterEntry)DiscSettings.sfDefaults.elementAt(entryIndex)).getKey();
                                for (int numberIndex = 0; numberIndex < ((ChapterEntry)DiscSettings.sfDefaults.elementAt(entryIndex)).getPlaylistNumbers().length; ++numberIndex) {
                                    final String playlistName = new StringBuffer("SF").append(((ChapterEntry)DiscSettings.sfDefaults.elementAt(entryIndex)).getPlaylistNumbers()[numberIndex] < 10 ? new StringBuffer("0").append(((ChapterEntry)DiscSettings.sfDefaults.elementAt(entryIndex)).getPlaylistNumbers()[numberIndex]).toString() : new StringBuffer().append(((ChapterEntry)DiscSettings.sfDefaults.elementAt(entryIndex)).getPlaylistNumbers()[numberIndex]).toString()).toString();
                                    if (playlistName.equals(name)) {
                                        settings.setValue(entryKey, audioStream);
                                        settings.setLimit(entryKey, 0xFF & subtitleStream);
                                        settings.setEnabled(entryKey, subtitleStream < 0);
                                        found = true;
                                    }
                                }
                            }
                        }
                        if (!found && DiscSettings.loopPlayback) {
                            if (DiscSettings.showSubtitleMenu) {
                                settings.setValue("SF", audioStream);
                            }
                            if (DiscSettings.showAudioMenu) {
                                settings.setLimit("SF", 0xFF & subtitleStream);
                            }
                            if (DiscSettings.showAngleMenu) {
                                settings.setEnabled("SF", subtitleStream < 0);
                            }
                        }
                    }
                    final int resume = settings.getIndex("FEAT");
                    final int chapterNumber = Integer.parseInt(name.substring(2));
                    int offset = 0;
                    if (PlaybackController.pendingResume && resume > 0 && PlaybackController.skipMode) {
                        final int pendingIndex = PlaybackController.resumeIndex;
                    }
                    navigateSpecial(name);
                }
                else if (name.startsWith("TR")) {
                    if (PlayerManager.getInstance().getCurrentPlayer().getName().startsWith("TR")) {
                        final int audioStream = RegisterAccess.getInstance().getPSR(1);
                        final int subtitleStream = RegisterAccess.getInstance().getPSR(2);
                        AudioControl audioControl7 = null;
                        SubtitlingControl subtitleControl7 = null;
                        if (DiscSettings.trDefaults.size() > 0) {
                            for (int entryIndex = 0; entryIndex < DiscSettings.trDefaults.size(); ++entryIndex) {
                                final String entryKey = ((ChapterEntry)DiscSettings.trDefaults.elementAt(entryIndex)).getKey();
                                for (int numberIndex = 0; numberIndex < ((ChapterEntry)DiscSettings.trDefaults.elementAt(entryIndex)).getPlaylistNumbers().length; ++numberIndex) {
                                    final String playlistName = new StringBuffer("TR").append(((ChapterEntry)DiscSettings.trDefaults.elementAt(entryIndex)).getPlaylistNumbers()[numberIndex] < 10 ? new StringBuffer("0").append(((ChapterEntry)DiscSettings.trDefaults.elementAt(entryIndex)).getPlaylistNumbers()[numberIndex]).toString() : new StringBuffer().append(((ChapterEntry)DiscSettings.trDefaults.elementAt(entryIndex)).getPlaylistNumbers()[numberIndex]).toString()).toString();
                                    if (playlistName.equals(name)) {
                                        settings.setValue(entryKey, audioStream);
                                        settings.setLimit(entryKey, 0xFF & subtitleStream);
                                        settings.setEnabled(entryKey, subtitleStream < 0);
                                    }
                                }
                            }
                        }
                    }
                    final int resume = settings.getIndex("FEAT");
                    final int chapterNumber = Integer.parseInt(name.substring(2));
                    int offset = 0;
                    if (PlaybackController.pendingResume && resume > 0) {
                        if (PlaybackController.skipMode) {
                            final int pendingIndex = PlaybackController.resumeIndex;
                        }
                        ((MainMenuScreen)ScreenManager.getInstance().find("MainMenu")).selectButton((String)null);
                        if (DiscSettings.trTotal > 0) {
                            ((SubmenuTrailers)ScreenManager.getInstance().find("SubmenuTrailers")).selectButton((String)null);
                        }
                        getInstance().setStereoscopic(DiscSettings.resetRequested);
                        final String feature = "FEAT";
                        PlayerManager.getInstance().getPlayer(feature).playAt(resume);
                    }
                    else {
                        navigateTrailer(name);
                    }
                }
            }
        }
        // Angle sync: the audio stream and the subtitle stream's low byte select a linked angle
        // from ValueStore under the FEAT key. The player only switches when it offers more than
        // one angle and the link is positive and differs from the current angle. Example: if the
        // link for audio 2 and subtitle 3 is 2 while angle 1 shows, angle 2 is selected; a link of
        // 0 leaves the angle alone.
        if (e instanceof MediaTimePositionChangedEvent && (p.getName().startsWith("FEAT") || p.getName().startsWith("EP")) && DiscSettings.bufferingEnabled) {
            final int audioStream = RegisterAccess.getInstance().getPSR(1);
            final int subtitleStream = RegisterAccess.getInstance().getPSR(2) & 0xFF;
            final AngleControl angleControl = p.getAngleControl();
            final int targetAngle = ValueStore.getInstance().getLinkedValue("FEAT", audioStream, subtitleStream);
            if (angleControl.getAvailableAngles() > 1 && targetAngle > 0 && angleControl.getCurrentAngle() != targetAngle) {
                try {
                    angleControl.selectAngle(targetAngle);
                }
                catch (Exception ex5) {}
            }
        }
        // Rate changes run the same angle check as time-position changes.
        if (e instanceof RateChangeEvent && (p.getName().startsWith("FEAT") || p.getName().startsWith("EP")) && DiscSettings.bufferingEnabled) {
            final int audioStream = RegisterAccess.getInstance().getPSR(1);
            final int subtitleStream = RegisterAccess.getInstance().getPSR(2) & 0xFF;
            final AngleControl angleControl = p.getAngleControl();
            final int targetAngle = ValueStore.getInstance().getLinkedValue("FEAT", audioStream, subtitleStream);
            if (angleControl.getAvailableAngles() > 1 && targetAngle > 0 && angleControl.getCurrentAngle() != targetAngle) {
                try {
                    angleControl.selectAngle(targetAngle);
                }
                catch (Exception ex6) {}
            }
        }
    }

    /**
     * Decides what follows an ended special, given its player name. With the menu enabled the
     * chapter is the next special, remapped through sfEntriesOut; past the last special the menu
     * opens on trailers; in skipMode the next special plays until resumeIndex is reached;
     * otherwise the menu opens with that special's button focused.
     */
    private static void navigateSpecial(final String name) {
        // SF03 gives 3; without the menu enabled that number is used as is, so focus returns to
        // the special that just ended.
        int specialChapter = Integer.parseInt(name.substring(2));
        if (DiscSettings.menuEnabled) {
            specialChapter = Integer.parseInt(name.substring(2)) + 1;
            if (!PlaybackController.skipMode) {
                // Outside skipMode, an enabled sfEntriesOut entry whose index plus one equals the
                // chapter redirects it to the entry's target. The loop does not stop at a match,
                // so a later entry can redirect the new value again. Example: SF02 ends, giving
                // chapter 3; an entry with index 2 and target 5 makes it 5.
                for (int specialIndex = 0; specialIndex < DiscSettings.sfEntriesOut.size(); ++specialIndex) {
                    if (specialChapter == ((ChapterEntry)DiscSettings.sfEntriesOut.elementAt(specialIndex)).getIndex() + 1 && !((ChapterEntry)DiscSettings.sfEntriesOut.elementAt(specialIndex)).isDisabled()) {
                        specialChapter = ((ChapterEntry)DiscSettings.sfEntriesOut.elementAt(specialIndex)).getTarget();
                    }
                }
            }
        }
        // Past the last special outside skipMode: with trailers, the main menu selects Trailers,
        // the specials submenu is reset to its first button and the first trailer is focused;
        // without trailers only the specials reset happens and the main selection is cleared. MENU
        // plays and the method returns.
        if (specialChapter > DiscSettings.sfTotal && !PlaybackController.skipMode) {
            if (DiscSettings.trTotal > 0) {
                ((MainMenuScreen)ScreenManager.getInstance().find("MainMenu")).selectButton("btn_Trailers");
                if (DiscSettings.sfTotal > 0) {
                    ((SpecialsSubmenu)ScreenManager.getInstance().find("SubmenuSpecials")).selectButtonByName("btn_Special_01");
                }
                ((SubmenuTrailers)ScreenManager.getInstance().find("SubmenuTrailers")).selectButton("btn_Trailer_01");
            }
            else {
                if (DiscSettings.sfTotal > 0) {
                    ((SpecialsSubmenu)ScreenManager.getInstance().find("SubmenuSpecials")).selectButtonByName("btn_Special_01");
                }
                ((MainMenuScreen)ScreenManager.getInstance().find("MainMenu")).selectButton((String)null);
            }
            PlayerManager.getInstance().getPlayer("MENU").play();
            return;
        }
        // skipMode chain: while the chapter is below resumeIndex the next special plays. With the
        // menu enabled the chapter was already advanced above, otherwise it is advanced here.
        // Example: resumeIndex 12, menu off, 9 specials: SF08 ends and gives SF09; SF09 ends and
        // gives 10, past the last special, so MENU plays.
        if (PlaybackController.skipMode && specialChapter < PlaybackController.resumeIndex) {
            if (!DiscSettings.menuEnabled) {
                ++specialChapter;
            }
            String nextName = (specialChapter < 10) ? new StringBuffer("SF0").append(specialChapter).toString() : new StringBuffer("SF").append(specialChapter).toString();
            if (specialChapter > DiscSettings.sfTotal) {
                nextName = "MENU";
            }
            PlayerManager.getInstance().getPlayer(nextName).play();
        }
        else {
            // Normal navigation or the end of a chain: resumeIndex and savedIndex return to 0 and
            // skipMode is cleared; in skipMode the focused button is savedIndex rather than the
            // computed chapter. The button id is built before savedIndex is cleared.
            PlaybackController.resumeIndex = 0;
            if (PlaybackController.skipMode) {
                specialChapter = PlaybackController.savedIndex;
            }
            PlaybackController.skipMode = false;
            final String buttonId = (specialChapter < 10) ? new StringBuffer("btn_Special_0").append(specialChapter).toString() : new StringBuffer("btn_Special_").append(specialChapter).toString();
            PlaybackController.savedIndex = 0;
            // Focus: a chapter past sfTotal goes to trailers as in the early exit above; otherwise
            // the special's button in the specials submenu is focused, or nothing is selected when
            // the disc has no specials.
            if (specialChapter > DiscSettings.sfTotal) {
                if (DiscSettings.trTotal > 0) {
                    ((MainMenuScreen)ScreenManager.getInstance().find("MainMenu")).selectButton("btn_Trailers");
                    if (DiscSettings.sfTotal > 0) {
                        ((SpecialsSubmenu)ScreenManager.getInstance().find("SubmenuSpecials")).selectButtonByName("btn_Special_01");
                    }
                    ((SubmenuTrailers)ScreenManager.getInstance().find("SubmenuTrailers")).selectButton("btn_Trailer_01");
                }
                else {
                    if (DiscSettings.sfTotal > 0) {
                        ((SpecialsSubmenu)ScreenManager.getInstance().find("SubmenuSpecials")).selectButtonByName("btn_Special_01");
                    }
                    ((MainMenuScreen)ScreenManager.getInstance().find("MainMenu")).selectButton((String)null);
                }
            }
            else if (DiscSettings.sfTotal > 0) {
                ((MainMenuScreen)ScreenManager.getInstance().find("MainMenu")).selectButton("btn_Specials");
                ((SpecialsSubmenu)ScreenManager.getInstance().find("SubmenuSpecials")).selectButtonByName(buttonId);
            }
            else {
                ((MainMenuScreen)ScreenManager.getInstance().find("MainMenu")).selectButton((String)null);
            }
            PlayerManager.getInstance().getPlayer("MENU").play();
        }
    }

    /**
     * Mirror of navigateSpecial for trailers, using trEntriesOut, trTotal and TR names. Unlike
     * specials, running past the last trailer outside skipMode focuses the first trailer and
     * clears the main selection, and every path except the skipMode continuation ends by playing
     * MENU at the bottom.
     */
    private static void navigateTrailer(final String name) {
        int trailerChapter = Integer.parseInt(name.substring(2));
        if (DiscSettings.menuEnabled) {
            trailerChapter = Integer.parseInt(name.substring(2)) + 1;
            if (!PlaybackController.skipMode) {
                for (int trailerIndex = 0; trailerIndex < DiscSettings.trEntriesOut.size(); ++trailerIndex) {
                    if (trailerChapter == ((ChapterEntry)DiscSettings.trEntriesOut.elementAt(trailerIndex)).getIndex() + 1 && !((ChapterEntry)DiscSettings.trEntriesOut.elementAt(trailerIndex)).isDisabled()) {
                        trailerChapter = ((ChapterEntry)DiscSettings.trEntriesOut.elementAt(trailerIndex)).getTarget();
                    }
                }
            }
        }
        if (trailerChapter > DiscSettings.trTotal && !PlaybackController.skipMode) {
            if (DiscSettings.trTotal > 0) {
                ((SubmenuTrailers)ScreenManager.getInstance().find("SubmenuTrailers")).selectButton("btn_Trailer_01");
            }
            ((MainMenuScreen)ScreenManager.getInstance().find("MainMenu")).selectButton((String)null);
        }
        else {
            // The skipMode continuation returns right after starting the next trailer or MENU, so
            // it skips the MENU call at the end of the method.
            if (PlaybackController.skipMode && trailerChapter < PlaybackController.resumeIndex) {
                if (!DiscSettings.menuEnabled) {
                    ++trailerChapter;
                }
                String nextName = (trailerChapter < 10) ? new StringBuffer("TR0").append(trailerChapter).toString() : new StringBuffer("TR").append(trailerChapter).toString();
                if (trailerChapter > DiscSettings.trTotal) {
                    nextName = "MENU";
                }
                PlayerManager.getInstance().getPlayer(nextName).play();
                return;
            }
            PlaybackController.resumeIndex = 0;
            if (PlaybackController.skipMode) {
                trailerChapter = PlaybackController.savedIndex;
            }
            PlaybackController.skipMode = false;
            final String buttonId = (trailerChapter < 10) ? new StringBuffer("btn_Trailer_0").append(trailerChapter).toString() : new StringBuffer("btn_Trailer_").append(trailerChapter).toString();
            PlaybackController.savedIndex = 0;
            if (trailerChapter > DiscSettings.trTotal) {
                if (DiscSettings.trTotal > 0) {
                    ((SubmenuTrailers)ScreenManager.getInstance().find("SubmenuTrailers")).selectButton("btn_Trailer_01");
                }
                ((MainMenuScreen)ScreenManager.getInstance().find("MainMenu")).selectButton((String)null);
            }
            else {
                ((MainMenuScreen)ScreenManager.getInstance().find("MainMenu")).selectButton("btn_Trailers");
                ((SubmenuTrailers)ScreenManager.getInstance().find("SubmenuTrailers")).selectButton(buttonId);
            }
        }
        PlayerManager.getInstance().getPlayer("MENU").play();
    }

    @Override
    public final void onSelectionComplete(final MediaPlayer p) {
        // Same angle sync as in the event handler, run when a media selection completes.
        if ((p.getName().startsWith("FEAT") || p.getName().startsWith("EP")) && DiscSettings.bufferingEnabled) {
            final int audioStream = RegisterAccess.getInstance().getPSR(1);
            final int subtitleStream = RegisterAccess.getInstance().getPSR(2) & 0xFF;
            final AngleControl angleControl = p.getAngleControl();
            final int targetAngle = ValueStore.getInstance().getLinkedValue("FEAT", audioStream, subtitleStream);
            // Only a positive link moves the angle; a ValueStore result of 0 leaves the current
            // angle untouched, and a failing selectAngle is swallowed.
            if (angleControl.getAvailableAngles() > 1 && targetAngle > 0 && angleControl.getCurrentAngle() != targetAngle) {
                try {
                    angleControl.selectAngle(targetAngle);
                }
                catch (Exception ex) {}
            }
        }
    }

    @Override
    public final void onMarkReached(final MediaPlayer p) {
        // Same angle sync, run when a playback mark is reached.
        if ((p.getName().startsWith("FEAT") || p.getName().startsWith("EP")) && DiscSettings.bufferingEnabled) {
            final int audioStream = RegisterAccess.getInstance().getPSR(1);
            final int subtitleStream = RegisterAccess.getInstance().getPSR(2) & 0xFF;
            final AngleControl angleControl = p.getAngleControl();
            final int targetAngle = ValueStore.getInstance().getLinkedValue("FEAT", audioStream, subtitleStream);
            if (angleControl.getAvailableAngles() > 1 && targetAngle > 0 && angleControl.getCurrentAngle() != targetAngle) {
                try {
                    angleControl.selectAngle(targetAngle);
                }
                catch (Exception ex) {}
            }
        }
    }

    @Override
    public final void onPlayItemReached(final MediaPlayer p) {
        // Same angle sync, run when a new play item is reached.
        if ((p.getName().startsWith("FEAT") || p.getName().startsWith("EP")) && DiscSettings.bufferingEnabled) {
            final int audioStream = RegisterAccess.getInstance().getPSR(1);
            final int subtitleStream = RegisterAccess.getInstance().getPSR(2) & 0xFF;
            final AngleControl angleControl = p.getAngleControl();
            final int targetAngle = ValueStore.getInstance().getLinkedValue("FEAT", audioStream, subtitleStream);
            if (angleControl.getAvailableAngles() > 1 && targetAngle > 0 && angleControl.getCurrentAngle() != targetAngle) {
                try {
                    angleControl.selectAngle(targetAngle);
                }
                catch (Exception ex) {}
            }
        }
    }

    /**
     * Restarts the idle countdown: any pending timer is cancelled first, then a new Timer runs an
     * IdleTask once after 60000 ms, one minute. Each call pushes the deadline a full minute from
     * the time of the call.
     */
    public final void startIdleTimer() {
        this.cancelIdleTimer();
        (this.timer = new Timer()).schedule(new com.dornerel.bluray.IdleTask(this), 60000L);
    }

    /**
     * Timer.cancel drops any task that has not run yet and lets the timer's thread end; setting
     * the field to null makes repeated calls do nothing.
     */
    public final void cancelIdleTimer() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
    }

    /**
     * Builds one PNG path per angle label in the primary language's ADS folder and caches them
     * through the virtual file system before registering AdsMenu. adsShown is set before ADS plays
     * so the player's presented event already switches to the ads menu.
     */
    public final void showAds() {
        final Vector ADSList = new Stack();
        for (int i = 0; i < DiscSettings.angleLabels.length; ++i) {
            final String adsPath = new StringBuffer("BDMV/JAR/00002/ADS/").append(DiscSettings.primaryLanguage).append("/").append(DiscSettings.angleLabels[i]).append(".png").toString();
            ADSList.add(adsPath);
        }
        for (int i = 0; i < ADSList.size(); ++i) {
            final String adsPath = (String)ADSList.get(i);
            AssetLoader.getInstance().cacheVfsImage(adsPath);
        }
        ScreenManager.getInstance().register(new AdsMenu());
        this.adsShown = true;
        PlayerManager.getInstance().getPlayer("ADS").play();
    }

    /**
     * setupShown is set only if registration succeeds; on failure MLSP still plays, but its
     * presentation does not enter a setup menu.
     */
    private void showSetup() {
        try {
            ScreenManager.getInstance().register(new SetupMenu());
            this.setupShown = true;
        }
        catch (Exception ex) {}
    }

    public final void registerListeners() {
        try {
            for (int mp = 0; mp < DiscSettings.supportedDiscCodes.length; ++mp) {
                final MediaPlayer headPlayer = new MediaPlayer(new StringBuffer("bd://PLAYLIST:").append(DiscSettings.supportedDiscCodes[mp]).toString(), new StringBuffer("HEAD").append(mp).toString());
                PlayerManager.getInstance().addPlayer(headPlayer);
            }
            final MediaPlayer setupPlayer = new MediaPlayer("bd://PLAYLIST:00021", "MLSP");
            PlayerManager.getInstance().addPlayer(setupPlayer);
        }
        catch (Exception ex) {}
        final Object[] sm = PlayerManager.getInstance().getPlayers();
        for (int mi = 0; mi < sm.length; ++mi) {
            ((MediaPlayer)sm[mi]).addListener(this);
            ((MediaPlayer)sm[mi]).addPlaybackListener(this);
        }
    }

    /**
     * Creates the menu-phase players after this controller has been removed from every existing
     * player, then adds it back to every player, old and new, at the end. EP, SF, TR and PR names
     * carry two-digit numbers and FOOT and BEFORE_FEAT names plain indexes from 0, which is what
     * the end-of-media chains parse and rebuild. A creation failure skips the remaining players.
     */
    public final void buildPlaylists() {
        final Object[] sm = PlayerManager.getInstance().getPlayers();
        for (int mi = 0; mi < sm.length; ++mi) {
            ((MediaPlayer)sm[mi]).removeListener(this);
            ((MediaPlayer)sm[mi]).removePlaybackListener(this);
        }
        try {
            final MediaPlayer defaultPlayer = new MediaPlayer("bd://PLAYLIST:00998", "BLCK");
            PlayerManager.getInstance().addPlayer(defaultPlayer);
            // FOOT and BEFORE_FEAT players take their playlist straight from the scene name and
            // label strings, which form the rest of the locator.
            for (int mp = 0; mp < DiscSettings.sceneNames.length; ++mp) {
                final MediaPlayer stage1Player = new MediaPlayer(new StringBuffer("bd://PLAYLIST:").append(DiscSettings.sceneNames[mp]).toString(), new StringBuffer("FOOT").append(mp).toString());
                PlayerManager.getInstance().addPlayer(stage1Player);
            }
            for (int mp = 0; mp < DiscSettings.sceneLabels.length; ++mp) {
                final MediaPlayer stage2Player = new MediaPlayer(new StringBuffer("bd://PLAYLIST:").append(DiscSettings.sceneLabels[mp]).toString(), new StringBuffer("BEFORE_FEAT").append(mp).toString());
                PlayerManager.getInstance().addPlayer(stage2Player);
            }
            // selectionIndex 1 chooses between alternative playlists for the menu, ads, feature,
            // episodes, specials and trailers and shifts their numbering; any other value uses the
            // fixed layout in the else branch.
            if (DiscSettings.selectionIndex == 1) {
                if (DiscSettings.enableTrace) {
                    final MediaPlayer menuPlayer = new MediaPlayer("bd://PLAYLIST:00011", "MENU");
                    PlayerManager.getInstance().addPlayer(menuPlayer);
                }
                else {
                    final MediaPlayer lightPlayer = new MediaPlayer("bd://PLAYLIST:00012", "MENU");
                    PlayerManager.getInstance().addPlayer(lightPlayer);
                }
                if (DiscSettings.isMultiAngle) {
                    final MediaPlayer adsPlayer = new MediaPlayer("bd://PLAYLIST:00092", "ADS");
                    PlayerManager.getInstance().addPlayer(adsPlayer);
                }
                if (DiscSettings.enableLog) {
                    final MediaPlayer featurePlayer = new MediaPlayer("bd://PLAYLIST:00001", "FEAT");
                    PlayerManager.getInstance().addPlayer(featurePlayer);
                }
                else {
                    final MediaPlayer shortPlayer = new MediaPlayer("bd://PLAYLIST:00002", "FEAT");
                    PlayerManager.getInstance().addPlayer(shortPlayer);
                }
                // episode playlists are numbered 61.. (or 31.. when defaultPlayback is set)
                for (int mp = 1; mp <= DiscSettings.titleSizes.length; ++mp) {
                    // Example: episode 3 becomes EP03 on playlist 00063 and episode 12 becomes
                    // EP12 on 00072; with defaultPlayback they use 00033 and 00042.
                    final String suffix = (mp < 10) ? new StringBuffer("0").append(mp).toString() : new StringBuffer().append(mp).toString();
                    String playlist = (mp < 10) ? new StringBuffer("6").append(mp).toString() : new StringBuffer().append(mp + 60).toString();
                    if (DiscSettings.defaultPlayback) {
                        playlist = ((mp < 10) ? new StringBuffer("3").append(mp).toString() : new StringBuffer().append(mp + 30).toString());
                    }
                    final MediaPlayer episodePlayer = new MediaPlayer(new StringBuffer("bd://PLAYLIST:000").append(playlist).toString(), new StringBuffer("EP").append(suffix).toString());
                    PlayerManager.getInstance().addPlayer(episodePlayer);
                }
                for (int mp = 1; mp <= DiscSettings.sfTotal; ++mp) {
                    // Specials sit under 001: special 3 uses 00153 and special 12 uses 00162, or
                    // 00103 and 00112 when sfEnabled is set; the name is SF03 or SF12 either way.
                    String playlist = (mp < 10) ? new StringBuffer("5").append(mp).toString() : new StringBuffer().append(mp + 50).toString();
                    final String suffix = (mp < 10) ? new StringBuffer("0").append(mp).toString() : new StringBuffer().append(mp).toString();
                    if (DiscSettings.sfEnabled) {
                        playlist = ((mp < 10) ? new StringBuffer("0").append(mp).toString() : new StringBuffer().append(mp).toString());
                    }
                    final MediaPlayer specialPlayer = new MediaPlayer(new StringBuffer("bd://PLAYLIST:001").append(playlist).toString(), new StringBuffer("SF").append(suffix).toString());
                    PlayerManager.getInstance().addPlayer(specialPlayer);
                }
                for (int mp = 1; mp <= DiscSettings.trTotal; ++mp) {
                    // Trailers follow the same pattern under 002, switched by trackingEnabled;
                    // e.g. trailer 3 uses 00253, or 00203 with the flag set.
                    String playlist = (mp < 10) ? new StringBuffer("5").append(mp).toString() : new StringBuffer().append(mp + 50).toString();
                    final String suffix = (mp < 10) ? new StringBuffer("0").append(mp).toString() : new StringBuffer().append(mp).toString();
                    if (DiscSettings.trackingEnabled) {
                        playlist = ((mp < 10) ? new StringBuffer("0").append(mp).toString() : new StringBuffer().append(mp).toString());
                    }
                    final MediaPlayer trailerPlayer = new MediaPlayer(new StringBuffer("bd://PLAYLIST:002").append(playlist).toString(), new StringBuffer("TR").append(suffix).toString());
                    PlayerManager.getInstance().addPlayer(trailerPlayer);
                }
                // PR players sit under 003 starting at 21: PR03 uses 00323 and PR12 uses 00332.
                for (int mp = 1; mp <= DiscSettings.sceneCount; ++mp) {
                    final String playlist = (mp < 10) ? new StringBuffer("2").append(mp).toString() : new StringBuffer().append(mp + 20).toString();
                    final String suffix = (mp < 10) ? new StringBuffer("0").append(mp).toString() : new StringBuffer().append(mp).toString();
                    final MediaPlayer angleTrailerPlayer = new MediaPlayer(new StringBuffer("bd://PLAYLIST:003").append(playlist).toString(), new StringBuffer("PR").append(suffix).toString());
                    PlayerManager.getInstance().addPlayer(angleTrailerPlayer);
                }
            }
            else {
                // The other layout uses fixed numbers: menu 00011, ads 00091, feature 00001,
                // episodes from 00031, and specials, trailers and PR players numbered directly,
                // e.g. SF03 on 00103 and PR03 on 00303.
                final MediaPlayer mainMenuPlayer = new MediaPlayer("bd://PLAYLIST:00011", "MENU");
                PlayerManager.getInstance().addPlayer(mainMenuPlayer);
                if (DiscSettings.isMultiAngle) {
                    final MediaPlayer adsMenuPlayer = new MediaPlayer("bd://PLAYLIST:00091", "ADS");
                    PlayerManager.getInstance().addPlayer(adsMenuPlayer);
                }
                final MediaPlayer featurePlayer = new MediaPlayer("bd://PLAYLIST:00001", "FEAT");
                PlayerManager.getInstance().addPlayer(featurePlayer);
                for (int mp = 1; mp <= DiscSettings.titleSizes.length; ++mp) {
                    final String suffix = (mp < 10) ? new StringBuffer("0").append(mp).toString() : new StringBuffer().append(mp).toString();
                    final String playlist = (mp < 10) ? new StringBuffer("3").append(mp).toString() : new StringBuffer().append(mp + 30).toString();
                    final MediaPlayer episodePlayer = new MediaPlayer(new StringBuffer("bd://PLAYLIST:000").append(playlist).toString(), new StringBuffer("EP").append(suffix).toString());
                    PlayerManager.getInstance().addPlayer(episodePlayer);
                }
                for (int mp = 1; mp <= DiscSettings.sfTotal; ++mp) {
                    final String playlist = (mp < 10) ? new StringBuffer("0").append(mp).toString() : new StringBuffer().append(mp).toString();
                    final String suffix = (mp < 10) ? new StringBuffer("0").append(mp).toString() : new StringBuffer().append(mp).toString();
                    final MediaPlayer specialPlayer = new MediaPlayer(new StringBuffer("bd://PLAYLIST:001").append(playlist).toString(), new StringBuffer("SF").append(suffix).toString());
                    PlayerManager.getInstance().addPlayer(specialPlayer);
                }
                for (int mp = 1; mp <= DiscSettings.trTotal; ++mp) {
                    final String playlist = (mp < 10) ? new StringBuffer("0").append(mp).toString() : new StringBuffer().append(mp).toString();
                    final String suffix = (mp < 10) ? new StringBuffer("0").append(mp).toString() : new StringBuffer().append(mp).toString();
                    final MediaPlayer trailerPlayer = new MediaPlayer(new StringBuffer("bd://PLAYLIST:002").append(playlist).toString(), new StringBuffer("TR").append(suffix).toString());
                    PlayerManager.getInstance().addPlayer(trailerPlayer);
                }
                for (int mp = 1; mp <= DiscSettings.sceneCount; ++mp) {
                    final String playlist = (mp < 10) ? new StringBuffer("0").append(mp).toString() : new StringBuffer().append(mp).toString();
                    final String suffix = (mp < 10) ? new StringBuffer("0").append(mp).toString() : new StringBuffer().append(mp).toString();
                    final MediaPlayer angleTrailerPlayer = new MediaPlayer(new StringBuffer("bd://PLAYLIST:003").append(playlist).toString(), new StringBuffer("PR").append(suffix).toString());
                    PlayerManager.getInstance().addPlayer(angleTrailerPlayer);
                }
            }
        }
        catch (Exception ex) {}
        // All players, including the HEAD and MLSP players from registerListeners, get this
        // controller back as listener.
        final Object[] smUpdated = PlayerManager.getInstance().getPlayers();
        for (int miU = 0; miU < smUpdated.length; ++miU) {
            ((MediaPlayer)smUpdated[miU]).addListener(this);
            ((MediaPlayer)smUpdated[miU]).addPlaybackListener(this);
        }
    }

    /**
     * Caches the setup menu graphics before SetupMenu is registered: one disc thumbnail through
     * the virtual file system, then from JAR 00003 the background, the overlay and normal/selected
     * button pairs for both setupFile and setupOriginalFile.
     */
    private void preloadSetupImages() {
        final Vector setupList = new Stack();
        final String setupResPath = "res/00003/GENERAL/MLSP/";
        setupList.add(new StringBuffer(String.valueOf(setupResPath)).append("setup_background.png").toString());
        final String btnNormal = new StringBuffer(String.valueOf(setupResPath)).append(DiscSettings.setupFile).append("_n.png").toString();
        setupList.add(btnNormal);
        final String btnSelected = new StringBuffer(String.valueOf(setupResPath)).append(DiscSettings.setupFile).append("_s.png").toString();
        setupList.add(btnSelected);
        final String orig_btnNormal = new StringBuffer(String.valueOf(setupResPath)).append(DiscSettings.setupOriginalFile).append("_n.png").toString();
        setupList.add(orig_btnNormal);
        final String orig_btnSelected = new StringBuffer(String.valueOf(setupResPath)).append(DiscSettings.setupOriginalFile).append("_s.png").toString();
        setupList.add(orig_btnSelected);
        setupList.add(new StringBuffer(String.valueOf(setupResPath)).append("setup_overlay.png").toString());
        // Uses the id-specific large thumbnail unless resolveThumbnailId returns the DEFAULT
        // literal, in which case the generic thumbnail_large.jpg is cached.
        if (this.config.resolveThumbnailId() != "DEFAULT") {
            final String thumbPath = new StringBuffer("BDMV/META/DL/").append(this.config.resolveThumbnailId()).append("_thumbnail_large.jpg").toString();
            AssetLoader.getInstance().cacheVfsImage(thumbPath);
        }
        else {
            final String backupPath = "BDMV/META/DL/thumbnail_large.jpg";
            AssetLoader.getInstance().cacheVfsImage(backupPath);
        }
        for (int i = 0; i < setupList.size(); ++i) {
            final String setupPath = (String)setupList.get(i);
            AssetLoader.getInstance().cacheJarImage("00003", setupPath);
        }
    }

    /**
     * Collects the menu images for the disc layout into three lists and caches them behind a
     * loading screen. mmResList images load from JAR 00001, gridList from JAR 00003 and jtsList
     * through the virtual file system; each section below adds images only when its count or flag
     * shows the matching menu has content.
     */
    private static void preloadImages() {
        final String fgJar = "00001";
        final String bgJar = "00003";
        final Vector mmResList = new Stack();
        final Vector gridList = new Stack();
        final Vector jtsList = new Stack();
        // One main menu image per title label, from the disc's MM folder in the region language.
        for (int i = 0; i < DiscSettings.titleLabels.length; ++i) {
            final String mmiPath = new StringBuffer("BDMV/JAR/00002/MM/").append(DiscSettings.regionLanguage).append("/").append(DiscSettings.titleLabels[i]).append(".png").toString();
            jtsList.add(mmiPath);
        }
        // advancedMode decides where the main menu buttons come from: JAR resources under
        // res/Images/MM when set, the disc folder BDMV/JAR/00002/MM otherwise. The same switch
        // repeats for each button pair below.
        if (DiscSettings.advancedMode) {
            mmResList.add(new StringBuffer("res/Images/MM/").append(DiscSettings.secondaryLanguage).append("/mm_bg.png").toString());
            mmResList.add(new StringBuffer("res/Images/MM/").append(DiscSettings.secondaryLanguage).append("/").append(DiscSettings.timeFormat).append("_bg.png").toString());
            mmResList.add(new StringBuffer("res/Images/MM/").append(DiscSettings.secondaryLanguage).append("/start_s.png").toString());
            mmResList.add(new StringBuffer("res/Images/MM/").append(DiscSettings.secondaryLanguage).append("/start_n.png").toString());
            mmResList.add(new StringBuffer("res/Images/MM/").append(DiscSettings.secondaryLanguage).append("/main_s.png").toString());
            mmResList.add(new StringBuffer("res/Images/MM/").append(DiscSettings.secondaryLanguage).append("/main_n.png").toString());
            mmResList.add(new StringBuffer("res/Images/MM/").append(DiscSettings.secondaryLanguage).append("/bdlive_s.png").toString());
            mmResList.add(new StringBuffer("res/Images/MM/").append(DiscSettings.secondaryLanguage).append("/bdlive_n.png").toString());
        }
        else {
            jtsList.add(new StringBuffer("BDMV/JAR/00002/MM/").append(DiscSettings.secondaryLanguage).append("/mm_bg.png").toString());
            jtsList.add(new StringBuffer("BDMV/JAR/00002/MM/").append(DiscSettings.secondaryLanguage).append("/").append(DiscSettings.timeFormat).append("_bg.png").toString());
            jtsList.add(new StringBuffer("BDMV/JAR/00002/MM/").append(DiscSettings.secondaryLanguage).append("/start_s.png").toString());
            jtsList.add(new StringBuffer("BDMV/JAR/00002/MM/").append(DiscSettings.secondaryLanguage).append("/start_n.png").toString());
            jtsList.add(new StringBuffer("BDMV/JAR/00002/MM/").append(DiscSettings.secondaryLanguage).append("/main_s.png").toString());
            jtsList.add(new StringBuffer("BDMV/JAR/00002/MM/").append(DiscSettings.secondaryLanguage).append("/main_n.png").toString());
            jtsList.add(new StringBuffer("BDMV/JAR/00002/MM/").append(DiscSettings.secondaryLanguage).append("/bdlive_s.png").toString());
            jtsList.add(new StringBuffer("BDMV/JAR/00002/MM/").append(DiscSettings.secondaryLanguage).append("/bdlive_n.png").toString());
        }
        if (DiscSettings.featureTotal > 1) {
            if (DiscSettings.advancedMode) {
                mmResList.add(new StringBuffer("res/Images/MM/").append(DiscSettings.secondaryLanguage).append("/scenes_s.png").toString());
                mmResList.add(new StringBuffer("res/Images/MM/").append(DiscSettings.secondaryLanguage).append("/scenes_n.png").toString());
            }
            else {
                jtsList.add(new StringBuffer("BDMV/JAR/00002/MM/").append(DiscSettings.secondaryLanguage).append("/scenes_s.png").toString());
                jtsList.add(new StringBuffer("BDMV/JAR/00002/MM/").append(DiscSettings.secondaryLanguage).append("/scenes_n.png").toString());
            }
            // Without overlays each scene group gets a background plus selected and normal images
            // per chapter; with overlays one shared pair serves all chapters. Example:
            // featureSizes {3, 2} adds 2 backgrounds and 10 button images without overlays, or 2
            // backgrounds and 2 shared images with them.
            if (!DiscSettings.overlayEnabled) {
                for (int i = 0; i < DiscSettings.featureSizes.length; ++i) {
                    jtsList.add(new StringBuffer("BDMV/JAR/00002/JTS/").append(DiscSettings.audioLanguage).append("/jts").append(i + 1).append("_bg.png").toString());
                    for (int j = 1; j <= DiscSettings.featureSizes[i]; ++j) {
                        jtsList.add(new StringBuffer("BDMV/JAR/00002/JTS/").append(DiscSettings.audioLanguage).append("/jts").append(i + 1).append("_").append(j).append("_s.png").toString());
                        jtsList.add(new StringBuffer("BDMV/JAR/00002/JTS/").append(DiscSettings.audioLanguage).append("/jts").append(i + 1).append("_").append(j).append("_n.png").toString());
                    }
                }
            }
            else {
                for (int i = 0; i < DiscSettings.featureSizes.length; ++i) {
                    jtsList.add(new StringBuffer("BDMV/JAR/00002/JTS/").append(DiscSettings.audioLanguage).append("/jts").append(i + 1).append("_bg.png").toString());
                }
                jtsList.add(new StringBuffer("BDMV/JAR/00002/JTS/").append(DiscSettings.audioLanguage).append("/jts_s.png").toString());
                jtsList.add(new StringBuffer("BDMV/JAR/00002/JTS/").append(DiscSettings.audioLanguage).append("/jts_n.png").toString());
            }
        }
        if (DiscSettings.titleSizes.length > 1) {
            if (DiscSettings.advancedMode) {
                mmResList.add(new StringBuffer("res/Images/MM/").append(DiscSettings.menuLanguage).append("/episodes_n.png").toString());
                mmResList.add(new StringBuffer("res/Images/MM/").append(DiscSettings.menuLanguage).append("/episodes_s.png").toString());
            }
            else {
                jtsList.add(new StringBuffer("BDMV/JAR/00002/MM/").append(DiscSettings.menuLanguage).append("/episodes_n.png").toString());
                jtsList.add(new StringBuffer("BDMV/JAR/00002/MM/").append(DiscSettings.menuLanguage).append("/episodes_s.png").toString());
            }
            // epTotal adds each title's size once per chapter for titles with more than one
            // chapter, giving the square of that size. Example: titleSizes {3, 1, 2} gives 9 + 0 +
            // 4 = 13; since 3 < 13, per-episode chapter images are loaded. With {1, 1}, epTotal is
            // 0 and they are not.
            int epTotal = 0;
            for (int k = 0; k < DiscSettings.titleSizes.length; ++k) {
                for (int l = 0; l < DiscSettings.titleSizes[k]; ++l) {
                    if (DiscSettings.titleSizes[k] > 1) {
                        epTotal += DiscSettings.titleSizes[k];
                    }
                }
            }
            // Per episode: a background and a normal/selected button pair, and when the check
            // above passes, a chapter background plus a button pair for each of that episode's
            // chapters.
            for (int k = 1; k <= DiscSettings.titleSizes.length; ++k) {
                jtsList.add(new StringBuffer("BDMV/JAR/00002/EP/").append(DiscSettings.menuLanguage).append("/ep1_bg.png").toString());
                jtsList.add(new StringBuffer("BDMV/JAR/00002/EP/").append(DiscSettings.menuLanguage).append("/ep1_").append(k).append("_n.png").toString());
                jtsList.add(new StringBuffer("BDMV/JAR/00002/EP/").append(DiscSettings.menuLanguage).append("/ep1_").append(k).append("_s.png").toString());
                if (DiscSettings.titleSizes.length < epTotal) {
                    jtsList.add(new StringBuffer("BDMV/JAR/00002/JTS/").append(DiscSettings.audioLanguage).append("/jts").append(k).append("_bg.png").toString());
                    for (int l = 1; l <= DiscSettings.titleSizes[k - 1]; ++l) {
                        jtsList.add(new StringBuffer("BDMV/JAR/00002/JTS/").append(DiscSettings.menuLanguage).append("/jts").append(k).append("_").append(l).append("_n.png").toString());
                        jtsList.add(new StringBuffer("BDMV/JAR/00002/JTS/").append(DiscSettings.menuLanguage).append("/jts").append(k).append("_").append(l).append("_s.png").toString());
                    }
                }
            }
        }
        // Audio/subtitle menu images: a background, per-track images when both titles and angle
        // sizes exist, four state images per audio entry when sceneEnd exceeds 1, and a none
        // option plus four state images per subtitle when sceneTotal is positive.
        if (DiscSettings.sceneEnd > 1 || DiscSettings.sceneTotal > 0) {
            if (DiscSettings.advancedMode) {
                mmResList.add(new StringBuffer("res/Images/MM/").append(DiscSettings.secondaryLanguage).append("/setup_s.png").toString());
                mmResList.add(new StringBuffer("res/Images/MM/").append(DiscSettings.secondaryLanguage).append("/setup_n.png").toString());
            }
            else {
                jtsList.add(new StringBuffer("BDMV/JAR/00002/MM/").append(DiscSettings.secondaryLanguage).append("/setup_s.png").toString());
                jtsList.add(new StringBuffer("BDMV/JAR/00002/MM/").append(DiscSettings.secondaryLanguage).append("/setup_n.png").toString());
            }
            mmResList.add(new StringBuffer("res/Images/LO/").append(DiscSettings.subtitleLanguage).append("/lo_bg.png").toString());
            if (DiscSettings.titleSizes.length > 0 && DiscSettings.angleSizes.length > 0) {
                for (int i = 0; i < DiscSettings.trackSizes.length; ++i) {
                    mmResList.add(new StringBuffer("res/Images/LO/aud").append(DiscSettings.trackSizes[i]).append("_x.png").toString());
                }
            }
            if (DiscSettings.sceneEnd > 1) {
                for (int i = 0; i < DiscSettings.sceneEnd; ++i) {
                    mmResList.add(new StringBuffer("res/Images/LO/").append(DiscSettings.subtitleLanguage).append("/aud").append(i + 1).append("_off_n.png").toString());
                    mmResList.add(new StringBuffer("res/Images/LO/").append(DiscSettings.subtitleLanguage).append("/aud").append(i + 1).append("_off_s.png").toString());
                    mmResList.add(new StringBuffer("res/Images/LO/").append(DiscSettings.subtitleLanguage).append("/aud").append(i + 1).append("_on_n.png").toString());
                    mmResList.add(new StringBuffer("res/Images/LO/").append(DiscSettings.subtitleLanguage).append("/aud").append(i + 1).append("_on_s.png").toString());
                }
            }
            if (DiscSettings.sceneTotal > 0) {
                mmResList.add(new StringBuffer("res/Images/LO/").append(DiscSettings.subtitleLanguage).append("/none_off_n.png").toString());
                mmResList.add(new StringBuffer("res/Images/LO/").append(DiscSettings.subtitleLanguage).append("/none_off_s.png").toString());
                mmResList.add(new StringBuffer("res/Images/LO/").append(DiscSettings.subtitleLanguage).append("/none_on_n.png").toString());
                mmResList.add(new StringBuffer("res/Images/LO/").append(DiscSettings.subtitleLanguage).append("/none_on_s.png").toString());
                for (int i = 0; i < DiscSettings.sceneTotal; ++i) {
                    mmResList.add(new StringBuffer("res/Images/LO/").append(DiscSettings.subtitleLanguage).append("/sub").append(i + 1).append("_off_n.png").toString());
                    mmResList.add(new StringBuffer("res/Images/LO/").append(DiscSettings.subtitleLanguage).append("/sub").append(i + 1).append("_off_s.png").toString());
                    mmResList.add(new StringBuffer("res/Images/LO/").append(DiscSettings.subtitleLanguage).append("/sub").append(i + 1).append("_on_n.png").toString());
                    mmResList.add(new StringBuffer("res/Images/LO/").append(DiscSettings.subtitleLanguage).append("/sub").append(i + 1).append("_on_s.png").toString());
                }
            }
        }
        if (DiscSettings.sfTotal > 1) {
            if (DiscSettings.advancedMode) {
                mmResList.add(new StringBuffer("res/Images/MM/").append(DiscSettings.secondaryLanguage).append("/extras_s.png").toString());
                mmResList.add(new StringBuffer("res/Images/MM/").append(DiscSettings.secondaryLanguage).append("/extras_n.png").toString());
            }
            else {
                jtsList.add(new StringBuffer("BDMV/JAR/00002/MM/").append(DiscSettings.secondaryLanguage).append("/extras_s.png").toString());
                jtsList.add(new StringBuffer("BDMV/JAR/00002/MM/").append(DiscSettings.secondaryLanguage).append("/extras_n.png").toString());
            }
            int overallIndex = 0;
            int renderIndex = 0;
            // Specials are laid out in sections; overallIndex counts chapters across sections so
            // it can be compared with sfDefaults menu indexes. Example: sceneTitleCounts {2, 3}
            // makes section 2's first chapter overall number 3.
            for (int section = 1; section <= DiscSettings.sceneTitleCounts.length; ++section) {
                jtsList.add(new StringBuffer("BDMV/JAR/00002/SF/").append(DiscSettings.chapterLanguage).append("/sf").append(section).append("_bg.png").toString());
                for (int chapter = 1; chapter <= DiscSettings.sceneTitleCounts[section - 1]; ++chapter) {
                    ++overallIndex;
                    boolean found = false;
                    if (DiscSettings.sfDefaults.size() > 0) {
                        for (int entryIndex = 0; entryIndex < DiscSettings.sfDefaults.size(); ++entryIndex) {
                            final int menuIndex = ((ChapterEntry)DiscSettings.sfDefaults.elementAt(entryIndex)).getMenuIndex();
                            if (menuIndex == overallIndex) {
                                found = true;
                                break;
                            }
                        }
                    }
                    // A special with an sfDefaults entry gets on and off variants of both button
                    // states, four images; the others get two.
                    if (found) {
                        jtsList.add(new StringBuffer("BDMV/JAR/00002/SF/").append(DiscSettings.chapterLanguage).append("/sf").append(section).append("_").append(chapter).append("_off_s.png").toString());
                        jtsList.add(new StringBuffer("BDMV/JAR/00002/SF/").append(DiscSettings.chapterLanguage).append("/sf").append(section).append("_").append(chapter).append("_off_n.png").toString());
                        jtsList.add(new StringBuffer("BDMV/JAR/00002/SF/").append(DiscSettings.chapterLanguage).append("/sf").append(section).append("_").append(chapter).append("_on_s.png").toString());
                        jtsList.add(new StringBuffer("BDMV/JAR/00002/SF/").append(DiscSettings.chapterLanguage).append("/sf").append(section).append("_").append(chapter).append("_on_n.png").toString());
                    }
                    else {
                        jtsList.add(new StringBuffer("BDMV/JAR/00002/SF/").append(DiscSettings.chapterLanguage).append("/sf").append(section).append("_").append(chapter).append("_s.png").toString());
                        jtsList.add(new StringBuffer("BDMV/JAR/00002/SF/").append(DiscSettings.chapterLanguage).append("/sf").append(section).append("_").append(chapter).append("_n.png").toString());
                    }
                }
            }
        }
        if (DiscSettings.trTotal > 1) {
            if (DiscSettings.advancedMode) {
                mmResList.add(new StringBuffer("res/Images/MM/").append(DiscSettings.secondaryLanguage).append("/trailer_s.png").toString());
                mmResList.add(new StringBuffer("res/Images/MM/").append(DiscSettings.secondaryLanguage).append("/trailer_n.png").toString());
            }
            else {
                jtsList.add(new StringBuffer("BDMV/JAR/00002/MM/").append(DiscSettings.secondaryLanguage).append("/trailer_s.png").toString());
                jtsList.add(new StringBuffer("BDMV/JAR/00002/MM/").append(DiscSettings.secondaryLanguage).append("/trailer_n.png").toString());
            }
            // A single trailer section names buttons tr<n> directly; several sections use
            // tr<section>_<chapter> with a background per section, and the same four-or-two image
            // rule by trDefaults menu index.
            if (DiscSettings.sectionSizes.length == 1) {
                int overallIndex = 0;
                int renderIndex = 0;
                jtsList.add(new StringBuffer("BDMV/JAR/00002/TR/").append(DiscSettings.discLanguage).append("/tr1_bg.png").toString());
                for (int section = 1; section <= DiscSettings.sectionSizes[0]; ++section) {
                    ++overallIndex;
                    boolean found = false;
                    if (DiscSettings.trDefaults.size() > 0) {
                        for (int entryIndex = 0; entryIndex < DiscSettings.trDefaults.size(); ++entryIndex) {
                            final int menuIndex = ((ChapterEntry)DiscSettings.trDefaults.elementAt(entryIndex)).getMenuIndex();
                            if (menuIndex == overallIndex) {
                                found = true;
                                break;
                            }
                        }
                    }
                    if (found) {
                        jtsList.add(new StringBuffer("BDMV/JAR/00002/TR/").append(DiscSettings.discLanguage).append("/tr").append(section).append("_off_s.png").toString());
                        jtsList.add(new StringBuffer("BDMV/JAR/00002/TR/").append(DiscSettings.discLanguage).append("/tr").append(section).append("_off_n.png").toString());
                        jtsList.add(new StringBuffer("BDMV/JAR/00002/TR/").append(DiscSettings.discLanguage).append("/tr").append(section).append("_on_s.png").toString());
                        jtsList.add(new StringBuffer("BDMV/JAR/00002/TR/").append(DiscSettings.discLanguage).append("/tr").append(section).append("_on_n.png").toString());
                    }
                    else {
                        jtsList.add(new StringBuffer("BDMV/JAR/00002/TR/").append(DiscSettings.discLanguage).append("/tr").append(section).append("_s.png").toString());
                        jtsList.add(new StringBuffer("BDMV/JAR/00002/TR/").append(DiscSettings.discLanguage).append("/tr").append(section).append("_n.png").toString());
                    }
                }
            }
            else {
                int overallIndex = 0;
                int renderIndex = 0;
                for (int section = 1; section <= DiscSettings.sectionSizes.length; ++section) {
                    jtsList.add(new StringBuffer("BDMV/JAR/00002/TR/").append(DiscSettings.discLanguage).append("/tr").append(section).append("_bg.png").toString());
                    for (int chapter = 1; chapter <= DiscSettings.sectionSizes[section - 1]; ++chapter) {
                        ++overallIndex;
                        boolean found = false;
                        if (DiscSettings.trDefaults.size() > 0) {
                            for (int entryIndex = 0; entryIndex < DiscSettings.trDefaults.size(); ++entryIndex) {
                                final int menuIndex = ((ChapterEntry)DiscSettings.trDefaults.elementAt(entryIndex)).getMenuIndex();
                                if (menuIndex == overallIndex) {
                                    found = true;
                                    break;
                                }
                            }
                        }
                        if (found) {
                            jtsList.add(new StringBuffer("BDMV/JAR/00002/TR/").append(DiscSettings.discLanguage).append("/tr").append(section).append("_").append(chapter).append("_off_s.png").toString());
                            jtsList.add(new StringBuffer("BDMV/JAR/00002/TR/").append(DiscSettings.discLanguage).append("/tr").append(section).append("_").append(chapter).append("_off_n.png").toString());
                            jtsList.add(new StringBuffer("BDMV/JAR/00002/TR/").append(DiscSettings.discLanguage).append("/tr").append(section).append("_").append(chapter).append("_on_s.png").toString());
                            jtsList.add(new StringBuffer("BDMV/JAR/00002/TR/").append(DiscSettings.discLanguage).append("/tr").append(section).append("_").append(chapter).append("_on_n.png").toString());
                        }
                        else {
                            jtsList.add(new StringBuffer("BDMV/JAR/00002/TR/").append(DiscSettings.discLanguage).append("/tr").append(section).append("_").append(chapter).append("_s.png").toString());
                            jtsList.add(new StringBuffer("BDMV/JAR/00002/TR/").append(DiscSettings.discLanguage).append("/tr").append(section).append("_").append(chapter).append("_n.png").toString());
                        }
                    }
                }
            }
        }
        // load everything while advancing the progress bar in proportional steps
        if (DiscSettings.autoStart) {
            // Either branch loads the lists once with identical steps; this one returns at its end
            // so the code after it does not run a second load.
            final LoadingScreen autoLoader = new LoadingScreen(DiscSettings.layoutMode);
            ScreenManager.getInstance().switchTo(autoLoader);
            autoLoader.enter();
            // step comes from the loading screen for the total image count; the bar advances
            // whenever loaded images divided by step exceeds the number of advances so far.
            final double step = autoLoader.getProgressRatio(mmResList.size() + gridList.size() + jtsList.size());
            int renderIndex = 0;
            int overallIndex = 0;
            for (int m = 0; m < mmResList.size(); ++m) {
                final String mmPath = (String)mmResList.get(m);
                AssetLoader.getInstance().cacheJarImage(fgJar, mmPath);
                ++overallIndex;
                // The do-while catches the bar up to within one step. Example: with step 0.5,
                // image 1 gives ratio 2, so one advance (renderIndex 1, and 2 - 1 is not above 1);
                // image 2 gives ratio 4 and advances to 2 and 3. With step 2.5 the bar advances
                // after images 1, 3 and 6.
                if (overallIndex / step > renderIndex) {
                    do {
                        autoLoader.advance();
                        ++renderIndex;
                    } while (overallIndex / step - renderIndex > 1.0);
                }
            }
            // overallIndex keeps counting across the three lists, so the bar continues from where
            // the previous list stopped.
            for (int m = 0; m < gridList.size(); ++m) {
                final String gridPath = (String)gridList.get(m);
                AssetLoader.getInstance().cacheJarImage(bgJar, gridPath);
                ++overallIndex;
                if (overallIndex / step > renderIndex) {
                    do {
                        autoLoader.advance();
                        ++renderIndex;
                    } while (overallIndex / step - renderIndex > 1.0);
                }
            }
            for (int m = 0; m < jtsList.size(); ++m) {
                final String jtsPath = (String)jtsList.get(m);
                AssetLoader.getInstance().cacheVfsImage(jtsPath);
                ++overallIndex;
                if (overallIndex / step > renderIndex) {
                    do {
                        autoLoader.advance();
                        ++renderIndex;
                    } while (overallIndex / step - renderIndex > 1.0);
                }
            }
            // The loading screen is left only after the last image; System.gc then asks the VM to
            // reclaim what the loading left behind.
            autoLoader.exit();
            System.gc();
            return;
        }
        final LoadingScreen resetLoader = new LoadingScreen(DiscSettings.layoutMode);
        ScreenManager.getInstance().switchTo(resetLoader);
        resetLoader.enter();
        final double tstep = resetLoader.getProgressRatio(mmResList.size() + gridList.size() + jtsList.size());
        int renderIndex = 0;
        int overallIndex = 0;
        for (int m = 0; m < mmResList.size(); ++m) {
            final String mmPath = (String)mmResList.get(m);
            AssetLoader.getInstance().cacheJarImage(fgJar, mmPath);
            ++overallIndex;
            if (overallIndex / tstep > renderIndex) {
                do {
                    resetLoader.advance();
                    ++renderIndex;
                } while (overallIndex / tstep - renderIndex > 1.0);
            }
        }
        for (int m = 0; m < gridList.size(); ++m) {
            final String gridPath = (String)gridList.get(m);
            AssetLoader.getInstance().cacheJarImage(bgJar, gridPath);
            ++overallIndex;
            if (overallIndex / tstep > renderIndex) {
                do {
                    resetLoader.advance();
                    ++renderIndex;
                } while (overallIndex / tstep - renderIndex > 1.0);
            }
        }
        for (int m = 0; m < jtsList.size(); ++m) {
            final String jtsPath = (String)jtsList.get(m);
            AssetLoader.getInstance().cacheVfsImage(jtsPath);
            ++overallIndex;
            if (overallIndex / tstep > renderIndex) {
                do {
                    resetLoader.advance();
                    ++renderIndex;
                } while (overallIndex / tstep - renderIndex > 1.0);
            }
        }
        resetLoader.exit();
        System.gc();
    }

    /**
     * Switches graphics output when BaseApp.bluray5Profile is set and does nothing otherwise: it
     * requests the S3D preference ONE_PLANE when enabled and TWOD_OUTPUT when not. The device is
     * reserved for this controller, the best configuration for that preference is applied, and the
     * device is released. Any failure before the configuration step leaves the output unchanged.
     */
    @Override
    public final void setStereoscopic(final boolean enabled) {
        if (!BaseApp.bluray5Profile) {
            return;
        }
        // the S3D classes are looked up by reflection so the code also loads on 2D-only players
        try {
            final Class property = Class.forName("org.blurayx.s3d.ui.S3DProperty");
            final Object onePlane = property.getField("ONE_PLANE").get(null);
            final Object twoDOutput = property.getField("TWOD_OUTPUT").get(null);
            final Class template = Class.forName("org.blurayx.s3d.ui.HGraphicsConfigTemplateS3D");
            final int S3D = template.getField("S3D").getInt(null);
            // Looks up the public no-argument constructor and creates the S3D template through it.
            final Constructor newInstance = template.getConstructor((Class[])null);
            final HGraphicsConfigTemplate requestedHGraphicsConfigTemplate = (HGraphicsConfigTemplate)newInstance.newInstance((Object[])null);
            final HGraphicsDevice hGraphicsDevice = HScreen.getDefaultHScreen().getDefaultHGraphicsDevice();
            ((HScreenDevice)hGraphicsDevice).reserveDevice((ResourceClient)this);
            requestedHGraphicsConfigTemplate.setPreference(S3D, enabled ? onePlane : twoDOutput, 1);
            final HGraphicsConfiguration bestConfiguration = hGraphicsDevice.getBestConfiguration(requestedHGraphicsConfigTemplate);
            // This inner catch keeps releaseDevice running even when the configuration change
            // fails.
            try {
                hGraphicsDevice.setGraphicsConfiguration(bestConfiguration);
            }
            catch (Exception ex) {}
            ((HScreenDevice)hGraphicsDevice).releaseDevice();
        }
        catch (Exception ex2) {}
    }

    /**
     * Returning false refuses another application's request to take the graphics device while
     * setStereoscopic holds it.
     */
    @Override
    public final boolean requestRelease(final ResourceProxy requester, final Object requestData) {
        return false;
    }

    /**
     * Nothing to clean up when the device is taken away; setStereoscopic keeps no state about the
     * reservation.
     */
    @Override
    public final void release(final ResourceProxy proxy) {
    }

    @Override
    public final void notifyRelease(final ResourceProxy proxy) {
    }

    /**
     * Static accessor so IdleTask can read the private flag through the outer instance.
     */
    static boolean isAssetsLoaded(final PlaybackController instance) {
        return instance.assetsLoaded;
    }

    /**
     * Task run once when the idle minute expires, on the Timer's own thread rather than the thread
     * delivering player events.
     */
    private final class IdleTask extends TimerTask
    {
        @Override
        public final void run() {
            Settings settings = null;
            // Settings are touched only when the menus finished loading; before that only the
            // SETUP playlist is started.
            if (PlaybackController.isAssetsLoaded(PlaybackController.this)) {
                settings = Settings.getInstance();
            }
            try {
                // The system setting is reset to 0 only after play returns without an exception;
                // any exception is swallowed, so the task ends quietly.
                PlayerManager.getInstance().getPlayer("SETUP").play();
                if (settings != null) {
                    settings.setSystem(0);
                }
            }
            catch (Exception ex) {}
        }
    }
}
