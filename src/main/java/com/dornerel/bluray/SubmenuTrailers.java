/*
 * Builds and runs a submenu of trailer buttons split into panels, one per entry of
 * DiscSettings.sectionSizes, with only one panel visible at a time. The constructor creates the
 * buttons with buildLayout and then wires their neighbours with linkNavigation, which reads the
 * button ranges that buildLayout records. enter picks the panel holding selectedButton, syncs
 * toggle states through refreshButtons, and then either runs a blocking slide animation or
 * activates the button directly through unblockInput, which consumes selectedButton. The key
 * handlers swap the visible panel at panel edges, return to the MainMenu screen, flip
 * settings-bound toggle buttons, or stop the current player and start a track named from the
 * pressed button's number, recording resume data in PlaybackController.
 */
package com.dornerel.bluray;

import com.dornerel.store.ChapterEntry;
import com.dornerel.store.SlideAnimation;
import com.dornerel.ui.Container;
import com.dornerel.ui.ImageCache;
import com.dornerel.ui.MediaPlayer;
import com.dornerel.ui.NavigableScreen;
import com.dornerel.ui.NeighborNode;
import com.dornerel.ui.PlayerManager;
import com.dornerel.ui.RemoteKeyHandler;
import com.dornerel.ui.Refreshable;
import com.dornerel.ui.Screen;
import com.dornerel.ui.ScreenManager;
import com.dornerel.ui.ScreenRenderer;
import com.dornerel.ui.Selectable;
import com.dornerel.ui.Settings;
import com.dornerel.ui.StaticImage;
import com.dornerel.ui.ToggleButton;
import com.dornerel.ui.TriStateButton;
import com.dornerel.ui.Widget;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;

import org.dvb.event.UserEvent;

/**
 * Trailers submenu screen.
 *
 * <p>Shows the trailer buttons organised in panels, one panel per section,
 * and links the buttons together for navigation.</p>
 */
public final class SubmenuTrailers extends NavigableScreen {

    /**
     * Shared singletons. images supplies every button and background image by key. settings holds
     * the values that toggle buttons compare and rewrite under the keys name, name_toBeSet and
     * name_default.
     */
    private ImageCache images = ImageCache.getInstance();
    private Settings settings = Settings.getInstance();

    /**
     * Container covering the whole screen bounds; the constructor adds it before buildLayout adds
     * the panels.
     */
    private Container background;
    /**
     * One container and one background image per section. buttons holds every trailer button
     * across all panels in label order, so buttons[n - 1] is the button labelled with number n.
     * DiscSettings.trTotal must be at least the sum of sectionSizes, or buildLayout runs past the
     * array.
     */
    private Container[] panels = new Container[DiscSettings.sectionSizes.length];
    private StaticImage[] panelBackgrounds = new StaticImage[DiscSettings.sectionSizes.length];
    private Widget[] buttons = new Widget[DiscSettings.trTotal];
    /**
     * Button to activate on the next entry. selectButton sets it, enter and unblockInput fall back
     * to buttons[0] when it is null, and unblockInput clears it after use.
     */
    private Selectable selectedButton = null;

    /**
     * Panel handed to the slide animation; enter and exit both set it to the visible panel before
     * building the animation.
     */
    private Container activePanel;
    /**
     * 1-based button numbers bounding each panel, filled by buildLayout. For sectionSizes {3, 2}
     * they are {1, 4} and {3, 5}, so panel 1 holds btn_Trailer_01 to 03 and panel 2 holds 04 and
     * 05.
     */
    private int[] firstButtonIndex;
    private int[] lastButtonIndex;

    /**
     * Return point recorded when ENTER on a trEntriesIn button opens another panel. selectedRow is
     * the 1-based panel to go back to and selectedIndex is the 1-based number of the pressed
     * button; handleDownKey uses both to restore that panel and button.
     */
    private int selectedRow = 0;
    private int selectedIndex = 0;

    // Animation
    private Thread transitionThread;
    private Thread reverseThread;
    /**
     * Chooses between the animated and direct paths in enter and exit; nothing in this class
     * changes it after initialisation.
     */
    private boolean animated = true;

    // Layout, indexed by DiscSettings.selectionIndex
    private Rectangle[] bounds = {
        new Rectangle(0, 590, 1920, 313),
        new Rectangle(0, 590, 1920, 313),
    };
    /**
     * Target rectangle handed to SlideAnimation by enter and exit, chosen by
     * DiscSettings.selectionIndex like bounds.
     */
    private Rectangle[] targetBounds = {
        new Rectangle(0, 590, 1920, 313),
        new Rectangle(0, 590, 1920, 313),
    };
    /**
     * Offsets are relative to the screen bounds. With y 590, the background sits at offset 0 and
     * buttons at 633 - 590 = 43. Every panel uses the one row: the panels share the screen bounds
     * and one is shown at a time.
     */
    private int[][] offsetX = { { 0 - bounds[0].x, 0 - bounds[1].x } };
    private int[][] offsetY = { { 590 - bounds[0].y, 590 - bounds[1].y } };
    private int[][] buttonX = { { 131 - bounds[0].x, 131 - bounds[1].x } };
    private int[][] buttonY = { { 633 - bounds[0].y, 633 - bounds[1].y } };
    /**
     * Gaps between neighbouring buttons. Both entries are zero, so buildLayout places each button
     * flush against the one before it.
     */
    private int[][] buttonGap = { new int[2] };

    /**
     * Order matters here: buildLayout must run before linkNavigation, because linkNavigation reads
     * the buttons and the firstButtonIndex and lastButtonIndex arrays that buildLayout creates.
     */
    public SubmenuTrailers() {
        setTitle("SubmenuTrailers");

        // The screen bounds come from DiscSettings.selectionIndex, which must be 0 or 1 to index
        // bounds and the offset tables.
        setBounds(bounds[DiscSettings.selectionIndex]);

        background = new Container(bounds[DiscSettings.selectionIndex]);
        background.setText("cont_BG");
        addWidget(background);

        buildLayout();
        linkNavigation();
    }

