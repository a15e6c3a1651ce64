/*
 * Builds a setup screen with a background, a thumbnail, an overlay and up to two buttons. Pressing
 * Enter on a button copies one of two sets of DiscSettings static fields into the active settings,
 * then stops playback and starts the next playlist. The buttons exist only when both setup file
 * names are non-empty. applySettings holds the first set, which the btn_01 path and
 * activateDefault use; the btn_02 path writes the second set inline. Both paths end in
 * openNextScreen, which persists the settings, rebuilds the playlists and picks a player. The
 * screen starts inactive, and arrow keys move focus only while it is active.
 */
package com.dornerel.store;

import com.dornerel.bluray.DiscSettings;
import com.dornerel.bluray.PlaybackController;
import com.dornerel.ui.Button;
import com.dornerel.ui.Container;
import com.dornerel.ui.ImageCache;
import com.dornerel.ui.NavigableScreen;
import com.dornerel.ui.PlayerManager;
import com.dornerel.ui.RemoteKeyHandler;
import com.dornerel.ui.Refreshable;
import com.dornerel.ui.ScreenRenderer;
import com.dornerel.ui.Selectable;
import com.dornerel.ui.StaticImage;
import com.dornerel.ui.TriStateButton;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;

import org.dvb.event.UserEvent;

