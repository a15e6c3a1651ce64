/*
 * Holds the disc's playback, language and menu configuration as public static fields, which the
 * constructor overwrites with fixed values for this disc, including two preset feature entry lists
 * and two-entry chapter and angle record lists. getInstance creates the single instance on its
 * first call, so the field initializer values hold only until then. persistSettings then pushes
 * the FEAT, SF and TR groups into the Settings singleton, copies each group's state onto the keys
 * of its default entries, and builds the SF and TR output lists from their input lists and
 * per-title size tables. Callers must fill those size arrays and input lists first. The instance
 * itself carries only the disc id, which resolveThumbnailId uses to look for a large thumbnail
 * under the virtual file system root.
 */
package com.dornerel.bluray;

import com.dornerel.store.ChapterEntry;
import com.dornerel.store.ValueStore;
import com.dornerel.ui.Settings;

import java.io.File;
import java.util.Vector;

import org.bluray.system.RegisterAccess;

/**
 * Static configuration values of the disc, set up once by the singleton constructor.
 */
public final class DiscSettings {

	/**
	 * Set by getInstance on its first call and returned unchanged afterwards.
	 */
	private static DiscSettings               instance;
	
	/**
	 * Code reading these static fields before getInstance has run sees these initializer values,
	 * for example layoutMode 1 and autoStart true; once the constructor runs they become 3 and
	 * false.
	 */
	public static int layoutMode              = 1;
	public static boolean autoStart           = true;
	public static int selectionIndex          = 0;
	public static int[] frameCounts;
	public static String timeFormat           = "mm";
	public static String primaryLanguage      = "DEU";
	public static String secondaryLanguage   = "DEU";
	public static String menuLanguage        = "DEU";
	public static String audioLanguage       = "DEU";
	public static String subtitleLanguage    = "DEU";
	public static String chapterLanguage     = "DEU";
	public static String discLanguage        = "DEU";
	public static String regionLanguage      = "DEU";
	public static boolean hasBonus           = false;
	public static boolean hasMenus           = false;
	public static String setupFile           = "setup_deutsch";
	public static String setupOriginalFile   = "setup_original";

	/**
	 * The only per-instance state. setDiscId changes it, and resolveThumbnailId uses it as the
	 * thumbnail file name prefix.
	 */
	private String discId       = "DEU";

	public static boolean isMultiAngle        = false;
	public static boolean seamlessPlayback    = false;
	public static int titleIndex             = 1;
	public static boolean forceReload        = false;
	public static boolean resumePlayback     = true;
	public static int chapterIndex           = 1;
	public static boolean fastForward        = false;
	public static boolean subtitlesEnabled   = true;
	public static int angleIndex              = 1;
	public static boolean playingDisc        = false;
	public static boolean pauseOnStart       = false;
	public static boolean dolbyEnabled       = false;
	public static boolean resetRequested     = false;
	public static boolean menuEnabled        = true;
	public static boolean hdrEnabled         = false;
	public static boolean dtsEnabled         = false;
	public static boolean parentalLock       = false;
	public static boolean deleteScenes       = false;
	public static boolean loopPlayback       = false;
	public static boolean skipIntro          = false;
	public static boolean showSubtitleMenu   = false;
	public static boolean showAudioMenu      = false;
	public static boolean showAngleMenu      = false;
	public static boolean playbackStarted    = false;
	public static boolean discLoaded         = false;
	public static boolean exitRequested      = false;
	public static boolean stopRequested      = false;
	public static boolean shuffleTracks      = false;
	public static boolean muteAudio          = false;
	public static int sceneCount  = 0;
	public static String[] sceneNames;