    /**
     * Shows the submenu. Remote keys stay blocked until a button is activated, either by
     * unblockInput on the direct path or outside this method on the animated path. The visible
     * panel is the one whose button range contains the number of selectedButton.
     */
    @Override
    public final void enter() {
        RemoteKeyHandler.getInstance().setBlocked(true);
        if (selectedButton == null) {
            selectedButton = (Selectable) buttons[0];
        }

        // Label characters from index 12 onward are the number after the twelve-character prefix
        // btn_Trailer_, so btn_Trailer_07 yields 7. A label not in that form makes parseInt throw.
        int selectedNumber = Integer.parseInt(selectedButton.getLabel().substring(12));
        // Toggle buttons are brought in line with the current settings before the panel is shown.
        refreshButtons();

        for (int i = 0; i < panels.length; i++) {
            // only the panel holding the selected button is shown
            panels[i].setVisible(
                selectedNumber >= firstButtonIndex[i] && selectedNumber <= lastButtonIndex[i], false);
            // activePanel is only set on the animated path, where it is passed to SlideAnimation.
            if (animated && panels[i].isVisible()) {
                activePanel = panels[i];
            }
        }

        if (animated) {
            // On entry the animation gets the panel's bottom edge (absolute y plus height),
            // direction 1 and true, together with the target rectangle and this screen's label.
            transitionThread = new Thread(
                new SlideAnimation(
                    targetBounds[DiscSettings.selectionIndex],
                    getLabel(), activePanel,
                    activePanel.getAbsoluteY() + activePanel.getHeight(),
                    activePanel.getHeight(), 1, true, "MainMenu", 400));
            transitionThread.start();

            // join makes enter wait for the animation thread, so enter returns only after the
            // slide completes. An interrupt is printed, and the method then returns without
            // waiting further.
            try {
                transitionThread.join();
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        } else {
            // Without animation the screen is activated at once, and unblockInput activates the
            // chosen button and releases the keys.
            setActive(true);
            unblockInput();
        }
    }

    /**
     * Hides the submenu. The highlighted item is unhighlighted first. On the animated path the
     * last visible panel slides out; otherwise setActive(false, true) is called directly.
     */
    @Override
    public final void exit() {
        if (getSelectedItem() != null) getSelectedItem().unhighlight();

        if (animated) {
            for (int i = 0; i < panels.length; i++) {
                if (panels[i].isVisible()) {
                    activePanel = panels[i];
                }
            }
            // exit passes the panel's top edge, direction -1 and false, where enter passed the
            // bottom edge, 1 and true. Like enter, it joins the thread and so blocks until the
            // slide ends.
            reverseThread = new Thread(
                new SlideAnimation(
                    targetBounds[DiscSettings.selectionIndex],
                    getLabel(), activePanel,
                    activePanel.getAbsoluteY(),
                    activePanel.getHeight(), -1, false, "MainMenu", 400));
            reverseThread.start();

            try {
                reverseThread.join();
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        } else {
            setActive(false, true);
        }
    }

    /**
     * Up moves focus through the neighbour links set by linkNavigation. Every key handler restarts
     * the idle timer after handling the key.
     */
    @Override
    public final void handleUpKey(UserEvent e) {
        super.handleUpKey(e);
        PlaybackController.getInstance().startIdleTimer();
    }

    /**
     * Down either moves within a vertical panel, leaves for the MainMenu screen, or goes back to
     * the panel recorded in selectedRow. The branch depends on whether several panels are linked
     * without trPendingFlag, whether the first panel is hidden, and whether the visible panel is
     * vertical.
     */
    @Override
    public final void handleDownKey(UserEvent e) {
        // Non-Refreshable selected items skip all panel handling; only the idle timer is restarted.
        if (selectedItem instanceof Refreshable) {
            String itemName = getSelectedItem().getLabel();

            // Several panels joined to each other (no trPendingFlag), so the orientation of the
            // visible panel decides. The loop keeps the last visible panel and stays at 0 if none
            // is visible.
            if (DiscSettings.sectionSizes.length > 1 && !DiscSettings.trPendingFlag) {
                int visiblePanelIndex = 0;

                for (int i = 0; i < panels.length; i++) {
                    if (panels[i].isVisible()) {
                        visiblePanelIndex = i;
                    }
                }

                // In a vertical panel Down leaves only from a bottom button, because
                // linkNavigation gives each panel's last button no down neighbour. The label is
                // checked against the last button of every panel: with lastButtonIndex {3, 5},
                // against btn_Trailer_03 and btn_Trailer_05. The default down handling and the
                // timer restart run afterwards in either case.
                if (DiscSettings.menuLabels[visiblePanelIndex].equals("vertical")) {
                    for (int i = 0; i < lastButtonIndex.length; i++) {
                        if (buttons[lastButtonIndex[i] - 1].getLabel().equals(itemName)) {
                            exit();
                            Screen mainMenu = ScreenManager.getInstance().find("MainMenu");
                            ScreenManager.getInstance().switchTo(mainMenu);
                        }
                    }
                    super.handleDownKey(e);
                    PlaybackController.getInstance().startIdleTimer();
                } else {
                    // A horizontal panel has no down links, so Down always returns to the MainMenu
                    // screen.
                    exit();
                    Screen mainMenu = ScreenManager.getInstance().find("MainMenu");
                    ScreenManager.getInstance().switchTo(mainMenu);
                }
            } else if (!panels[0].isVisible()) {
                int visiblePanelIndex = 0;

                for (int i = 0; i < panels.length; i++) {
                    if (panels[i].isVisible()) {
                        visiblePanelIndex = i;
                    }
                }

                if (!DiscSettings.menuLabels[visiblePanelIndex].equals("vertical")) {
                    // A horizontal sub-panel is closed. Panel selectedRow is shown again, the
                    // current panel is hidden, the button numbered selectedIndex is reactivated,
                    // and the screen area is redrawn. With selectedRow 1 and selectedIndex 4, this
                    // shows panels[0] and activates buttons[3]. It relies on both values having
                    // been set by that earlier ENTER.
                    panels[selectedRow - 1].setVisible(true, false);
                    panels[visiblePanelIndex].setVisible(false, false);
                    ((Selectable) buttons[selectedIndex - 1]).activate();
                    ScreenRenderer.getInstance().flushRegion(bounds[DiscSettings.selectionIndex]);
                } else {
                    // A vertical sub-panel behaves as in the first case: Down leaves only from a
                    // panel's last button.
                    for (int i = 0; i < lastButtonIndex.length; i++) {
                        if (buttons[lastButtonIndex[i] - 1].getLabel().equals(itemName)) {
                            exit();
                            Screen mainMenu = ScreenManager.getInstance().find("MainMenu");
                            ScreenManager.getInstance().switchTo(mainMenu);
                        }
                    }
                    super.handleDownKey(e);
                    PlaybackController.getInstance().startIdleTimer();
                }
            } else {
                // First panel visible: the same rules as the first case apply.
                int visiblePanelIndex = 0;

                for (int i = 0; i < panels.length; i++) {
                    if (panels[i].isVisible()) {
                        visiblePanelIndex = i;
                    }
                }

                if (DiscSettings.menuLabels[visiblePanelIndex].equals("vertical")) {
                    for (int i = 0; i < lastButtonIndex.length; i++) {
                        if (buttons[lastButtonIndex[i] - 1].getLabel().equals(itemName)) {
                            exit();
                            Screen mainMenu = ScreenManager.getInstance().find("MainMenu");
                            ScreenManager.getInstance().switchTo(mainMenu);
                        }
                    }
                    super.handleDownKey(e);
                    PlaybackController.getInstance().startIdleTimer();
                } else {
                    exit();
                    Screen mainMenu = ScreenManager.getInstance().find("MainMenu");
                    ScreenManager.getInstance().switchTo(mainMenu);
                }
            }
        }
        PlaybackController.getInstance().startIdleTimer();
    }

    /**
     * The panel switch happens before the default left handler moves focus, so the newly shown
     * panel is in place when focus lands. It only runs when there are several sections.
     */
    @Override
    public final void handleLeftKey(UserEvent e) {
        // leaving the first button of a panel switches to the previous panel
        if (selectedItem instanceof Refreshable && DiscSettings.sectionSizes.length > 1) {
            int nextPanel = 0;
            int currentButton = 1;
            String itemName = selectedItem.getLabel();

            // The loop index is 1-based. nextPanel ends as the 1-based number of the last visible
            // panel, and currentButton as that panel's first button number.
            for (int i = 1; i <= panels.length; i++) {
                if (panels[i - 1].isVisible()) {
                    currentButton = firstButtonIndex[i - 1];
                    nextPanel = i;
                }
            }

            // Rebuilds the label the button would carry. Numbers below 10 get a leading zero, so 4
            // gives btn_Trailer_04 and 12 gives btn_Trailer_12, matching the naming in
            // buildLayout.
            String buttonId = currentButton < 10
                ? "btn_Trailer_0" + (currentButton)
                : "btn_Trailer_" + (currentButton);

            if (itemName.equals(buttonId)) {
                // Wraps backwards: with three panels, panel 1 goes to 3 and panel 2 goes to 1. All
                // panels except the target are hidden, then the target is shown.
                int previousIndex = (nextPanel == 1) ? panels.length : nextPanel - 1;

                for (int i = 1; i <= panels.length; i++) {
                    if (i != previousIndex) panels[i - 1].setVisible(false, false);
                }
                panels[previousIndex - 1].setVisible(true, false);
                panels[nextPanel - 1].setVisible(false, false);
            }
        }

        super.handleLeftKey(e);
        PlaybackController.getInstance().startIdleTimer();
    }

    /**
     * Mirror of handleLeftKey. The last button of the visible panel leads to the next panel, and
     * the switch is done before the default right handler moves focus.
     */
    @Override
    public final void handleRightKey(UserEvent e) {
        // leaving the last button of a panel switches to the next panel
        if (selectedItem instanceof Refreshable && DiscSettings.sectionSizes.length > 1) {
            int currentButton = 1;
            int nextPanel = 0;
            String itemName = selectedItem.getLabel();

            for (int i = 1; i <= panels.length; i++) {
                if (panels[i - 1].isVisible()) {
                    currentButton = lastButtonIndex[i - 1];
                    nextPanel = i;
                }
            }

            // Caps the button number at the size of buttons, the highest label buildLayout can
            // have created.
            if (currentButton > buttons.length) currentButton = buttons.length;

            String buttonId = currentButton < 10
                ? "btn_Trailer_0" + currentButton
                : "btn_Trailer_" + currentButton;

            if (itemName.equals(buttonId)) {
                // Forward wrap: with three panels, panel 3 goes to 1 and panel 1 goes to 2.
                int nextPanelIndex = (nextPanel == panels.length) ? 1 : nextPanel + 1;

                for (int i = 1; i <= panels.length; i++) {
                    if (i != nextPanelIndex) {
                        panels[i - 1].setVisible(false, false);
                    }
                }
                panels[nextPanelIndex - 1].setVisible(true, false);
                panels[nextPanel - 1].setVisible(false, false);
            }
        }

        super.handleRightKey(e);
        PlaybackController.getInstance().startIdleTimer();
    }

    /**
     * Stores the widget with the given label for the next entry. enter uses it to pick the visible
     * panel, and unblockInput activates it and then clears it. The widget must be Selectable, or
     * the cast throws.
     */
    public final void selectButton(String name) {
        selectedButton = (Selectable) findWidget(name);
    }

    /**
     * ENTER on a button runs up to three stages in order: settings-bound toggles, panel-switch
     * buttons from trEntriesIn, then trailer playback. settingHit and handled stop the later
     * stages, so a button listed in trDefaults never opens a panel or plays a trailer.
     */
    @Override
    public final void handleOtherKey(UserEvent e) {
        if (e.getCode() == KeyEvent.VK_ENTER) {
            PlaybackController.getInstance().startIdleTimer();

            if (selectedItem instanceof Refreshable) {
                ((Refreshable) selectedItem).flash();
                String itemName = selectedItem.getLabel();
                MediaPlayer activePlayer = PlayerManager.getInstance().getCurrentPlayer();
                boolean handled = false;
                boolean settingHit = false;

                // ---- Toggle buttons bound to settings ----
                if (DiscSettings.trDefaults.size() > 0) {
                    for (int i = 0; i < DiscSettings.trDefaults.size(); i++) {
                        // Toggle numbers are padded like button labels, so toggle number 3 matches
                        // btn_Trailer_03.
                        String sysLabel = ((ChapterEntry) DiscSettings.trDefaults.elementAt(i)).getToggleButtonNumber() < 10
                            ? "0" + ((ChapterEntry) DiscSettings.trDefaults.elementAt(i)).getToggleButtonNumber()
                            : "" + ((ChapterEntry) DiscSettings.trDefaults.elementAt(i)).getToggleButtonNumber();
                        String fullLabel = "btn_Trailer_" + sysLabel;

                        if (itemName.equals(fullLabel)) {
                            settingHit = true;
                            String settingsName = ((ChapterEntry) DiscSettings.trDefaults.elementAt(i)).getSettingName();

                            // For a check toggle, the entry's value, limit and enabled flag are
                            // staged under name_toBeSet. The compare mode then picks which fields
                            // to test: 1 limit, 2 enabled, 3 value and limit, 4 limit and enabled,
                            // anything else value. If they match, the setting already holds the
                            // staged state and defaults are restored; otherwise the staged state
                            // is applied. Each press therefore flips between the two.
                            if (((ChapterEntry) DiscSettings.trDefaults.elementAt(i)).getToggleType().equals("check")) {
                                settings.setValue(settingsName + "_toBeSet", ((ChapterEntry) DiscSettings.trDefaults.elementAt(i)).getValue());
                                settings.setLimit(settingsName + "_toBeSet", ((ChapterEntry) DiscSettings.trDefaults.elementAt(i)).getLimit());
                                settings.setEnabled(settingsName + "_toBeSet", ((ChapterEntry) DiscSettings.trDefaults.elementAt(i)).isEnabled());
                                switch (((ChapterEntry) DiscSettings.trDefaults.elementAt(i)).getCompareMode()) {
                                    case 1:
                                        if (settings.getLimit(settingsName) == settings.getLimit(settingsName + "_toBeSet")) {
                                            restoreDefaults(settingsName);
                                        } else {
                                            applyPending(settingsName);
                                        }
                                        break;
                                    case 2:
                                        if (settings.isEnabled(settingsName) == settings.isEnabled(settingsName + "_toBeSet")) {
                                            restoreDefaults(settingsName);
                                        } else {
                                            applyPending(settingsName);
                                        }
                                        break;
                                    case 3:
                                        if (settings.getValue(settingsName) == settings.getValue(settingsName + "_toBeSet")
                                            && settings.getLimit(settingsName) == settings.getLimit(settingsName + "_toBeSet")) {
                                            restoreDefaults(settingsName);
                                        } else {
                                            applyPending(settingsName);
                                        }
                                        break;
                                    case 4:
                                        if (settings.getLimit(settingsName) == settings.getLimit(settingsName + "_toBeSet")
                                            && settings.isEnabled(settingsName) == settings.isEnabled(settingsName + "_toBeSet")) {
                                            restoreDefaults(settingsName);
                                        } else {
                                            applyPending(settingsName);
                                        }
                                        break;
                                    default:
                                        if (settings.getValue(settingsName) == settings.getValue(settingsName + "_toBeSet")) {
                                            restoreDefaults(settingsName);
                                        } else {
                                            applyPending(settingsName);
                                        }
                                        break;
                                }
                            } else if (((ChapterEntry) DiscSettings.trDefaults.elementAt(i)).getToggleType().equals("radio")) {
                                // A radio toggle writes no staged values here; it applies whatever
                                // name_toBeSet already holds.
                                applyPending(settingsName);
                            }

                            // Toggle images are re-synced with the changed settings, and the
                            // screen is reactivated.
                            refreshButtons();
                            setActive(true);
                        }
                    }
                }

                // ---- Buttons that switch to another panel ----
                if (DiscSettings.trPendingFlag && !settingHit) {
                    for (int i = 0; i < DiscSettings.trEntriesIn.size(); i++) {
                        int trailerNumber = ((ChapterEntry) DiscSettings.trEntriesIn.elementAt(i)).getButtonNumber();
                        String fullLabel = trailerNumber < 10
                            ? "btn_Trailer_0" + trailerNumber
                            : "btn_Trailer_" + trailerNumber;

                        if (itemName.equals(fullLabel)) {
                            handled = true;
                            // Panel numbers are 1-based, so panel 2 shows panels[1] and hides the
                            // rest.
                            int sectionIdx = ((ChapterEntry) DiscSettings.trEntriesIn.elementAt(i)).getPanelNumber();

                            for (int j = 0; j < panels.length; j++) {
                                if (j != sectionIdx - 1) panels[j].setVisible(false, false);
                            }
                            panels[sectionIdx - 1].show(true);
                            // The return panel and the pressed button's number are kept for
                            // handleDownKey. Focus then moves to the entry's target button, which
                            // is also given as a 1-based number.
                            selectedRow = ((ChapterEntry) DiscSettings.trEntriesIn.elementAt(i)).getReturnPanelNumber();
                            selectedIndex = ((ChapterEntry) DiscSettings.trEntriesIn.elementAt(i)).getButtonNumber();
                            ((Selectable) buttons[
                                ((ChapterEntry) DiscSettings.trEntriesIn.elementAt(i)).getTargetButtonNumber() - 1
                            ]).activate();
                        }
                    }
                }

                // ---- Launch trailer playback ----
                if (itemName.startsWith("btn_Trailer") && !handled && !settingHit) {
                    exit();
                    ScreenManager.getInstance().find("MainMenu").exit();

                    if (activePlayer != null) {
                        // When the current player's name starts with MENU, the display is filled
                        // black before the switch.
                        if (activePlayer.getName().startsWith("MENU")) {
                            ScreenRenderer.getInstance().fillBlack();
                        }
                    }

                    Screen mainMenu = ScreenManager.getInstance().find("MainMenu");
                    ScreenManager.getInstance().switchTo(mainMenu);

                    // Highlight trailer button in main menu
                    ((MainMenuScreen) ScreenManager.getInstance().find("MainMenu")).selectButton("btn_Trailers");
                    // Highlight the button in the trailer submenu
                    ((SubmenuTrailers) ScreenManager.getInstance().find("SubmenuTrailers")).selectButton(itemName);

                    // Playback state is reset before starting: pendingResume is turned off, the
                    // current player is stopped and the whole 1920 by 1080 area is cleared.
                    PlaybackController.pendingResume = false;
                    if (activePlayer != null) {
                        activePlayer.getName().startsWith("FEAT");
                    }
                    if (activePlayer != null) {
                        activePlayer.stop();
                    }
                    ScreenRenderer.getInstance().clearRegion(
                        new Rectangle(0, 0, 1920, 1080));

                    // Resume points
                    PlaybackController.skipMode = false;

                    String trackValue = itemName.substring(12);  // number after "btn_Trailer_"
                    // The track number is parsed from the label. skipMode stays false unless a
                    // matching trEntriesOut entry sets it.
                    int trackIndex = Integer.parseInt(trackValue);

                    if (DiscSettings.trEntriesOut.size() > 0) {
                        for (int i = 0; i < DiscSettings.trEntriesOut.size(); i++) {
                            // Only the first trEntriesOut entry whose trailer number matches is
                            // used. A skip entry advances the track by one, and the resume index
                            // adds the entry's offset. Example: btn_Trailer_04 with skip set and
                            // offset 2 plays TR05 and sets resumeIndex to 7.
                            if (trackIndex == ((ChapterEntry) DiscSettings.trEntriesOut.elementAt(i)).getTrailerNumber()) {
                                PlaybackController.skipMode = ((ChapterEntry) DiscSettings.trEntriesOut.elementAt(i)).isSkip();
                                if (((ChapterEntry) DiscSettings.trEntriesOut.elementAt(i)).isSkip()) {
                                    ++trackIndex;
                                }
                                PlaybackController.resumeIndex = trackIndex
                                    + ((ChapterEntry) DiscSettings.trEntriesOut.elementAt(i)).getResumeOffset();
                                PlaybackController.savedIndex =
                                    ((ChapterEntry) DiscSettings.trEntriesOut.elementAt(i)).getSavedIndex();
                                break;
                            }
                        }
                    }

                    // Player names are padded like labels: track 5 plays TR05 and track 12 plays
                    // TR12.
                    String trackName = trackIndex < 10
                        ? "TR0" + trackIndex
                        : "TR" + trackIndex;
                    PlayerManager.getInstance().getPlayer(trackName).play();
                }
            }
        } else {
            // Other keys act only on code 461, and only when a player is current whose name does
            // not end with MENU. In that case the idle timer is cancelled rather than restarted,
            // and both screens exit before MainMenu is switched to.
            if (e.getCode() == 461) {
                MediaPlayer activePlayer = PlayerManager.getInstance().getCurrentPlayer();
                if (activePlayer != null && !activePlayer.getName().endsWith("MENU")) {
                    PlaybackController.getInstance().cancelIdleTimer();
                    exit();
                    ScreenManager.getInstance().find("MainMenu").exit();
                    Screen mainMenu = ScreenManager.getInstance().find("MainMenu");
                    ScreenManager.getInstance().switchTo(mainMenu);
                }
            }
        }
    }

    /**
     * Activates the button stored by selectButton, or the first button if none is stored. It then
     * clears the stored button, so a later entry defaults to buttons[0] unless selectButton is
     * called again, and finally releases the remote keys blocked in enter.
     */
    @Override
    public final void unblockInput() {
        if (selectedButton == null) {
            selectedButton = (Selectable) buttons[0];
        }
        selectedButton.activate();
        selectedButton = null;
        RemoteKeyHandler.getInstance().setBlocked(false);
    }

    // *** Private Methods ***

    private void restoreDefaults(String settingsName) {
        // Copies value, limit and enabled from name_default onto name. ENTER calls this when a
        // toggle's compared fields already match the staged state.
        settings.setValue(settingsName, settings.getValue(settingsName + "_default"));
        settings.setLimit(settingsName, settings.getLimit(settingsName + "_default"));
        settings.setEnabled(settingsName, settings.isEnabled(settingsName + "_default"));
    }

    /**
     * Copies value, limit and enabled from the staged name_toBeSet keys onto name, turning the
     * toggle's setting on.
     */
    private void applyPending(String settingsName) {
        settings.setValue(settingsName, settings.getValue(settingsName + "_toBeSet"));
        settings.setLimit(settingsName, settings.getLimit(settingsName + "_toBeSet"));
        settings.setEnabled(settingsName, settings.isEnabled(settingsName + "_toBeSet"));
    }

    /**
     * Sets each toggle on exactly when the current setting matches its name_toBeSet copy under the
     * entry's compare mode. This is the same test ENTER uses, so a toggle shown on is turned off
     * by the next press. Each label must belong to a ToggleButton, which buildLayout ensures for
     * the labels it creates.
     */
    private void refreshButtons() {
        for (int i = 0; i < DiscSettings.trDefaults.size(); i++) {
            String settingsName = ((ChapterEntry) DiscSettings.trDefaults.elementAt(i)).getSettingName();
            String sysLabel = ((ChapterEntry) DiscSettings.trDefaults.elementAt(i)).getToggleButtonNumber() < 10
                ? "0" + ((ChapterEntry) DiscSettings.trDefaults.elementAt(i)).getToggleButtonNumber()
                : "" + ((ChapterEntry) DiscSettings.trDefaults.elementAt(i)).getToggleButtonNumber();
            String fullLabel = "btn_Trailer_" + sysLabel;

            switch (((ChapterEntry) DiscSettings.trDefaults.elementAt(i)).getCompareMode()) {
                case 1:
                    if (settings.getLimit(settingsName) == settings.getLimit(settingsName + "_toBeSet")) {
                        ((ToggleButton) findWidget(fullLabel)).setToggled(true);
                    } else {
                        ((ToggleButton) findWidget(fullLabel)).setToggled(false);
                    }
                    break;
                case 2:
                    if (settings.isEnabled(settingsName) == settings.isEnabled(settingsName + "_toBeSet")) {
                        ((ToggleButton) findWidget(fullLabel)).setToggled(true);
                    } else {
                        ((ToggleButton) findWidget(fullLabel)).setToggled(false);
                    }
                    break;
                case 3:
                    if (settings.getValue(settingsName) == settings.getValue(settingsName + "_toBeSet")
                        && settings.getLimit(settingsName) == settings.getLimit(settingsName + "_toBeSet")) {
                        ((ToggleButton) findWidget(fullLabel)).setToggled(true);
                    } else {
                        ((ToggleButton) findWidget(fullLabel)).setToggled(false);
                    }
                    break;
                case 4:
                    if (settings.getLimit(settingsName) == settings.getLimit(settingsName + "_toBeSet")
                        && settings.isEnabled(settingsName) == settings.isEnabled(settingsName + "_toBeSet")) {
                        ((ToggleButton) findWidget(fullLabel)).setToggled(true);
                    } else {
                        ((ToggleButton) findWidget(fullLabel)).setToggled(false);
                    }
                    break;
                default:
                    if (settings.getValue(settingsName) == settings.getValue(settingsName + "_toBeSet")) {
                        ((ToggleButton) findWidget(fullLabel)).setToggled(true);
                    } else {
                        ((ToggleButton) findWidget(fullLabel)).setToggled(false);
                    }
                    break;
            }
        }
    }

    /**
     * Creates one container per section and fills it with consecutively numbered buttons,
     * recording each panel's first and last number. Buttons listed in trDefaults become
     * ToggleButtons and the rest TriStateButtons. Each button is placed below or beside its
     * predecessor according to menuLabels.
     */
    private void buildLayout() {
        // With suffix s, the third TriStateButton image uses the key sysPrefix_s, the same key as
        // the second.
        String suffix = "s";

        // creating each panel of buttons
        firstButtonIndex = new int[panels.length];
        lastButtonIndex = new int[panels.length];
        int buttonCount = 0;

        // create the buttons
        for (int j = 0; j < panels.length; j++) {
            // Every panel gets the full screen bounds, so panels overlap and only visibility tells
            // them apart. Container names run cont_SubmenuTrailers1, cont_SubmenuTrailers2 and so
            // on.
            panels[j] = new Container(bounds[DiscSettings.selectionIndex]);
            panels[j].setText("cont_SubmenuTrailers" + (j + 1));

            // create the background for the panel
            String panelPrefix = "tr" + (j + 1);  // e.g. tr1
            // The background image key is tr<panel>_bg, such as tr2_bg. It is placed at the
            // panel's offset, which is (0, 0) for both layouts.
            panelBackgrounds[j] = new StaticImage("icon_TRbackground",
                images.get(panelPrefix + "_bg"),
                offsetX[0][DiscSettings.selectionIndex], offsetY[0][DiscSettings.selectionIndex]);
            panels[j].addChild(panelBackgrounds[j]);

            // Button numbering continues across panels, so firstButtonIndex[j] is one past the
            // previous panel's last number.
            firstButtonIndex[j] = buttonCount + 1;

            for (int k = 0; k < DiscSettings.sectionSizes[j]; k++) {
                String fullLabel = "btn_Trailer_";
                // buttonCount is incremented before use, so the first button is 01 and
                // buttons[buttonCount - 1] refers to the button just labelled.
                fullLabel += (++buttonCount < 10) ? "0" + buttonCount
                    : "" + (buttonCount);
                String sysPrefix = "tr" + (k + 1);

                // Image keys: with one panel the key is tr<k+1>, such as tr3; with several it is
                // tr<panel>_<k+1>, such as tr2_3 for the third button of the second panel.
                if (panels.length > 1) {
                    sysPrefix = "tr" + (j + 1) + "_" + (k + 1);
                }

                // buttons bound to a setting become toggle buttons
                boolean toggle = false;
                // A button becomes a toggle when any trDefaults entry's padded toggle number
                // equals its label.
                for (int i = 0; i < DiscSettings.trDefaults.size(); i++) {
                    String sysLabel = ((ChapterEntry) DiscSettings.trDefaults.elementAt(i)).getToggleButtonNumber() < 10
                        ? "0" + ((ChapterEntry) DiscSettings.trDefaults.elementAt(i)).getToggleButtonNumber()
                        : "" + ((ChapterEntry) DiscSettings.trDefaults.elementAt(i)).getToggleButtonNumber();
                    String chkLabel = "btn_Trailer_" + sysLabel;
                    if (chkLabel.equals(fullLabel)) {
                        toggle = true;
                        break;
                    }
                }

                // Toggle images are passed in the order off-normal, off-selected, on-selected,
                // on-normal.
                if (toggle) {
                    buttons[buttonCount - 1] = new ToggleButton(fullLabel,
                        images.get(sysPrefix + "_off_n"),
                        images.get(sysPrefix + "_off_s"),
                        images.get(sysPrefix + "_on_s"),
                        images.get(sysPrefix + "_on_n"),
                        buttonX[0][DiscSettings.selectionIndex], buttonY[0][DiscSettings.selectionIndex]);
                } else {
                    buttons[buttonCount - 1] = new TriStateButton(fullLabel,
                        images.get(sysPrefix + "_n"),
                        images.get(sysPrefix + "_s"),
                        images.get(sysPrefix + "_" + suffix),
                        buttonX[0][DiscSettings.selectionIndex], buttonY[0][DiscSettings.selectionIndex]);
                }

                // adjust the button placement if needed
                if (DiscSettings.menuLabels[j].equals("vertical")) {
                    // In a vertical panel, each button after the first keeps the previous x and
                    // starts below it. A previous button at y 43 that is 80 high, with gap 0, puts
                    // the next one at y 123.
                    if (k > 0)
                        buttons[buttonCount - 1].setX(buttons[buttonCount - 2].getX());
                    if (k > 0)
                        buttons[buttonCount - 1].setY(
                            buttons[buttonCount - 2].getY()
                            + (buttons[buttonCount - 2]).getHeight()
                            + buttonGap[0][DiscSettings.selectionIndex]);
                } else {
                    // In a horizontal panel, each later button starts to the right of the previous
                    // one, on the first row's y. A previous button at x 131 that is 300 wide puts
                    // the next one at x 431.
                    if (k > 0)
                        buttons[buttonCount - 1].setX(
                            buttons[buttonCount - 2].getX()
                            + (buttons[buttonCount - 2]).getWidth()
                            + buttonGap[0][DiscSettings.selectionIndex]);
                    if (k > 0)
                        buttons[buttonCount - 1].setY(buttonY[0][DiscSettings.selectionIndex]);
                }

                panels[j].addChild(buttons[buttonCount - 1]);
            } // all the buttons for one of the panels are added

            // lastButtonIndex equals buttonCount after the inner loop. A section of size 0 would
            // leave it one below firstButtonIndex.
            lastButtonIndex[j] = buttonCount;
            addWidget(panels[j]);
        }

    }

    /**
     * Links buttons for navigation based on panel orientation.
     *
     * <ol>
     *   <li>Several panels without trPendingFlag: buttons are linked inside
     *       their panel and to the first buttons of the neighbouring panels</li>
     *   <li>Several panels with trPendingFlag: buttons are linked inside
     *       their panel only</li>
     *   <li>Single panel: buttons are linked inside the panel only</li>
     * </ol>
     */
    private void linkNavigation() {
        // setNeighbors takes four neighbours. Vertical panels fill the first two with the buttons
        // above and below, and horizontal panels fill the last two with those to the left and
        // right. Indices here are 0-based, one less than the numbers in firstButtonIndex and
        // lastButtonIndex.
        int firstIndex = 0;
        int lastIndex = 0;
        Widget next = null;
        Widget prev = null;

        // *** 1. multiple panels linked to each other
        if (DiscSettings.sectionSizes.length > 1 && !DiscSettings.trPendingFlag) {
            // Left and right in a vertical panel lead to the first button of the previous and next
            // panel, wrapping around. With first numbers {1, 4, 6}, panel 0 gets prev buttons[5]
            // and next buttons[3], and panel 2 gets prev buttons[3] and next buttons[0]. With two
            // panels, prev and next are the same button.
            for (int j = 0; j < DiscSettings.sectionSizes.length; j++) {
                // first buttons of the neighbouring panels
                if (j == 0) {
                    next = buttons[firstButtonIndex[j + 1] - 1];
                    prev = buttons[firstButtonIndex[DiscSettings.sectionSizes.length - 1] - 1];
                } else if (j == DiscSettings.sectionSizes.length - 1) {
                    next = buttons[firstButtonIndex[0] - 1];
                    prev = buttons[firstButtonIndex[j - 1] - 1];
                } else {
                    next = buttons[firstButtonIndex[j + 1] - 1];
                    prev = buttons[firstButtonIndex[j - 1] - 1];
                }

                firstIndex = firstButtonIndex[j] - 1;
                lastIndex = lastButtonIndex[j] - 1;

                // link the buttons at the sub panel level
                if (DiscSettings.menuLabels[j].equals("vertical")) {  // vertical menu
                    if (DiscSettings.sectionSizes[j] > 1) {
                        // Vertical links wrap upward only. The top button's up neighbour is the
                        // bottom one, while the bottom button has no down neighbour, which lets
                        // handleDownKey leave the menu from there.
                        for (int i = 0; i < DiscSettings.sectionSizes[j]; i++) {
                            ((NeighborNode) buttons[firstIndex]).setNeighbors(
                                (NeighborNode) buttons[lastIndex],
                                (NeighborNode) buttons[firstIndex + 1],
                                (NeighborNode) prev,
                                (NeighborNode) next);
                            for (int n = firstIndex + 1; n < lastIndex; n++) {
                                ((NeighborNode) buttons[n]).setNeighbors(
                                    (NeighborNode) buttons[n - 1],
                                    (NeighborNode) buttons[n + 1],
                                    (NeighborNode) prev,
                                    (NeighborNode) next);
                            }
                            ((NeighborNode) buttons[lastIndex]).setNeighbors(
                                (NeighborNode) buttons[lastIndex - 1],
                                null,
                                (NeighborNode) prev,
                                (NeighborNode) next);
                        }
                    } else {
                        ((NeighborNode) buttons[lastIndex]).setNeighbors(null, null,
                            (NeighborNode) prev, (NeighborNode) next);
                    }
                } else {  // horizontal menu
                    // Horizontal links wrap both ways within the panel and leave up and down
                    // empty; the cross-panel prev and next are not used here.
                    if (DiscSettings.sectionSizes[j] > 1) {
                        for (int i = 0; i < DiscSettings.sectionSizes[j]; i++) {
                            ((NeighborNode) buttons[firstIndex]).setNeighbors(null, null,
                                (NeighborNode) buttons[lastIndex],
                                (NeighborNode) buttons[firstIndex + 1]);
                            for (int n = firstIndex + 1; n < lastIndex; n++) {
                                ((NeighborNode) buttons[n]).setNeighbors(null, null,
                                    (NeighborNode) buttons[n - 1],
                                    (NeighborNode) buttons[n + 1]);
                            }
                            ((NeighborNode) buttons[lastIndex]).setNeighbors(null, null,
                                (NeighborNode) buttons[lastIndex - 1],
                                (NeighborNode) buttons[firstIndex]);
                        }
                    } else {
                        ((NeighborNode) buttons[lastIndex]).setNeighbors(null, null,
                            null, null);
                    }
                }
            } // for
        } else if (DiscSettings.sectionSizes.length > 1 && DiscSettings.trPendingFlag) {
            // With trPendingFlag set, panels are not linked to each other. Moving between them
            // goes through ENTER on trEntriesIn buttons, and back through Down to selectedRow.
            for (int j = 0; j < DiscSettings.sectionSizes.length; j++) {
                firstIndex = firstButtonIndex[j] - 1;
                lastIndex = lastButtonIndex[j] - 1;
                // link the buttons at the sub panel level
                if (DiscSettings.menuLabels[j].equals("vertical")) {  // vertical menu
                    if (DiscSettings.sectionSizes[j] > 1) {
                        for (int i = 0; i < DiscSettings.sectionSizes[j]; i++) {
                            ((NeighborNode) buttons[firstIndex]).setNeighbors(
                                (NeighborNode) buttons[lastIndex],
                                (NeighborNode) buttons[firstIndex + 1],
                                null,
                                null);
                            for (int n = firstIndex + 1; n < lastIndex; n++) {
                                ((NeighborNode) buttons[n]).setNeighbors(
                                    (NeighborNode) buttons[n - 1],
                                    (NeighborNode) buttons[n + 1],
                                    null,
                                    null);
                            }
                            ((NeighborNode) buttons[lastIndex]).setNeighbors(
                                (NeighborNode) buttons[lastIndex - 1],
                                null,
                                null,
                                null);
                        }
                    } else {
                        ((NeighborNode) buttons[lastIndex]).setNeighbors(null, null,
                            null, null);
                    }
                } else {  // horizontal menu
                    if (DiscSettings.sectionSizes[j] > 1) {
                        for (int i = 0; i < DiscSettings.sectionSizes[j]; i++) {
                            ((NeighborNode) buttons[firstIndex]).setNeighbors(null, null,
                                (NeighborNode) buttons[lastIndex],
                                (NeighborNode) buttons[firstIndex + 1]);
                            for (int n = firstIndex + 1; n < lastIndex; n++) {
                                ((NeighborNode) buttons[n]).setNeighbors(null, null,
                                    (NeighborNode) buttons[n - 1],
                                    (NeighborNode) buttons[n + 1]);
                            }
                            ((NeighborNode) buttons[lastIndex]).setNeighbors(null, null,
                                (NeighborNode) buttons[lastIndex - 1],
                                (NeighborNode) buttons[firstIndex]);
                        }
                    } else {
                        ((NeighborNode) buttons[lastIndex]).setNeighbors(null, null,
                            null, null);
                    }
                }
            } // for
        } else {  // only one panel
            // A single panel uses the same vertical and horizontal patterns, with no neighbours
            // outside it. A one-button panel gets no links at all.
            firstIndex = firstButtonIndex[0] - 1;
            lastIndex = lastButtonIndex[0] - 1;

            if (DiscSettings.menuLabels[0].equals("vertical")) {
                // more than one button
                if (DiscSettings.sectionSizes[0] > 1) {
                    for (int i = 0; i < DiscSettings.sectionSizes[0]; i++) {
                        ((NeighborNode) buttons[firstIndex]).setNeighbors(
                            (NeighborNode) buttons[lastIndex],
                            (NeighborNode) buttons[firstIndex + 1],
                            null, null);
                        for (int n = firstIndex + 1; n < lastIndex; n++) {
                            ((NeighborNode) buttons[n]).setNeighbors(
                                (NeighborNode) buttons[n - 1],
                                (NeighborNode) buttons[n + 1],
                                null, null);
                        }
                        ((NeighborNode) buttons[lastIndex]).setNeighbors(
                            (NeighborNode) buttons[lastIndex - 1],
                            null, null, null);
                    }
                    // single button
                } else {
                    ((NeighborNode) buttons[lastIndex]).setNeighbors(null,
                        null, null, null);
                }
            } else {  // horizontal menu
                // more than one button
                if (DiscSettings.sectionSizes[0] > 1) {
                    for (int i = 0; i < DiscSettings.sectionSizes[0]; i++) {
                        ((NeighborNode) buttons[firstIndex]).setNeighbors(null, null,
                            (NeighborNode) buttons[lastIndex],
                            (NeighborNode) buttons[firstIndex + 1]);
                        for (int n = firstIndex + 1; n < lastIndex; n++) {
                            ((NeighborNode) buttons[n]).setNeighbors(null, null,
                                (NeighborNode) buttons[n - 1],
                                (NeighborNode) buttons[n + 1]);
                        }
                        ((NeighborNode) buttons[lastIndex]).setNeighbors(null, null,
                            (NeighborNode) buttons[lastIndex - 1],
                            (NeighborNode) buttons[firstIndex]);
                    }
                    // single button
                } else {
                    ((NeighborNode) buttons[lastIndex]).setNeighbors(null, null,
                        null, null);
                }
            }
        }

    }

}