public final class SetupMenu extends NavigableScreen {

/**
 * Shared image cache; every image here is fetched by string key, so a setup file name "x" gives
 * the keys "x_n" and "x_s".
 */
private ImageCache resources = ImageCache.getInstance();
/**
 * Two fixed slots: index 0 is btn_01 (first settings set) and index 1 is btn_02 (second set); both
 * stay null unless both setup file names are present.
 */
private TriStateButton[] buttons = new TriStateButton[2];
/**
 * Label-less 1x1 button at the origin, added to the container last; exit() activates it before the
 * superclass exit runs.
 */
private Button focusTrap;
private StaticImage thumbnail;

public SetupMenu() {
Container container;
setTitle("SetupMenu");

StaticImage background = new StaticImage("setup_background", resources.get("setup_background"), 644, 564);

// When the resolved id is identical to the literal "DEFAULT", the generic "thumbnail_large" image
// is used; otherwise the key is the id plus "_thumbnail_large", e.g. id "abc" loads
// "abc_thumbnail_large".
if (DiscSettings.getInstance().resolveThumbnailId() == "DEFAULT") {
this.thumbnail = new StaticImage("setup_thumbnail", resources.get("thumbnail_large"), 640, 190);
} else {
this.thumbnail = new StaticImage("setup_thumbnail", resources.get(new StringBuffer(String.valueOf(DiscSettings.getInstance().resolveThumbnailId())).append("_thumbnail_large").toString()), 640, 190);
}

StaticImage selectedItem = new StaticImage("setup_overlay", resources.get("setup_overlay"), 640, 190);
(container = new Container(0, 0, 1920, 1080)).setText("container");
container.addChild(background);
container.addChild(this.thumbnail);

// Both names must be non-null and non-empty; if either fails, no buttons are built or added and
// the buttons array keeps two null entries.
if (DiscSettings.setupFile != null && DiscSettings.setupOriginalFile != null &&
DiscSettings.setupFile.length() > 0 &&
DiscSettings.setupOriginalFile.length() > 0) {
// Each button uses the file name plus "_n" for its first image and "_s" for both of the other two,
// so those two states share one image.
this.buttons[0] = new TriStateButton("btn_01", resources.get(new StringBuffer(String.valueOf(DiscSettings.setupFile)).append("_n").toString()), resources.get(new StringBuffer(String.valueOf(DiscSettings.setupFile)).append("_s").toString()), resources.get(new StringBuffer(String.valueOf(DiscSettings.setupFile)).append("_s").toString()), 881, 663);
this.buttons[1] = new TriStateButton("btn_02", resources.get(new StringBuffer(String.valueOf(DiscSettings.setupOriginalFile)).append("_n").toString()), resources.get(new StringBuffer(String.valueOf(DiscSettings.setupOriginalFile)).append("_s").toString()), resources.get(new StringBuffer(String.valueOf(DiscSettings.setupOriginalFile)).append("_s").toString()), 827, 723);
// Centres button 0 in the 632-pixel column that starts at x=640, replacing the 881 passed above;
// with integer division a 200-wide button gets 640 + (632-200)/2 = 856.
this.buttons[0].setX(640 + (632 - this.buttons[0].getWidth()) / 2);
// Right-aligns button 1 with button 0: with button 0 at x=856 and 200 wide, a 150-wide button 1
// gets 856 + 200 - 150 = 906, replacing the 827 passed to its constructor.
this.buttons[1].setX(this.buttons[0].getX() + this.buttons[0].getWidth() - this.buttons[1].getWidth());
// Puts button 1 ten pixels below button 0's bottom edge, replacing its constructor y of 723; e.g.
// button 0 at y=663 and 40 high gives y=713.
this.buttons[1].setY(this.buttons[0].getY() + this.buttons[0].getHeight() + 10);
// The first two neighbour slots of each button point at the other button and the last two are
// null, so moving through those first two slots toggles between the pair.
this.buttons[0].setNeighbors(this.buttons[1], this.buttons[1], null, null);
this.buttons[1].setNeighbors(this.buttons[0], this.buttons[0], null, null);

for (int index = 0; index < this.buttons.length; index++) {
container.addChild(this.buttons[index]);
}
}

this.focusTrap = new Button("", 0, 0, 1, 1);
container.addChild(selectedItem);
container.addChild(this.focusTrap);
addWidget(container);
// The screen takes the container's bounds, 1920x1080 at the origin, and starts inactive, so the
// arrow-key overrides below ignore input until the screen is activated.
setBounds(container.getBounds());
this.setActive(false);
}

// Copies the first variant's values into the active settings.
private static void applySettings() {
// Each line is a plain field assignment, so any array or object value ends up shared with its
// source field rather than copied.
DiscSettings.titleLabels = DiscSettings.sceneCodes;
DiscSettings.angleLabels = DiscSettings.trackNamesA;
DiscSettings.frameCounts = DiscSettings.titleOrder;
DiscSettings.timeFormat = DiscSettings.timeUnit;
DiscSettings.primaryLanguage = DiscSettings.uiLanguage;
DiscSettings.secondaryLanguage = DiscSettings.audioCode;
DiscSettings.menuLanguage = DiscSettings.subtitleCode;
DiscSettings.audioLanguage = DiscSettings.menuCode;
DiscSettings.subtitleLanguage = DiscSettings.chapterCode;
DiscSettings.chapterLanguage = DiscSettings.angleCode;
DiscSettings.discLanguage = DiscSettings.bonusCode;
DiscSettings.regionLanguage = DiscSettings.extrasCode;
// selectionIndex 0 records the first set; the btn_02 path sets 1.
DiscSettings.selectionIndex = 0;
DiscSettings.sceneCount = DiscSettings.sceneLimit;
// isMultiAngle is forced false here and in the btn_02 path, so unless persistSettings or
// buildPlaylists changes it, openNextScreen does not take its showAds branch after either path.
DiscSettings.isMultiAngle = false;
DiscSettings.seamlessPlayback = DiscSettings.resumePlayback;
DiscSettings.titleIndex = DiscSettings.chapterIndex;
DiscSettings.sceneNames = DiscSettings.blockedDiscCodes;
DiscSettings.sceneLabels = DiscSettings.chapterNames;
DiscSettings.featureIndex = DiscSettings.titleCount;
DiscSettings.featureDefault = DiscSettings.chapterCount;
DiscSettings.featureForced = DiscSettings.discInserted;
DiscSettings.sceneStart = DiscSettings.defaultTitle;
DiscSettings.sceneEnd = DiscSettings.defaultAngle;
DiscSettings.sceneTotal = DiscSettings.defaultChapter;
DiscSettings.featureSizes = DiscSettings.sceneLengths;

// bufferingEnabled is only ever set true, and only when linked entries exist; with an empty array
// it keeps whatever value it had before.
if (DiscSettings.pendingEntries.length > 0) {
DiscSettings.bufferingEnabled = true;

for (int index = 0; index < DiscSettings.pendingEntries.length; index++) {
// Each entry must hold Strings at positions 0 to 3; fewer elements or a non-String at those
// positions makes the call throw.
ValueStore.getInstance().setLinked((String)DiscSettings.pendingEntries[index].elementAt(0), (String)DiscSettings.pendingEntries[index].elementAt(1), (String)DiscSettings.pendingEntries[index].elementAt(2), (String)DiscSettings.pendingEntries[index].elementAt(3));
}
}

// Feature entries are written with no length check; an empty array simply skips the loop.
for (int index = 0; index < DiscSettings.featureEntries.length; index++) {
ValueStore.getInstance().setEntry((String)DiscSettings.featureEntries[index].elementAt(0), (String)DiscSettings.featureEntries[index].elementAt(1), (String)DiscSettings.featureEntries[index].elementAt(2), (String)DiscSettings.featureEntries[index].elementAt(3));
}

DiscSettings.hdPlayback = DiscSettings.autoPlayOn;
DiscSettings.titleSizes = DiscSettings.frameOffsets;
DiscSettings.angleSizes = DiscSettings.sectionOffsets;
DiscSettings.chapterSizes = DiscSettings.sectionOffsetsB;
DiscSettings.trackSizes = DiscSettings.cueOffsets;
DiscSettings.bonusLabels = DiscSettings.videoOrientation;
DiscSettings.sceneTitleCounts = DiscSettings.sectionWidths;
DiscSettings.sfIndexA = DiscSettings.titleNumber;
DiscSettings.sfIndexB = DiscSettings.chapterNumber;
DiscSettings.sfForced = DiscSettings.bufferSet;

// sfPending is set only when scene records exist; each record's first four Strings plus the fixed
// fifth argument "nuts" form an entry.
if (DiscSettings.sceneRecords.length > 0) {
DiscSettings.sfPending = true;

for (int index = 0; index < DiscSettings.sceneRecords.length; index++) {
// Nothing here clears sfEntriesIn before adding, so entries added by an earlier call remain; the
// same holds for the other collections filled below.
DiscSettings.sfEntriesIn.add(new ChapterEntry((String)DiscSettings.sceneRecords[index].elementAt(0), (String)DiscSettings.sceneRecords[index].elementAt(1), (String)DiscSettings.sceneRecords[index].elementAt(2), (String)DiscSettings.sceneRecords[index].elementAt(3), "nuts"));
}
}

// These records use only their first three elements and set no pending flag.
if (DiscSettings.chapterRecords.length > 0) {
for (int index = 0; index < DiscSettings.chapterRecords.length; index++) {
DiscSettings.sfEntriesOut.add(new ChapterEntry((String)DiscSettings.chapterRecords[index].elementAt(0), (String)DiscSettings.chapterRecords[index].elementAt(1), (String)DiscSettings.chapterRecords[index].elementAt(2)));
}
}

// Angle records go into sfMerged, but their presence sets trPending, not sfPending.
if (DiscSettings.angleRecords.length > 0) {
DiscSettings.trPending = true;

for (int index = 0; index < DiscSettings.angleRecords.length; index++) {
DiscSettings.sfMerged.add(new ChapterEntry((String)DiscSettings.angleRecords[index].elementAt(0), (String)DiscSettings.angleRecords[index].elementAt(1), (String)DiscSettings.angleRecords[index].elementAt(2), (String)DiscSettings.angleRecords[index].elementAt(3)));
}
}

if (DiscSettings.checkRecords.length > 0) {
for (int index = 0; index < DiscSettings.checkRecords.length; index++) {
// Check records need eight elements: Strings at positions 0 to 4, 6 and 7, and an int[] at
// position 5, or the casts throw.
DiscSettings.sfDefaults.add(new ChapterEntry((String)DiscSettings.checkRecords[index].elementAt(0), (String)DiscSettings.checkRecords[index].elementAt(1), (String)DiscSettings.checkRecords[index].elementAt(2), (String)DiscSettings.checkRecords[index].elementAt(3), (String)DiscSettings.checkRecords[index].elementAt(4), (int[])DiscSettings.checkRecords[index].elementAt(5), (String)DiscSettings.checkRecords[index].elementAt(6), (String)DiscSettings.checkRecords[index].elementAt(7)));
}
}

DiscSettings.menuLabels = DiscSettings.layoutOrientation;
DiscSettings.trIndexA = DiscSettings.bookmarkIndex;
DiscSettings.trIndexB = DiscSettings.cueIndex;
// trForced is fixed to false in this set, whereas the btn_02 path copies pendingSave; sfForced
// above works the other way round, copying bufferSet here and set to false there.
DiscSettings.trForced = false;
DiscSettings.sectionSizes = DiscSettings.bitDepths;

// trPendingFlag is set only when section records exist; as with scene records, each entry gets
// "nuts" as its fifth argument.
if (DiscSettings.sectionRecords.length > 0) {
DiscSettings.trPendingFlag = true;

for (int index = 0; index < DiscSettings.sectionRecords.length; index++) {
DiscSettings.trEntriesIn.add(new ChapterEntry((String)DiscSettings.sectionRecords[index].elementAt(0), (String)DiscSettings.sectionRecords[index].elementAt(1), (String)DiscSettings.sectionRecords[index].elementAt(2), (String)DiscSettings.sectionRecords[index].elementAt(3), "nuts"));
}
}

if (DiscSettings.angleRecordsC.length > 0) {
for (int index = 0; index < DiscSettings.angleRecordsC.length; index++) {
DiscSettings.trEntriesOut.add(new ChapterEntry((String)DiscSettings.angleRecordsC[index].elementAt(0), (String)DiscSettings.angleRecordsC[index].elementAt(1), (String)DiscSettings.angleRecordsC[index].elementAt(2)));
}
}

if (DiscSettings.titleRecordsB.length > 0) {
for (int index = 0; index < DiscSettings.titleRecordsB.length; index++) {
DiscSettings.trDefaults.add(new ChapterEntry((String)DiscSettings.titleRecordsB[index].elementAt(0), (String)DiscSettings.titleRecordsB[index].elementAt(1), (String)DiscSettings.titleRecordsB[index].elementAt(2), (String)DiscSettings.titleRecordsB[index].elementAt(3), (String)DiscSettings.titleRecordsB[index].elementAt(4), (int[])DiscSettings.titleRecordsB[index].elementAt(5), (String)DiscSettings.titleRecordsB[index].elementAt(6), (String)DiscSettings.titleRecordsB[index].elementAt(7)));
}
}
}

/**
 * Stops the current player, saves the settings, rebuilds the playlists and sets MENU to repeat. It
 * then blanks the full 1920x1080 frame before starting the next playlist.
 */
private static void openNextScreen() {
// The current player is stopped first, and the settings are persisted before buildPlaylists runs,
// so the playlists are built after the save.
PlayerManager.getInstance().getCurrentPlayer().stop();
// The returned instance is discarded; the accessor only runs before the static persistSettings
// call.
DiscSettings.getInstance();
DiscSettings.persistSettings();
PlaybackController.getInstance().buildPlaylists();
// The MENU player is set to repeat on every path, before the branch below chooses what plays.
PlayerManager.getInstance().getPlayer("MENU").setRepeat(true);
ScreenRenderer.getInstance().fillBlack();
ScreenRenderer.getInstance().clearRegion(new Rectangle(0, 0, 1920, 1080));

// PR01 plays when sceneCount is positive. Otherwise ads run when isMultiAngle is set, and BLCK
// plays in every other case.
if (DiscSettings.sceneCount > 0) {
PlayerManager.getInstance().getPlayer("PR01").play();
} else if (DiscSettings.isMultiAngle) {
PlaybackController.getInstance().showAds();
} else {
PlayerManager.getInstance().getPlayer("BLCK").play();
}
}

/**
 * Applies the first settings set and starts playback without a key press; unlike the btn_01 path
 * it does not call exit(), so the focus trap is not activated.
 */
public final void activateDefault() {
applySettings();
openNextScreen();
}

/**
 * Re-enables remote key input and activates button 0, so the first set is selected when input
 * resumes; SlideAnimation calls this on its target screen after a forward slide.
 */
public final void unblockInput() {
RemoteKeyHandler.getInstance().setBlocked(false);
this.buttons[0].activate();
}

public final void exit() {
// The trap is activated before the superclass exit runs.
this.focusTrap.activate();
super.exit();
}

public final void handleOtherKey(UserEvent event) {
// Only the Enter key acts here. Every other code falls through with no effect.
if (event.getCode() == KeyEvent.VK_ENTER) {
// Only a Refreshable selection reacts; it flashes first, and any Refreshable whose label matches
// neither button still goes on to openNextScreen without settings being changed.
Selectable selected = getSelectedItem();

if (selected instanceof Refreshable) {
((Refreshable)selected).flash();
String label = selected.getLabel();

if ("btn_01".equals(label)) {
// The screen exits before the settings are changed and playback starts.
this.exit();
applySettings();
} else if ("btn_02".equals(label)) {
this.exit();
DiscSettings.titleLabels = DiscSettings.sceneNamesB;
DiscSettings.angleLabels = DiscSettings.trackNamesB;
DiscSettings.frameCounts = DiscSettings.titleOrderB;
DiscSettings.timeFormat = DiscSettings.timeUnitAlt;
DiscSettings.primaryLanguage = DiscSettings.commentaryCode;
DiscSettings.secondaryLanguage = DiscSettings.titleCode;
DiscSettings.menuLanguage = DiscSettings.trackCode;
DiscSettings.audioLanguage = DiscSettings.cueCode;
DiscSettings.subtitleLanguage = DiscSettings.sectionCode;
DiscSettings.chapterLanguage = DiscSettings.pageCode;
DiscSettings.discLanguage = DiscSettings.regionCode;
DiscSettings.regionLanguage = DiscSettings.dubCode;
DiscSettings.selectionIndex = 1;
DiscSettings.sceneCount = DiscSettings.trackLimit;
DiscSettings.isMultiAngle = false;
DiscSettings.seamlessPlayback = DiscSettings.subtitlesEnabled;
DiscSettings.titleIndex = DiscSettings.angleIndex;
DiscSettings.sceneNames = DiscSettings.menuNames;
DiscSettings.sceneLabels = DiscSettings.angleNames;
DiscSettings.featureIndex = DiscSettings.angleCount;
DiscSettings.featureDefault = DiscSettings.trackCount;
DiscSettings.sceneStart = DiscSettings.defaultTrack;
DiscSettings.featureForced = DiscSettings.discReady;
DiscSettings.sceneEnd = DiscSettings.defaultScene;
DiscSettings.sceneTotal = DiscSettings.defaultCue;
DiscSettings.featureSizes = DiscSettings.sceneLengthsB;

// Here the linked entries come from altFeatureEntries and the plain entries from featureEntriesB;
// the empty-array rules are the same as in applySettings.
if (DiscSettings.altFeatureEntries.length > 0) {
DiscSettings.bufferingEnabled = true;

for (int index = 0; index < DiscSettings.altFeatureEntries.length; index++) {
ValueStore.getInstance().setLinked((String)DiscSettings.altFeatureEntries[index].elementAt(0), (String)DiscSettings.altFeatureEntries[index].elementAt(1), (String)DiscSettings.altFeatureEntries[index].elementAt(2), (String)DiscSettings.altFeatureEntries[index].elementAt(3));
}
}

for (int index = 0; index < DiscSettings.featureEntriesB.length; index++) {
ValueStore.getInstance().setEntry((String)DiscSettings.featureEntriesB[index].elementAt(0), (String)DiscSettings.featureEntriesB[index].elementAt(1), (String)DiscSettings.featureEntriesB[index].elementAt(2), (String)DiscSettings.featureEntriesB[index].elementAt(3));
}

DiscSettings.hdPlayback = DiscSettings.skipAdsOn;
DiscSettings.titleSizes = DiscSettings.frameOffsetsB;
DiscSettings.angleSizes = DiscSettings.cueOffsetsB;
DiscSettings.chapterSizes = DiscSettings.angleOffsets;
DiscSettings.trackSizes = DiscSettings.angleOffsetsB;
DiscSettings.bonusLabels = DiscSettings.videoOrientationB;
DiscSettings.sceneTitleCounts = DiscSettings.sectionHeights;
DiscSettings.sfIndexA = DiscSettings.angleNumber;
DiscSettings.sfIndexB = DiscSettings.trackNumber;
// sfForced is fixed to false in this set.
DiscSettings.sfForced = false;

if (DiscSettings.sceneRecordsB.length > 0) {
DiscSettings.sfPending = true;

for (int index = 0; index < DiscSettings.sceneRecordsB.length; index++) {
DiscSettings.sfEntriesIn.add(new ChapterEntry((String)DiscSettings.sceneRecordsB[index].elementAt(0), (String)DiscSettings.sceneRecordsB[index].elementAt(1), (String)DiscSettings.sceneRecordsB[index].elementAt(2), (String)DiscSettings.sceneRecordsB[index].elementAt(3), "nuts"));
}
}

if (DiscSettings.chapterRecordsB.length > 0) {
for (int index = 0; index < DiscSettings.chapterRecordsB.length; index++) {
DiscSettings.sfEntriesOut.add(new ChapterEntry((String)DiscSettings.chapterRecordsB[index].elementAt(0), (String)DiscSettings.chapterRecordsB[index].elementAt(1), (String)DiscSettings.chapterRecordsB[index].elementAt(2)));
}
}

if (DiscSettings.angleRecordsB.length > 0) {
DiscSettings.trPending = true;

for (int index = 0; index < DiscSettings.angleRecordsB.length; index++) {
DiscSettings.sfMerged.add(new ChapterEntry((String)DiscSettings.angleRecordsB[index].elementAt(0), (String)DiscSettings.angleRecordsB[index].elementAt(1), (String)DiscSettings.angleRecordsB[index].elementAt(2), (String)DiscSettings.angleRecordsB[index].elementAt(3)));
}
}

if (DiscSettings.checkRecordsB.length > 0) {
for (int index = 0; index < DiscSettings.checkRecordsB.length; index++) {
DiscSettings.sfDefaults.add(new ChapterEntry((String)DiscSettings.checkRecordsB[index].elementAt(0), (String)DiscSettings.checkRecordsB[index].elementAt(1), (String)DiscSettings.checkRecordsB[index].elementAt(2), (String)DiscSettings.checkRecordsB[index].elementAt(3), (String)DiscSettings.checkRecordsB[index].elementAt(4), (int[])DiscSettings.checkRecordsB[index].elementAt(5), (String)DiscSettings.checkRecordsB[index].elementAt(6), (String)DiscSettings.checkRecordsB[index].elementAt(7)));
}
}

DiscSettings.menuLabels = DiscSettings.layoutNames;
DiscSettings.trIndexA = DiscSettings.bookmarkCount;
DiscSettings.trIndexB = DiscSettings.cueCount;
// trForced copies pendingSave here, instead of being forced to false as in the first set.
DiscSettings.trForced = DiscSettings.pendingSave;
DiscSettings.sectionSizes = DiscSettings.outputBuffer;

if (DiscSettings.sectionRecordsB.length > 0) {
DiscSettings.trPendingFlag = true;

for (int index = 0; index < DiscSettings.sectionRecordsB.length; index++) {
DiscSettings.trEntriesIn.add(new ChapterEntry((String)DiscSettings.sectionRecordsB[index].elementAt(0), (String)DiscSettings.sectionRecordsB[index].elementAt(1), (String)DiscSettings.sectionRecordsB[index].elementAt(2), (String)DiscSettings.sectionRecordsB[index].elementAt(3), "nuts"));
}
}

if (DiscSettings.titleRecords.length > 0) {
for (int index = 0; index < DiscSettings.titleRecords.length; index++) {
DiscSettings.trEntriesOut.add(new ChapterEntry((String)DiscSettings.titleRecords[index].elementAt(0), (String)DiscSettings.titleRecords[index].elementAt(1), (String)DiscSettings.titleRecords[index].elementAt(2)));
}
}

// Same eight-element layout as checkRecords, with an int[] at position 5.
if (DiscSettings.checkRecordsC.length > 0) {
for (int index = 0; index < DiscSettings.checkRecordsC.length; index++) {
DiscSettings.trDefaults.add(new ChapterEntry((String)DiscSettings.checkRecordsC[index].elementAt(0), (String)DiscSettings.checkRecordsC[index].elementAt(1), (String)DiscSettings.checkRecordsC[index].elementAt(2), (String)DiscSettings.checkRecordsC[index].elementAt(3), (String)DiscSettings.checkRecordsC[index].elementAt(4), (int[])DiscSettings.checkRecordsC[index].elementAt(5), (String)DiscSettings.checkRecordsC[index].elementAt(6), (String)DiscSettings.checkRecordsC[index].elementAt(7)));
}
}
}

// Reached for both buttons and for any other Refreshable selection, always after that path's
// settings writes.
openNextScreen();
}
}
}

/**
 * Up, down, left and right reach the superclass navigation only while the screen is active;
 * otherwise the key is dropped.
 */
public final void handleUpKey(UserEvent event) {
if (this.isActive()) {
super.handleUpKey(event);
}
}

public final void handleDownKey(UserEvent event) {
if (this.isActive()) {
super.handleDownKey(event);
}
}

public final void handleLeftKey(UserEvent event) {
if (this.isActive()) {
super.handleLeftKey(event);
}
}

public final void handleRightKey(UserEvent event) {
if (this.isActive()) {
super.handleRightKey(event);
}
}
}