	public static String uiLanguage    = "DEU";
	public static String audioCode       = "DEU";
	public static String subtitleCode    = "DEU";
	public static String menuCode        = "DEU";
	public static String chapterCode     = "DEU";
	public static String angleCode       = "DEU";
	public static String bonusCode       = "DEU";
	public static String extrasCode        = "DEU";
	public static String commentaryCode      = "DEU";
	public static String titleCode         = "DEU";
	public static String trackCode       = "DEU";
	public static String cueCode           = "DEU";
	public static String sectionCode        = "DEU";
	public static String pageCode        = "DEU";
	public static String regionCode      = "DEU";
	public static String dubCode          = "DEU";
	public static String timeUnit        = "mm";
	public static String timeUnitAlt     = "mm";
	public static int sceneLimit     = 0;
	public static int trackLimit     = 0;
	public static boolean seekEnabled      = false;
	public static boolean scanEnabled     = false;
	public static boolean shuffleEnabled      = false;
	public static boolean repeatEnabled        = false;
	public static boolean stopOnEnd  = false;
	public static boolean pauseEnabled       = false;
	public static boolean overlayEnabled     = false;
	public static boolean audioOnly    = false;
	public static boolean videoOnly       = false;
	public static boolean sceneSelect       = false;
	public static boolean markerVisible   = false;
	public static boolean bookmarkEnabled    = false;
	public static boolean resumeEnabled = false;
	public static boolean bufferingEnabled      = false;
	public static String[] sceneLabels;

	public static int titleCount      = 1;
	public static int angleCount         = 1;
	public static int chapterCount  = 1;
	public static int trackCount           = 1;

	public static boolean discInserted  = false;
	public static boolean discReady       = false;

	public static int sceneStart           = 0;
	public static int sceneEnd           = 0;
	public static int sceneTotal = 0;

	/**
	 * Arrays of Vectors whose elements are positional Strings, and in the check-style records also
	 * an int[]. Readers must cast each element by its position.
	 */
	public static Vector[] featureEntries;
	public static Vector[] featureEntriesB;
	public static Vector[] pendingEntries;
	public static Vector[] altFeatureEntries;
	public static boolean hdPlayback      = false;
	public static boolean autoPlayOn;
	public static boolean skipAdsOn      = false;
	public static boolean defaultPlayback      = true;

	public static int[] titleSizes;
	public static int[] angleSizes;
	public static int[] chapterSizes;
	public static int[] trackSizes;
	public static int titleNumber   = 1;
	public static int angleNumber          = 1;
	public static int chapterNumber       = 1;
	public static int trackNumber             = 1;
	public static boolean bufferSet       = false;
	public static boolean bufferFlushed = false;

	public static String[] bonusLabels;
	/**
	 * Per-title counts that persistSettings sums into sfTotal. An SF input entry with title t
	 * reads element t-1, so t must lie between 1 and the array length.
	 */
	public static int[] sceneTitleCounts;
	public static Vector[] sceneRecords;
	public static Vector[] sceneRecordsB;
	public static Vector[] chapterRecords;
	public static Vector[] chapterRecordsB;
	public static Vector[] angleRecords;
	public static Vector[] angleRecordsB;
	public static Vector[] checkRecords;
	public static Vector[] checkRecordsB;
	public static String[] menuLabels;

	public static int bookmarkIndex           = 1;
	public static int bookmarkCount         = 1;
	public static int cueIndex             = 1;
	public static int cueCount          = 1;
	public static boolean pendingReset      = false;
	public static boolean pendingSave        = false;

	/**
	 * Per-title sizes that persistSettings sums into trTotal. It also indexes this array with
	 * title-1 of each TR input entry.
	 */
	public static int[] sectionSizes;
	public static Vector[] sectionRecords;
	public static Vector[] sectionRecordsB;
	public static Vector[] angleRecordsC;
	public static Vector[] titleRecords;
	public static Vector[] titleRecordsB;
	public static Vector[] checkRecordsC;

	public static String[] titleLabels;
	public static String[] angleLabels;
	public static boolean enableTrace   = true;
	public static boolean enableLog         = true;

	public static int featureIndex      = 1;
	public static int featureDefault    = 1;
	public static boolean featureForced    = false;
	/**
	 * Summed into featureTotal by persistSettings. It has no initializer here, so it must be
	 * assigned before that call.
	 */
	public static int[] featureSizes;
	public static int featureTotal    = 0;
	public static boolean featureEnabled   = false;
	public static int featureCount  = 1;
	public static int featureAlt  = 1;

	public static boolean sfEnabled    = true;
	public static int sfTotal       = 0;
	public static int sfIndexA    = 1;
	public static int sfIndexB = 1;
	public static boolean sfForced      = false;
	public static boolean sfPending     = false;
	public static boolean trPending  = false;
	/**
	 * persistSettings reads sfEntriesIn and sfDefaults as ChapterEntry lists and appends its
	 * results to sfEntriesOut. It never clears sfEntriesOut, so repeated calls keep adding to it.
	 */
	public static Vector sfEntriesOut   = new Vector();
	public static Vector sfEntriesIn    = new Vector();
	public static Vector sfMerged       = new Vector();
	public static Vector sfDefaults     = new Vector();

	public static boolean trackingEnabled  = true;
	public static int trTotal       = 0;
	public static int trIndexA = 1;
	public static int trIndexB = 1;
	public static boolean trForced      = false;
	public static boolean trPendingFlag    = false;
	/**
	 * Same roles as the SF vectors above, for the TR group: trEntriesIn and trDefaults are read,
	 * and trEntriesOut receives the derived entries.
	 */
	public static Vector trEntriesOut   = new Vector();
	public static Vector trEntriesIn    = new Vector();
	public static Vector trDefaults        = new Vector();

	/**
	 * Evaluated once, when the class is initialized: true only when general purpose register 0 reads 2.
	 */
	public static boolean playerIsModelTwo  = RegisterAccess.getInstance().getGPR(0) == 2;

	public static boolean suspended         = false;
	public static boolean closed        = false;
	public static String themeName   = "splendid";

	public static String[] sceneCodes      = new String[0];
	public static String[] sceneNamesB  = new String[0];
	public static boolean advancedMode     = true;
	public static boolean debugMode      = false;
	public static boolean legacyMode   = false;
	public static boolean compatMode;

	public static String[] trackNamesA   = new String[0];
	public static String[] trackNamesB   = new String[0];
	/**
	 * Listed codes are kept as given. Nothing in this class reads them.
	 */
	public static String[] supportedDiscCodes    = {"00471", "00473"};
	public static String[] blockedDiscCodes  = {"00479"};

	public static String[] menuNames  = new String[0];
	public static String[] chapterNames       = new String[0];
	public static String[] angleNames         = new String[0];
	public static int[] titleOrder     = {1, 2, 3, 5, 6};
	public static int[] titleOrderB    = {1, 2, 3, 5, 6};
	public static int[] sceneLengths   = {6, 6};
	public static int[] sceneLengthsB  = {6, 6};
	public static int[] frameOffsets    = new int[0];
	public static int[] frameOffsetsB   = new int[0];
	public static int[] sectionOffsets  = new int[0];
	public static int[] sectionOffsetsB = new int[0];
	public static int[] cueOffsets      = new int[0];
	public static int[] cueOffsetsB     = new int[0];
	public static int[] angleOffsets    = new int[0];
	public static int[] angleOffsetsB   = new int[0];
	public static int defaultTitle   = 1;
	public static int defaultAngle        = 2;
	public static int defaultChapter    = 2;
	public static int defaultTrack      = 1;
	public static int defaultScene       = 2;
	public static int defaultCue      = 2;

	public static String[] videoOrientation   = {"vertical"};
	public static String[] videoOrientationB  = {"vertical"};
	public static int[] sectionWidths    = new int[0];
	public static int[] sectionHeights   = new int[0];
	public static String[] layoutOrientation  = {"horizontal"};
	public static String[] layoutNames        = new String[0];
	public static int[] bitDepths      = {8};
	public static int[] outputBuffer   = new int[1];


	/**
	 * Assigns fixed values to the static fields, and so replaces their initializers. Because the
	 * fields are static, every call to this public constructor writes them again, including a
	 * direct new outside getInstance. Any changes made since the last call are lost.
	 */
	public DiscSettings() {
		autoStart = false;
		layoutMode = 3;
		playingDisc = false;
		pauseOnStart = false;
		dolbyEnabled = false;
		hasBonus = false;
		hasMenus = false;
		menuEnabled = true;
		hdrEnabled = false;
		dtsEnabled = false;
		parentalLock = false;
		deleteScenes = false;
		loopPlayback = true;
		if (true) {
			showSubtitleMenu = true;
			showAudioMenu = true;
			showAngleMenu = true;
		}
		playbackStarted = false;
		discLoaded = false;
		seekEnabled = false;
		scanEnabled = false;
		shuffleEnabled = false;
		repeatEnabled = false;
		stopOnEnd = false;
		pauseEnabled = false;
		overlayEnabled = true;
		audioOnly = false;
		videoOnly = false;
		sceneSelect = false;
		markerVisible = false;
		bookmarkEnabled = false;
		resumeEnabled = false;
		enableTrace = true;
		enableLog = true;
		defaultPlayback = true;
		sfEnabled = true;
		trackingEnabled = true;
		uiLanguage = "DEU";
		audioCode = "DEU";
		subtitleCode = "DEU";
		menuCode = "DEU";
		chapterCode = "DEU";
		angleCode = "DEU";
		bonusCode = "DEU";
		extrasCode = "DEU";
		timeUnit = "mm";
		setupFile = "setup_deutsch";
		sceneLimit = 2;
		forceReload = false;
		resumePlayback = false;
		chapterIndex = 0;
		autoPlayOn = true;
		titleCount = 1;
		chapterCount = 3;
		discInserted = true;
		// Arrays created with length 0, like this one, stay empty: the fill loop and the guarded
		// adds do not run, and readers get a non-null array with no elements.
		pendingEntries = new Vector[0];
		for (int i = 0; i < pendingEntries.length; i++)
			pendingEntries[i] = new Vector();

		// Two Vectors of four Strings each: the tag FEAT, then "1"/"3" for the first and "2"/"4"
		// for the second, then "true". The loop must fill every slot before the adds below, or add
		// would throw a NullPointerException.
		featureEntries = new Vector[2];
		for (int i = 0; i < featureEntries.length; i++)
			featureEntries[i] = new Vector();

		if (featureEntries.length > 0) {
			featureEntries[0].add("FEAT");
			featureEntries[0].add("1");
			featureEntries[0].add("3");
			featureEntries[0].add("true");
			featureEntries[1].add("FEAT");
			featureEntries[1].add("2");
			featureEntries[1].add("4");
			featureEntries[1].add("true");
		}
		titleNumber = 1;
		chapterNumber = 1;
		bufferSet = true;
		sceneRecords = new Vector[0];
		for (int j = 0; j < sceneRecords.length; j++)
			sceneRecords[j] = new Vector();

		if (sceneRecords.length > 0) {
			sceneRecords[0].add("2");
			sceneRecords[0].add("2");
			sceneRecords[0].add("1");
			sceneRecords[0].add("3");
		}
		chapterRecords = new Vector[0];
		for (int j = 0; j < chapterRecords.length; j++)
			chapterRecords[j] = new Vector();

		if (chapterRecords.length > 0) {
			chapterRecords[0].add("14");
			chapterRecords[0].add("20");
			chapterRecords[0].add("5");
			chapterRecords[1].add("20");
			chapterRecords[1].add("27");
			chapterRecords[1].add("6");
		}
		angleRecords = new Vector[0];
		for (int j = 0; j < angleRecords.length; j++)
			angleRecords[j] = new Vector();

		if (angleRecords.length > 0) {
			angleRecords[0].add("8");
			angleRecords[0].add("3");
			angleRecords[0].add("0");
			angleRecords[0].add("0");
		}
		checkRecords = new Vector[0];
		for (int j = 0; j < checkRecords.length; j++)
			checkRecords[j] = new Vector();

		if (checkRecords.length > 0) {
			checkRecords[0].add("check");
			checkRecords[0].add("13");
			checkRecords[0].add("2");
			checkRecords[0].add("0");
			checkRecords[0].add("false");
			checkRecords[0].add(new int[]{14, 15, 16, 17, 18, 19});
			checkRecords[0].add("delScenes");
			checkRecords[0].add("0");
		}
		bookmarkIndex = 1;
		cueIndex = 1;
		pendingReset = false;
		sectionRecords = new Vector[0];
		for (int j = 0; j < sectionRecords.length; j++)
			sectionRecords[j] = new Vector();

		if (sectionRecords.length > 0) {
			sectionRecords[0].add("2");
			sectionRecords[0].add("2");
			sectionRecords[0].add("1");
			sectionRecords[0].add("5");
		}
		angleRecordsC = new Vector[0];
		for (int j = 0; j < angleRecordsC.length; j++)
			angleRecordsC[j] = new Vector();

		if (angleRecordsC.length > 0) {
			angleRecordsC[0].add("1");
			angleRecordsC[0].add("8");
			angleRecordsC[0].add("6");
		}
		titleRecordsB = new Vector[0];
		for (int j = 0; j < titleRecordsB.length; j++)
			titleRecordsB[j] = new Vector();

		if (titleRecordsB.length > 0) {
			titleRecordsB[0].add("check");
			titleRecordsB[0].add("1");
			titleRecordsB[0].add("1");
			titleRecordsB[0].add("1");
			titleRecordsB[0].add("false");
			titleRecordsB[0].add(new int[]{1, 2, 3, 4});
			titleRecordsB[0].add("del");
			titleRecordsB[0].add("0");
		}
		// The second assignment wins, so after construction uiLanguage is NLD, not the DEU written
		// earlier. The other codes set here differ from the DEU codes set above.
		uiLanguage = "NLD";
		titleCode = "NLD";
		trackCode = "NLD";
		cueCode = "NLD";
		sectionCode = "NLD";
		pageCode = "NLD";
		regionCode = "NLD";
		dubCode = "NLD";
		timeUnitAlt = "mm";
		setupFile = "setup_deutsch";
		setupOriginalFile = "setup_nederlands";
		trackLimit = 2;
		fastForward = false;
		subtitlesEnabled = false;
		angleIndex = 3;
		skipAdsOn = true;
		angleCount = 1;
		trackCount = 1;
		discReady = true;
		altFeatureEntries = new Vector[0];
		for (int k = 0; k < altFeatureEntries.length; k++)
			altFeatureEntries[k] = new Vector();

		if (altFeatureEntries.length > 0) {
			altFeatureEntries[0].add("FEAT");
			altFeatureEntries[0].add("1");
			altFeatureEntries[0].add("0");
			altFeatureEntries[0].add("1");
		}
		featureEntriesB = new Vector[0];
		for (int k = 0; k < featureEntriesB.length; k++)
			featureEntriesB[k] = new Vector();

		if (featureEntriesB.length > 0) {
			featureEntriesB[0].add("FEAT");
			featureEntriesB[0].add("1");
			featureEntriesB[0].add("3");
			featureEntriesB[0].add("true");
			featureEntriesB[1].add("FEAT");
			featureEntriesB[1].add("2");
			featureEntriesB[1].add("4");
			featureEntriesB[1].add("true");
		}
		angleNumber = 1;
		trackNumber = 2;
		bufferFlushed = false;
		sceneRecordsB = new Vector[0];
		for (int l = 0; l < sceneRecordsB.length; l++)
			sceneRecordsB[l] = new Vector();

		if (sceneRecordsB.length > 0) {
			sceneRecordsB[0].add("2");
			sceneRecordsB[0].add("2");
			sceneRecordsB[0].add("1");
			sceneRecordsB[0].add("3");
		}
		// Two records of three numeric Strings each, 5/12/6 and 13/17/3. The loop must create both
		// Vectors before the indexed adds.
		chapterRecordsB = new Vector[2];
		for (int l = 0; l < chapterRecordsB.length; l++)
			chapterRecordsB[l] = new Vector();

		if (chapterRecordsB.length > 0) {
			chapterRecordsB[0].add("5");
			chapterRecordsB[0].add("12");
			chapterRecordsB[0].add("6");
			chapterRecordsB[1].add("13");
			chapterRecordsB[1].add("17");
			chapterRecordsB[1].add("3");
		}
		// Two records of four Strings each, beginning with 1/5 and 2/6 and ending in two zeros.
		angleRecordsB = new Vector[2];
		for (int l = 0; l < angleRecordsB.length; l++)
			angleRecordsB[l] = new Vector();

		if (angleRecordsB.length > 0) {
			angleRecordsB[0].add("1");
			angleRecordsB[0].add("5");
			angleRecordsB[0].add("0");
			angleRecordsB[0].add("0");
			angleRecordsB[1].add("2");
			angleRecordsB[1].add("6");
			angleRecordsB[1].add("0");
			angleRecordsB[1].add("0");
		}
		checkRecordsB = new Vector[0];
		for (int l = 0; l < checkRecordsB.length; l++)
			checkRecordsB[l] = new Vector();

		if (checkRecordsB.length > 0) {
			checkRecordsB[0].add("check");
			checkRecordsB[0].add("1");
			checkRecordsB[0].add("1");
			checkRecordsB[0].add("1");
			checkRecordsB[0].add("false");
			checkRecordsB[0].add(new int[]{1, 2, 3, 4});
			checkRecordsB[0].add("del");
			checkRecordsB[0].add("0");
		}
		bookmarkCount = 1;
		cueCount = 1;
		pendingSave = true;
		sectionRecordsB = new Vector[0];
		for (int i1 = 0; i1 < sectionRecordsB.length; i1++)
			sectionRecordsB[i1] = new Vector();

		if (sectionRecordsB.length > 0) {
			sectionRecordsB[0].add("2");
			sectionRecordsB[0].add("2");
			sectionRecordsB[0].add("1");
			sectionRecordsB[0].add("5");
		}
		titleRecords = new Vector[0];
		for (int i1 = 0; i1 < titleRecords.length; i1++)
			titleRecords[i1] = new Vector();

		if (titleRecords.length > 0) {
			titleRecords[0].add("1");
			titleRecords[0].add("2");
			titleRecords[0].add("0");
		}
		checkRecordsC = new Vector[0];
		for (int i1 = 0; i1 < checkRecordsC.length; i1++)
			checkRecordsC[i1] = new Vector();

		if (checkRecordsC.length > 0) {
			checkRecordsC[0].add("check");
			checkRecordsC[0].add("1");
			checkRecordsC[0].add("1");
			checkRecordsC[0].add("1");
			checkRecordsC[0].add("false");
			checkRecordsC[0].add(new int[]{1, 2, 3, 4});
			checkRecordsC[0].add("del");
			checkRecordsC[0].add("0");
		}
	}

	/**
	 * Lazy creation: the first call runs the constructor, which resets all the static fields it
	 * assigns, and later calls return the same object. Code that reads fields before this first
	 * call sees the initializer values instead.
	 */
	public static DiscSettings getInstance() {
		if (instance == null) {
			instance = new DiscSettings();
		}
		return instance;
	}


	/**
	 * Writes the FEAT, SF and TR entries into the settings and builds the derived entry lists.
	 */
	public static void persistSettings() {
		// Clears the reset flag before anything is written, so it stays false even if a later step
		// throws.
		resetRequested = false;
		Settings.getInstance().setValue("FEAT", featureIndex);
		// Looks up a stored FEAT value keyed by the current featureIndex. Its result chooses the
		// branch below.
		int tmp = ValueStore.getInstance().getValue("FEAT", featureIndex);
		// A positive stored value becomes the limit and enables FEAT, unless featureForced is set.
		// For example, a stored 4 with featureForced false gives limit 4 and enabled true. A
		// stored 0 gives limit featureDefault and enabled false. With featureForced true, the
		// limit is featureDefault and FEAT is enabled whatever was stored.
		if (tmp > 0 && !featureForced) {
			Settings.getInstance().setLimit("FEAT", tmp);
			Settings.getInstance().setEnabled("FEAT", true);
		} else {
			Settings.getInstance().setLimit("FEAT", featureDefault);
			Settings.getInstance().setEnabled("FEAT", featureForced);
		}
		// Reads the values back from Settings instead of keeping the local ones, so these fields
		// reflect whatever Settings actually holds.
		featureAlt = Settings.getInstance().getValue("FEAT");
		featureCount = Settings.getInstance().getLimit("FEAT");
		featureEnabled = Settings.getInstance().isEnabled("FEAT");
		// Adds onto the current featureTotal without resetting it. With featureSizes {3, 4} and
		// featureTotal 0 the result is 7. A null featureSizes throws a NullPointerException here,
		// before SF and TR are written.
		for (int i = 0; i < featureSizes.length; i++)
			featureTotal += featureSizes[i];
		// The SF group must be written before the default loop below, because that loop copies the
		// group's current value, limit and enabled flag onto each default key.
		Settings.getInstance().setValue("SF", sfIndexA);
		Settings.getInstance().setLimit("SF", sfIndexB);
		Settings.getInstance().setEnabled("SF", sfForced);
		// sfTotal also accumulates onto its previous value. Entries built below use sfTotal + 1 as
		// an end marker: counts {5, 3} from 0 give 8, so the marker is 9.
		for (int i = 0; i < sceneTitleCounts.length; i++)
			sfTotal += sceneTitleCounts[i];

		String groupKey = "SF";
		if (sfDefaults.size() > 0) {
			// For each default entry with key K, the group's state is copied to both K_default and
			// K. The entry's own value, limit and enabled flag go under K_toBeSet.
			for (int j = 0; j < sfDefaults.size(); j++) {
				String defaultKey = ((ChapterEntry) sfDefaults.elementAt(j)).getKey();
				Settings.getInstance().setValue(defaultKey + "_default", Settings.getInstance().getValue(groupKey));
				Settings.getInstance().setLimit(defaultKey + "_default", Settings.getInstance().getLimit(groupKey));
				Settings.getInstance().setEnabled(defaultKey + "_default", Settings.getInstance().isEnabled(groupKey));
				Settings.getInstance().setValue(defaultKey, Settings.getInstance().getValue(groupKey));
				Settings.getInstance().setLimit(defaultKey, Settings.getInstance().getLimit(groupKey));
				Settings.getInstance().setEnabled(defaultKey, Settings.getInstance().isEnabled(groupKey));
				Settings.getInstance().setValue(defaultKey + "_toBeSet", ((ChapterEntry) sfDefaults.elementAt(j)).getValue());
				Settings.getInstance().setLimit(defaultKey + "_toBeSet", ((ChapterEntry) sfDefaults.elementAt(j)).getLimit());
				Settings.getInstance().setEnabled(defaultKey + "_toBeSet", ((ChapterEntry) sfDefaults.elementAt(j)).isEnabled());
			}

		}
		// When there are any SF input entries, a leading output entry from the first title count
		// to sfTotal + 1 is added first. With counts {5, 3} that is (5, 9).
		if (sfEntriesIn.size() > 0)
			sfEntriesOut.add(new ChapterEntry(sceneTitleCounts[0], sfTotal + 1, false));
		// Each input entry adds one output entry. Its first argument is start - 1 plus the count
		// of its title, and its second argument depends on whether end + 1 equals start.
		for (int k = 0; k < sfEntriesIn.size(); k++) {
			// With counts {5, 3} and sfTotal 8, an entry of title 2, start 4 and end 6 gives end +
			// 1 = 7, not 4, so it produces (6, 7). An entry of title 2 with start 7 and end 6
			// meets the equality and produces (9, 9), ending at the sfTotal + 1 marker.
			if (((ChapterEntry) sfEntriesIn.elementAt(k)).getEnd() + 1 != ((ChapterEntry) sfEntriesIn.elementAt(k)).getStart())
				sfEntriesOut.add(new ChapterEntry(((ChapterEntry) sfEntriesIn.elementAt(k)).getStart() - 1 + sceneTitleCounts[((ChapterEntry) sfEntriesIn.elementAt(k)).getTitle() - 1], ((ChapterEntry) sfEntriesIn.elementAt(k)).getEnd() + 1, false));
			else
				sfEntriesOut.add(new ChapterEntry(((ChapterEntry) sfEntriesIn.elementAt(k)).getStart() - 1 + sceneTitleCounts[((ChapterEntry) sfEntriesIn.elementAt(k)).getTitle() - 1], sfTotal + 1, false));
		}

		// Same sequence as for SF: write the group, copy its state onto the default keys, then
		// derive output entries.
		Settings.getInstance().setValue("TR", trIndexA);
		Settings.getInstance().setLimit("TR", trIndexB);
		Settings.getInstance().setEnabled("TR", trForced);
		groupKey = "TR";
		if (trDefaults.size() > 0) {
			for (int j = 0; j < trDefaults.size(); j++) {
				String defaultKey = ((ChapterEntry) trDefaults.elementAt(j)).getKey();
				Settings.getInstance().setValue(defaultKey + "_default", Settings.getInstance().getValue(groupKey));
				Settings.getInstance().setLimit(defaultKey + "_default", Settings.getInstance().getLimit(groupKey));
				Settings.getInstance().setEnabled(defaultKey + "_default", Settings.getInstance().isEnabled(groupKey));
				Settings.getInstance().setValue(defaultKey, Settings.getInstance().getValue(groupKey));
				Settings.getInstance().setLimit(defaultKey, Settings.getInstance().getLimit(groupKey));
				Settings.getInstance().setEnabled(defaultKey, Settings.getInstance().isEnabled(groupKey));
				Settings.getInstance().setValue(defaultKey + "_toBeSet", ((ChapterEntry) trDefaults.elementAt(j)).getValue());
				Settings.getInstance().setLimit(defaultKey + "_toBeSet", ((ChapterEntry) trDefaults.elementAt(j)).getLimit());
				Settings.getInstance().setEnabled(defaultKey + "_toBeSet", ((ChapterEntry) trDefaults.elementAt(j)).isEnabled());
			}
		}
		// trTotal is summed here, after the TR defaults are written, and before the TR output
		// entries that use trTotal + 1 as their end marker. Values carried over from earlier calls
		// are included.
		for (int k = 0; k < sectionSizes.length; k++)
			trTotal += sectionSizes[k];

		// Mirrors the SF construction with sectionSizes in place of sceneTitleCounts. A TR entry
		// whose title is 0 or greater than sectionSizes.length throws
		// ArrayIndexOutOfBoundsException.
		if (trEntriesIn.size() > 0)
			trEntriesOut.add(new ChapterEntry(sectionSizes[0], trTotal + 1, false));
		for (int k = 0; k < trEntriesIn.size(); k++)
			if (((ChapterEntry) trEntriesIn.elementAt(k)).getEnd() + 1 != ((ChapterEntry) trEntriesIn.elementAt(k)).getStart())
				trEntriesOut.add(new ChapterEntry(((ChapterEntry) trEntriesIn.elementAt(k)).getStart() - 1 + sectionSizes[((ChapterEntry) trEntriesIn.elementAt(k)).getTitle() - 1], ((ChapterEntry) trEntriesIn.elementAt(k)).getEnd() + 1, false));
			else
				trEntriesOut.add(new ChapterEntry(((ChapterEntry) trEntriesIn.elementAt(k)).getStart() - 1 + sectionSizes[((ChapterEntry) trEntriesIn.elementAt(k)).getTitle() - 1], trTotal + 1, false));

	}


	/**
	 * Sets the prefix that resolveThumbnailId looks for. Since getInstance shares one object, set
	 * it on that instance for the lookup to see it.
	 */
	public final void setDiscId(String id) {
		discId = id;
	}


	/**
	 * Returns the disc id when its large thumbnail exists under the virtual file system root, and
	 * otherwise returns DEFAULT.
	 */
	public final String resolveThumbnailId() {
		try {
			// If the property is not set, the charAt call below throws on null and the catch
			// returns DEFAULT.
			String rootPath = System.getProperty("bluray.vfs.root");
			// Appends a separator only when one is missing, so a root of /vfs and a root of /vfs/
			// both yield /vfs/.
			if (rootPath.charAt(rootPath.length() - 1) != File.separatorChar)
				rootPath = new StringBuffer(String.valueOf(rootPath)).append(File.separatorChar).toString();
			// The fixed relative path is written with forward slashes and converted to the
			// platform separator, giving for example /vfs/BDMV/META/DL/ on a slash-based system.
			rootPath = new StringBuffer(String.valueOf(rootPath)).append("BDMV/META/DL/".replace('/', File.separatorChar)).toString();
			// For the initial id DEU this checks /vfs/BDMV/META/DL/DEU_thumbnail_large.jpg.
			File thumbFile = new File(new StringBuffer(String.valueOf(rootPath)).append(discId).append("_thumbnail_large.jpg").toString());
			if (thumbFile.exists())
				return discId;
			else
				return "DEFAULT";
		} catch (Exception e) {
			// Any failure while building or checking the path gives the same DEFAULT result as a
			// missing file.
			return "DEFAULT";
		}
	}

}
