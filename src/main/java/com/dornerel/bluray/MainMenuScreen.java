/*
 * Builds and drives a Blu-ray main-menu bar: a row of tri-state buttons laid out from disc
 * settings, two backgrounds, and remote-key handling that opens submenu screens or starts playback
 * titles. The constructor calls buildButtons, which sizes and fills the button array from
 * DiscSettings.frameCounts and spreads the buttons horizontally. It then calls linkButtons, which
 * joins the buttons into a left/right ring. enter shows the menu, picks the background by whether
 * the current player's name starts with "MENU", and reopens a submenu when the pending button
 * leads to one; exit parks the selection on a 1x1 placeholder and deactivates the screen. The key
 * handlers work through the current selection and the shared PlayerManager, ScreenManager and
 * PlaybackController singletons, and each arrow handler restarts the idle timer while the screen
 * is active.
 */
package com.dornerel.bluray;

import com.dornerel.ui.BaseApp;
import com.dornerel.ui.Button;
import com.dornerel.ui.Container;
import com.dornerel.ui.ImageCache;
import com.dornerel.ui.NavigableScreen;
import com.dornerel.ui.PlayerManager;
import com.dornerel.ui.RemoteKeyHandler;
import com.dornerel.ui.Refreshable;
import com.dornerel.ui.ScreenManager;
import com.dornerel.ui.ScreenRenderer;
import com.dornerel.ui.Screen;
import com.dornerel.ui.Selectable;
import com.dornerel.ui.Settings;
import com.dornerel.ui.StaticImage;
import com.dornerel.ui.TriStateButton;
import com.dornerel.ui.MediaPlayer;

import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;

import javax.tv.service.SIManager;
import javax.tv.service.selection.ServiceContextFactory;
import javax.tv.xlet.XletContext;

import org.bluray.net.BDLocator;
import org.bluray.ti.Title;
import org.bluray.ti.selection.TitleContext;
import org.dvb.event.UserEvent;

/**
 * Main menu screen that switches between the main menu 
 * and its submenus. It contains the buttons in the main menu. 
 */
public final class MainMenuScreen extends NavigableScreen {
	private ImageCache imageCache = ImageCache.getInstance();
	private Container menuContainer;
	/**
	 * Filled by buildButtons in the order DiscSettings.frameCounts dictates; its length is fixed
	 * beforehand by counting the enabled features, and linkButtons turns its order into the
	 * left/right navigation order.
	 */
	private TriStateButton[] buttons;
	private Button focusGroup;
	/**
	 * Pending selection set by selectButton and consumed by enter, which activates it and then
	 * resets it to null; when it is null, enter falls back to buttons[0].
	 */
	private Selectable selectedButton = null;
	/**
	 * Index 0 is the "mm_bg" background and index 1 the one keyed by DiscSettings.timeFormat; when
	 * a current player exists, enter makes exactly one of them visible.
	 */
	private StaticImage[] backgrounds = new StaticImage[2];

	/**
	 * Image-key prefixes, each joined with "_n" or "_s"; the code reads indices 0, 2 and 4 to 9,
	 * for example index 5 gives "setup_n" for the Settings button and index 4 gives "scenes_n" for
	 * the Chapters button.
	 */
	private String[] buttonNames = {"main","start2d","start","start3d","scenes", "setup", "extras", "trailer", "bdlive", "episodes","resume","resume2d","resume3d"};
	/**
	 * Start-button images, loaded in buildButtons and reloaded in enter; the focused image is read
	 * with the same "_s" key as the selected one.
	 */
	private Image normalImage;
	private Image selectedImage;
	private Image focusedImage;
	/**
	 * Write cursor into buttons while buildButtons runs; it is reset to 0 at the start of each
	 * build.
	 */
	private int nextButtonIndex = 0;
    /**
     * Full 1920x1080 area shared by both containers, setBounds and the region flush in highlight.
     */
    private Rectangle bounds = new Rectangle(0, 0, 1920, 1080);
	/**
	 * Every position array has two entries, so DiscSettings.selectionIndex must be 0 or 1; the x
	 * arrays built with new hold Java's default of 0.
	 */
	private int backgroundXs[] = new int[2];            // (x,y) background image positions, indexed by DiscSettings.selectionIndex
	private int backgroundYs[] = {878,878};
	private int altBackgroundXs[] = new int[2];
	private int altBackgroundYs[] = {878,878};
	private int buttonXs[] = {116,0};                          // (x,y) button positions and initial spacing between buttons
	private int buttonYs[] = {924,924};
	/**
	 * Gap added between neighbouring buttons in buildButtons; as a new int array both entries are
	 * 0, so with these values the buttons sit edge to edge.
	 */
	private int buttonSpacings[] = new int[2];
	
	/**
	 * MainMenuScreen constructor. Sets up the background, the buttons, 
	 * and the position of the buttons.
	 */
	public MainMenuScreen(){
		super();
		setTitle("MainMenu");
		// Both backgrounds are created up front, so enter can switch between them by visibility
		// alone.
		backgrounds[0] = new StaticImage("icon_Background1", 
				imageCache.get("mm_bg"), 
				backgroundXs[DiscSettings.selectionIndex], 
				backgroundYs[DiscSettings.selectionIndex]);

		backgrounds[1] = new StaticImage("icon_Background1", 
				imageCache.get(DiscSettings.timeFormat+"_bg"), 
				altBackgroundXs[DiscSettings.selectionIndex], 
				altBackgroundYs[DiscSettings.selectionIndex]);
		// The backgrounds go in their own container, which is added to the screen before
		// menuContainer, the container that buildButtons creates and fills.
		Container container = new Container(bounds);
		container.setText("cont_MainMenu");
		for(int k = 0; k < backgrounds.length; k++) {
			container.addChild(backgrounds[k]);
		}
		// buildButtons must run before linkButtons, which reads the filled buttons array, and
		// before focusGroup is added, because buildButtons is what creates menuContainer.
		buildButtons();
		linkButtons();
		// A 1x1 placeholder at the origin is used as the selected item while the menu is inactive.
		focusGroup = new Button("", 0, 0, 1, 1);
		menuContainer.addChild(focusGroup);
		addWidget(container);
		addWidget(menuContainer);
		// Each lock condition repeats the test buildButtons uses to create that button; the
		// Episodes and Chapters tests exclude each other because one needs titleSizes non-empty
		// and the other needs it empty.
		if(DiscSettings.titleSizes.length > 0 && DiscSettings.featureTotal == 0){
			((TriStateButton)findWidget("btn_Episodes")).lock(true);
		}
		if(DiscSettings.featureTotal > 1 && DiscSettings.titleSizes.length == 0){
			((TriStateButton)findWidget("btn_Chapters")).lock(true);
		}
		if(DiscSettings.sfTotal > 0){
			((TriStateButton)findWidget("btn_Specials")).lock(true);
		}
		if ((DiscSettings.sceneEnd > 1) || (DiscSettings.sceneTotal > 0)) {
			((TriStateButton)findWidget("btn_Settings")).lock(true);
		}
		if(DiscSettings.trTotal > 0){
			((TriStateButton)findWidget("btn_Trailers")).lock(true);
		}
		setBounds(bounds);
		clearPendingTransition(false);
	}

	/**
	 * Activates the Main Menu screen, setting the background and the 
	 * images of the first button for the current title. If the last selected 
	 * button opens a submenu, that submenu is shown again.
	 */
	public final void enter() {
		// Remote keys stay blocked for the whole of enter and are unblocked only at its last step.
		RemoteKeyHandler.getInstance().setBlocked(true);
		ScreenRenderer.getInstance().clearRegion(new Rectangle(0, 0, 1920, 1080));
		// The current player's name decides the look: a name starting with "MENU" shows "mm_bg"
		// with the start images, while any other name shows the alternate background with the
		// "main" images. With no current player neither branch runs, and the backgrounds keep
		// their previous visibility.
		MediaPlayer mPlayer = PlayerManager.getInstance().getCurrentPlayer();
		if(mPlayer!=null){
			if(mPlayer.getName().startsWith("MENU")){
				backgrounds[0].setVisible(true, false);
				backgrounds[1].setVisible(false, false);
				Settings.getInstance().getIndex("FEAT");
				normalImage = imageCache.get(buttonNames[2]+"_n");
				selectedImage = imageCache.get(buttonNames[2]+"_s");
				focusedImage = imageCache.get(buttonNames[2]+"_"+"s");
				buttons[0].setImages(normalImage, selectedImage, focusedImage);
			} else {
				backgrounds[0].setVisible(false, false);
				backgrounds[1].setVisible(true, false);
				buttons[0].setImages(imageCache.get(buttonNames[0]+"_n"),
						imageCache.get(buttonNames[0]+"_s"),
						imageCache.get(buttonNames[0]+"_"+"s"));
				if (PlaybackController.featureResume){
					selectButton("btn_Specials");
				} else {
					// Outside the menu title with no feature resume, any earlier pending selection
					// is dropped, so buttons[0] is used.
					selectedButton = null;
				}
			}
		}
		for(int i = 0; i < buttons.length; i++) {
			buttons[i].setVisible(true, false);
		}
		// selectedButton is consumed here: it is activated, its label is kept, and the field is
		// cleared so the next enter starts from buttons[0] unless selectButton is called again.
		if(selectedButton == null){
			selectedButton = buttons[0];
		}
		String selectedLabel = selectedButton.getLabel();
		selectedButton.activate();
		selectedButton = null;
		// Labels other than Start, BDLive, ThreeD and Specials count as submenu buttons. The
		// submenu name is the label minus its four-character "btn_" prefix, so "btn_Chapters"
		// opens "SubmenuChapters". All buttons are reset to state 1 and the chosen one is set to
		// state 3 before the switch.
		if(!"btn_Start".equals(selectedLabel) &&
				!"btn_BDLive".equals(selectedLabel) && !"btn_ThreeD".equals(selectedLabel) &&
				!"btn_Specials".equals(selectedLabel)){
			for(int i = 0; i < buttons.length; i++){
				buttons[i].setVisible(true, false);
				buttons[i].setState(1);
			}
			((TriStateButton)findWidget(selectedLabel)).setState(3);
			setActive(true);
			Screen subMenu = ScreenManager.getInstance().find("Submenu"+selectedLabel.substring(4));
			ScreenManager.getInstance().switchTo(subMenu);
			ScreenManager.getInstance().find("Submenu"+selectedLabel.substring(4)).enter();
		} else if("btn_Episodes".equals(selectedLabel) && (DiscSettings.titleSizes.length > 0)) {
			for(int i = 0; i < buttons.length; i++){
				buttons[i].setVisible(true, false);
				buttons[i].setState(1);
			}
			((TriStateButton)findWidget(selectedLabel)).setState(3);
			setActive(true);
			Screen subMenu = ScreenManager.getInstance().find("Submenu"+selectedLabel.substring(4));
			ScreenManager.getInstance().switchTo(subMenu);
			ScreenManager.getInstance().find("Submenu"+selectedLabel.substring(4)).enter();
		} else if("btn_Specials".equals(selectedLabel) && (DiscSettings.sfTotal > 1)) {
			if (!mPlayer.getName().startsWith("MENU")) {
				// the flag is read but not used
				boolean xfullP = BaseApp.fullPlayback;
			}
			for(int i = 0; i < buttons.length; i++){
				buttons[i].setVisible(true, false);
				buttons[i].setState(1);
			}
			((TriStateButton)findWidget(selectedLabel)).setState(3);
			setActive(true);
			Screen subMenu = ScreenManager.getInstance().find("Submenu"+selectedLabel.substring(4));
			ScreenManager.getInstance().switchTo(subMenu);
			ScreenManager.getInstance().find("Submenu"+selectedLabel.substring(4)).enter();
		} else {
			for(int i = 0; i < buttons.length; i++){
				buttons[i].setVisible(true, false);
			}
			setActive(true);
		}
		RemoteKeyHandler.getInstance().setBlocked(false);
	}

	/**
	 * Puts the selected button back to state 1, moves the selection to focusGroup and marks the
	 * screen inactive, so the arrow handlers, which all check isActive, do nothing until enter
	 * runs again.
	 */
	public final void exit() {
		Selectable selectable = getSelectedItem();
		if(selectable instanceof TriStateButton){
			((TriStateButton)selectable).setState(1);
		}
		// The selected item is parked on the 1x1 focusGroup instead of null. It has an empty label, so
		// no submenu branch matches it. It is not part of the left/right ring.
		selectedItem = focusGroup;
		setActive(false);
		selectedButton = null;
	}
	
	/** 
	 * Handles the key event when the up arrow is pressed. It will check if the 
	 * currently selected button is one of the submenu buttons (Episode, Chapters, 
	 * Setting, Specials or Trailer) and will activate the secondary submenu screen.
	 * With a single special feature, that feature is played instead.
	 */
	public final void handleUpKey(UserEvent event) {
		// Only a selected Refreshable is acted on, and Start and ThreeD are not flashed on Up.
		if(isActive()) {
			Screen subMenu;
			Selectable selectable = getSelectedItem();
			if(selectable instanceof Refreshable) {
				String selectedLabel = selectable.getLabel();
				if(!"btn_Start".equals(selectedLabel) && !"btn_ThreeD".equals(selectedLabel)){
					((Refreshable)selectable).flash();
				}
				// Each submenu button opens the screen named "Submenu" plus its label suffix.
				// Trailers is tested in a separate if after this chain, and because the labels
				// differ, at most one branch can match.
				if("btn_Episodes".equals(selectedLabel)){
					subMenu = ScreenManager.getInstance().find("SubmenuEpisodes");
					ScreenManager.getInstance().switchTo(subMenu);
					ScreenManager.getInstance().find("SubmenuEpisodes").enter();
				} else if("btn_Chapters".equals(selectedLabel) ){
					subMenu = ScreenManager.getInstance().find("SubmenuChapters");
					ScreenManager.getInstance().switchTo(subMenu);
					ScreenManager.getInstance().find("SubmenuChapters").enter();
				} else if ("btn_Settings".equals(selectedLabel) ) {
					subMenu = ScreenManager.getInstance().find("SubmenuSettings");
					ScreenManager.getInstance().switchTo(subMenu);
					ScreenManager.getInstance().find("SubmenuSettings").enter();
				} else if ("btn_Specials".equals(selectedLabel)){
					if (DiscSettings.sfTotal > 1) {
						subMenu = ScreenManager.getInstance().find("SubmenuSpecials");
						ScreenManager.getInstance().switchTo(subMenu);
						ScreenManager.getInstance().find("SubmenuSpecials").enter();
					} else {
						// With sfTotal of 1 or less, Up leaves the menu, blanks the screen and
						// plays the player registered as "SF01" in place of the current one.
						MediaPlayer mPlayer = PlayerManager.getInstance().getCurrentPlayer();
						if(mPlayer!=null){
							exit();
							ScreenRenderer.getInstance().fillBlack();
							PlayerManager.getInstance().getCurrentPlayer().stop();
							PlayerManager.getInstance().getPlayer("SF01").play();
						}
					}
				}
				if("btn_Trailers".equals(selectedLabel)){
					subMenu = ScreenManager.getInstance().find("SubmenuTrailers");
					ScreenManager.getInstance().switchTo(subMenu);
					ScreenManager.getInstance().find("SubmenuTrailers").enter();
				}
			}
			// The parent handler and the idle-timer restart still run after a branch above has
			// switched screens or called exit.
			super.handleUpKey(event);
			PlaybackController.getInstance().startIdleTimer();
		}
	}
	
	/**
	 * Handles the key event when the down arrow is pressed. Outside the menu 
	 * title, it hides the menu while a menu button is focused.
	 */
	public final void handleDownKey(UserEvent event) {
		if(isActive()) {
			MediaPlayer mPlayer = PlayerManager.getInstance().getCurrentPlayer();
			// Down calls exit only during playback of a non-menu title; on the menu title the move
			// is left entirely to the parent handler.
			if(selectedItem instanceof Refreshable && mPlayer!=null && !mPlayer.getName().startsWith("MENU")){
				exit();
			}
			super.handleDownKey(event);
			PlaybackController.getInstance().startIdleTimer();
		}
	}
	
	/**
	 * Handles the key event when the left arrow is pressed. It will move the 
	 * selected button to the left of the screen.
	 */
	public final void handleLeftKey(UserEvent event) {
		if(isActive()) {
			// Wrapping from the first button to the last, and back, comes from the ring built by
			// linkButtons.
			super.handleLeftKey(event);
			PlaybackController.getInstance().startIdleTimer();
		}
	}
	
	/**
	 * Handles the key event when the right arrow is pressed. It will move the 
	 * selected button to the right of the screen.
	 */
	public final void handleRightKey(UserEvent event) {
		if(isActive()) {
			super.handleRightKey(event);
			PlaybackController.getInstance().startIdleTimer();
		}
	}
	
	/**
	 * It finds a widget with the given name and the button to become 
	 * the selected button.
	 * 
	 * @param selectedLabel The label of the button to be selected.
	 */
	public final void selectButton(String selectedLabel) {
		// Only records the choice; nothing changes on screen until enter activates it. The cast
		// means the label must name a Selectable widget.
		selectedButton = (Selectable)findWidget(selectedLabel);
	}
	
	/**
	 * Flushes the Main Menu region once and activates the focused 
	 * submenu button again.
	 */
	public final void highlight() {
		// focused is set here and never cleared in this class, so the flush and reactivation run
		// only while focused is false, and only when the screen is active with a selection.
		if(!focused) {
			focused = true;
			if(isActive()) {
				if(getSelectedItem() == null) {
					return;
				}
				ScreenRenderer.getInstance().flushRegion(bounds);
				// Only the five submenu labels are reactivated; Start, ThreeD, BDLive and the
				// empty-labelled placeholder are left unchanged.
				if("btn_Episodes".equals(selectedItem.getLabel())) {
					((TriStateButton)findWidget("btn_Episodes")).activate();
				} else if("btn_Chapters".equals(selectedItem.getLabel())) {
					((TriStateButton)findWidget("btn_Chapters")).activate();
				} else if("btn_Settings".equals(selectedItem.getLabel())) {
					((TriStateButton)findWidget("btn_Settings")).activate();
				} else if("btn_Specials".equals(selectedItem.getLabel())) {
					((TriStateButton)findWidget("btn_Specials")).activate();
				} else if("btn_Trailers".equals(selectedItem.getLabel())) {
					((TriStateButton)findWidget("btn_Trailers")).activate();
				}
			}
		}
	}
	
	/**
	 * It handles other UserEvent keys: the OK button and the Pop-Up menu. 
	 */
	public final void handleOtherKey(UserEvent event) {
		// 10: OK key
		if(event.getCode() == KeyEvent.VK_ENTER) {
			// The OK handling below does not require the menu to be active; only the idle-timer
			// restart does.
			if(isActive()) {
				PlaybackController.getInstance().startIdleTimer();
			}
			Selectable selectable = getSelectedItem();
			if(selectable instanceof Refreshable) {
				((Refreshable)selectable).flash();
				String selectedLabel = selectable.getLabel();
				// Start and ThreeD toggle on the current title: from a feature or episode (names
				// starting "FEAT" or "EP") they return to "MENU" and reset the "FEAT" index to 0;
				// from any other title they start playback.
				if("btn_Start".equals(selectedLabel) || "btn_ThreeD".equals(selectedLabel)){
					MediaPlayer mPlayer = PlayerManager.getInstance().getCurrentPlayer();
					if(mPlayer!=null){
						exit();
						ScreenRenderer.getInstance().fillBlack();
						String name = mPlayer.getName();
						if(name.startsWith("FEAT") || name.startsWith("EP")){
							PlaybackController.pendingResume = false;
							Settings.getInstance().setIndex("FEAT", 0);
							PlayerManager.getInstance().getCurrentPlayer().stop();
							PlayerManager.getInstance().getPlayer("MENU").play();
						} else {
							PlayerManager.getInstance().getCurrentPlayer().stop();
							// resetRequested is true only for ThreeD and is passed to
							// setStereoscopic, so Start passes false and ThreeD passes true.
							DiscSettings.resetRequested = "btn_ThreeD".equals(selectedLabel);
							// The start title is chosen with later rules winning: "FEAT" by
							// default, "BEFORE_FEAT0" when sceneLabels is non-empty, and "EP01"
							// whenever titleSizes is non-empty. For example, 2 scene labels and 0
							// title sizes give "BEFORE_FEAT0", while 3 title sizes give "EP01"
							// whatever the scenes.
							String startName = "FEAT";
							if(DiscSettings.sceneLabels.length > 0){
								startName = "BEFORE_FEAT0";
							}
							if(DiscSettings.titleSizes.length > 0){
								startName = "EP01";
								// hdPlayback only adds the suppressed flag; the title stays
								// "EP01".
								if (DiscSettings.hdPlayback) {
									PlaybackController.suppressed = true;
									startName = "EP01";
								}
							}
							PlaybackController.getInstance().setStereoscopic(DiscSettings.resetRequested);
							PlayerManager.getInstance().getPlayer(startName).play();
						}
					}
				} else if("btn_Episodes".equals(selectedLabel)) {
					Screen subMenu = ScreenManager.getInstance().find("SubmenuEpisodes");
					ScreenManager.getInstance().switchTo(subMenu);
					ScreenManager.getInstance().find("SubmenuEpisodes").enter();
				} else if("btn_Chapters".equals(selectedLabel)) {
					Screen subMenu = ScreenManager.getInstance().find("SubmenuChapters");
					ScreenManager.getInstance().switchTo(subMenu);
					ScreenManager.getInstance().find("SubmenuChapters").enter();
				} else if("btn_Trailers".equals(selectedLabel)){
					Screen subMenu = ScreenManager.getInstance().find("SubmenuTrailers");
					ScreenManager.getInstance().switchTo(subMenu);
					ScreenManager.getInstance().find("SubmenuTrailers").enter();
				} else if("btn_Settings".equals(selectedLabel)) {
					Screen subMenu = ScreenManager.getInstance().find("SubmenuSettings");
					ScreenManager.getInstance().switchTo(subMenu);
					ScreenManager.getInstance().find("SubmenuSettings").enter();
				} else if("btn_Specials".equals(selectedLabel)) {
					// The same single-feature rule as in handleUpKey applies: more than one
					// special opens the submenu, otherwise "SF01" plays.
					if (DiscSettings.sfTotal > 1) {
						Screen subMenu = ScreenManager.getInstance().find("SubmenuSpecials");
						ScreenManager.getInstance().switchTo(subMenu);
						ScreenManager.getInstance().find("SubmenuSpecials").enter();
					} else {
						MediaPlayer mPlayer = PlayerManager.getInstance().getCurrentPlayer();
						if(mPlayer!=null){
							exit();
							ScreenRenderer.getInstance().fillBlack();
							PlayerManager.getInstance().getCurrentPlayer().stop();
							PlayerManager.getInstance().getPlayer("SF01").play();
						}
					}
				}
				// BD-Live is tested in a separate if after the chain above. It stops the current
				// player and then starts the title named by the BDLocator through the TitleContext
				// of this xlet's service context.
				if("btn_BDLive".equals(selectedLabel)) {
						PlayerManager.getInstance().getCurrentPlayer().stop();
						try {
						    BaseApp app = PlaybackController.getInstance(); 							
							XletContext xctx = app.getContext();
				            TitleContext titleContext = (TitleContext)ServiceContextFactory.getInstance().getServiceContext(xctx);
				            Title title = (Title)SIManager.createInstance().getService(new BDLocator(null, 4, -1));
							// Exceptions from the lookup or the title start are caught below and
							// not rethrown, and the current player has already been stopped.
							titleContext.start(title, true);
							} catch (Exception e1) {
							}
				}
			}
		}
		// 461: pop-up menu key
		if(event.getCode() == 461){
			// On the pop-up key during a feature or episode, the menu overlay toggles, with the
			// idle timer cancelled on hide and restarted on show. During any other non-menu title,
			// playback stops and "MENU" plays. On the menu title nothing happens.
			MediaPlayer mPlayer = PlayerManager.getInstance().getCurrentPlayer();
			if(mPlayer!=null){
				String name = mPlayer.getName();
				if(name.startsWith("FEAT") || name.startsWith("EP")) {
					if(isActive()) {
						PlaybackController.getInstance().cancelIdleTimer();
						exit();
					} else {
						PlaybackController.getInstance().startIdleTimer();
						enter();
					}
				} else {
					if(!name.startsWith("MENU")){
						ScreenRenderer.getInstance().fillBlack();
						PlayerManager.getInstance().getCurrentPlayer().stop();
						PlayerManager.getInstance().getPlayer("MENU").play();
					}
				}
			}
		}
	}	
	
	/**
	 * Method will build the different buttons in the Main Menu screen and the 
	 * position of the buttons.
	 */
	private void buildButtons() {
		// menuContainer is created here rather than in the constructor, which is why the
		// constructor can add focusGroup to it only after this call.
		menuContainer = new Container(bounds);
		menuContainer.setText("cont_MainMenu");
		// maxButtons counts Start plus one slot per enabled feature, using the same tests as the
		// switch below; Episodes and Chapters share one slot. For example, 3 title sizes,
		// featureTotal 0, sceneTotal 2, sfTotal 0, trTotal 1 and not model two give 1+1+1+0+1 = 4.
		int maxButtons = 1;
		if ((DiscSettings.titleSizes.length > 0 && DiscSettings.featureTotal == 0) || (DiscSettings.featureTotal > 1 && DiscSettings.titleSizes.length == 0)) {
			maxButtons++;	
		}
		if ((DiscSettings.sceneEnd > 1) || (DiscSettings.sceneTotal > 0)) {
			maxButtons++;
		}
		if (DiscSettings.sfTotal > 0) {
			maxButtons++;
		}
		if (DiscSettings.trTotal > 0) {
			maxButtons++;
		}
		if (DiscSettings.playerIsModelTwo) {
			maxButtons++;
		}
		buttons = new TriStateButton[maxButtons];
		
		normalImage = imageCache.get(buttonNames[2]+"_n");
		selectedImage = imageCache.get(buttonNames[2]+"_s");
		focusedImage = imageCache.get(buttonNames[2]+"_"+"s");
		
		nextButtonIndex = 0;
		
		// Each frameCounts entry adds buttons in order: 1 Start, 2 Episodes or Chapters, 3
		// Settings, 4 Specials, 5 Trailers, 6 BD-Live when playerIsModelTwo. Any other value adds
		// Start and then every enabled button in that same order.
		for(int i = 0; i < DiscSettings.frameCounts.length; i++) {
			switch(DiscSettings.frameCounts[i]) {
				case 1:
					// Every button is created at the same position; the loop after the switch
					// spreads them out.
					buttons[nextButtonIndex] = new TriStateButton("btn_Start", normalImage, selectedImage, focusedImage, buttonXs[DiscSettings.selectionIndex], buttonYs[DiscSettings.selectionIndex]);
					menuContainer.addChild(buttons[nextButtonIndex]);
					nextButtonIndex++;
					break;
				case 2:
					if ( (DiscSettings.titleSizes.length > 0) && ( DiscSettings.featureTotal == 0)) {
						buttons[nextButtonIndex] = new TriStateButton("btn_Episodes", 
							imageCache.get(buttonNames[9]+"_n"), 
							imageCache.get(buttonNames[9]+"_s"),
							imageCache.get(buttonNames[9]+"_"+"s"), buttonXs[DiscSettings.selectionIndex], buttonYs[DiscSettings.selectionIndex]);
						menuContainer.addChild(buttons[nextButtonIndex]);
						nextButtonIndex++;
					}
					if ((DiscSettings.featureTotal > 1) && (DiscSettings.titleSizes.length == 0)) {
						buttons[nextButtonIndex] = new TriStateButton("btn_Chapters", 
							imageCache.get(buttonNames[4]+"_n"), 
							imageCache.get(buttonNames[4]+"_s"),
							imageCache.get(buttonNames[4]+"_"+"s"), buttonXs[DiscSettings.selectionIndex], buttonYs[DiscSettings.selectionIndex]);
						menuContainer.addChild(buttons[nextButtonIndex]);
						nextButtonIndex++;
					}	
					break;
				case 3:
					if ((DiscSettings.sceneEnd > 1) || (DiscSettings.sceneTotal > 0)) {
						buttons[nextButtonIndex] = new TriStateButton("btn_Settings", 
							imageCache.get(buttonNames[5]+"_n"),
							imageCache.get(buttonNames[5]+"_s"), 
							imageCache.get(buttonNames[5]+"_"+"s"), buttonXs[DiscSettings.selectionIndex], buttonYs[DiscSettings.selectionIndex]);
						menuContainer.addChild(buttons[nextButtonIndex]);
						nextButtonIndex++;
					}
					break;
				case 4:
					if (DiscSettings.sfTotal > 0) {
						buttons[nextButtonIndex] = new TriStateButton("btn_Specials", 
							imageCache.get(buttonNames[6]+"_n"),
							imageCache.get(buttonNames[6]+"_s"), 
							imageCache.get(buttonNames[6]+"_"+"s"), buttonXs[DiscSettings.selectionIndex], buttonYs[DiscSettings.selectionIndex]);
						menuContainer.addChild(buttons[nextButtonIndex]);
	    				nextButtonIndex++; 
					}	
					break;
				case 5:
					if (DiscSettings.trTotal > 0) {
						buttons[nextButtonIndex] = new TriStateButton("btn_Trailers", 
							imageCache.get(buttonNames[7]+"_n"), 
							imageCache.get(buttonNames[7]+"_s"),
							imageCache.get(buttonNames[7]+"_"+"s"), buttonXs[DiscSettings.selectionIndex], buttonYs[DiscSettings.selectionIndex]);
	    				menuContainer.addChild(buttons[nextButtonIndex]);
	    				nextButtonIndex++;
	    			}	
					break;
				case 6:
					// BD-Live button
					if (DiscSettings.playerIsModelTwo) {
						buttons[nextButtonIndex] = new TriStateButton("btn_BDLive", imageCache.get(buttonNames[8]+"_n"), imageCache.get(buttonNames[8]+"_s"),imageCache.get(buttonNames[8]+"_"+"s"), 
								buttonXs[DiscSettings.selectionIndex], buttonYs[DiscSettings.selectionIndex]);
						menuContainer.addChild(buttons[nextButtonIndex]);
						nextButtonIndex++;
					}					
					break;
				default:
					buttons[nextButtonIndex] = new TriStateButton("btn_Start", normalImage, selectedImage, focusedImage, buttonXs[DiscSettings.selectionIndex], buttonYs[DiscSettings.selectionIndex]);
					menuContainer.addChild(buttons[nextButtonIndex]);
					nextButtonIndex++;
					if ( (DiscSettings.titleSizes.length > 0) && ( DiscSettings.featureTotal == 0)) {
						buttons[nextButtonIndex] = new TriStateButton("btn_Episodes", 
							imageCache.get(buttonNames[9]+"_n"), 
							imageCache.get(buttonNames[9]+"_s"),
							imageCache.get(buttonNames[9]+"_"+"s"), buttonXs[DiscSettings.selectionIndex], buttonYs[DiscSettings.selectionIndex]);
						menuContainer.addChild(buttons[nextButtonIndex]);
						nextButtonIndex++;
					}
					if ((DiscSettings.featureTotal > 1) && (DiscSettings.titleSizes.length == 0)) {
						buttons[nextButtonIndex] = new TriStateButton("btn_Chapters", 
							imageCache.get(buttonNames[4]+"_n"), 
							imageCache.get(buttonNames[4]+"_s"),
							imageCache.get(buttonNames[4]+"_"+"s"), buttonXs[DiscSettings.selectionIndex], buttonYs[DiscSettings.selectionIndex]);
						menuContainer.addChild(buttons[nextButtonIndex]);
						nextButtonIndex++;
					}
					
					if ((DiscSettings.sceneEnd > 1) || (DiscSettings.sceneTotal > 0)) {
						buttons[nextButtonIndex] = new TriStateButton("btn_Settings", 
							imageCache.get(buttonNames[5]+"_n"),
							imageCache.get(buttonNames[5]+"_s"), 
							imageCache.get(buttonNames[5]+"_"+"s"), buttonXs[DiscSettings.selectionIndex], buttonYs[DiscSettings.selectionIndex]);
						menuContainer.addChild(buttons[nextButtonIndex]);
						nextButtonIndex++;
					}
					
					if (DiscSettings.sfTotal > 0) {
						buttons[nextButtonIndex] = new TriStateButton("btn_Specials", 
							imageCache.get(buttonNames[6]+"_n"),
							imageCache.get(buttonNames[6]+"_s"), 
							imageCache.get(buttonNames[6]+"_"+"s"), buttonXs[DiscSettings.selectionIndex], buttonYs[DiscSettings.selectionIndex]);
						menuContainer.addChild(buttons[nextButtonIndex]);
	    				nextButtonIndex++; 
					}					
					
					if (DiscSettings.trTotal > 0) {
						buttons[nextButtonIndex] = new TriStateButton("btn_Trailers", 
							imageCache.get(buttonNames[7]+"_n"), 
							imageCache.get(buttonNames[7]+"_s"),
							imageCache.get(buttonNames[7]+"_"+"s"), buttonXs[DiscSettings.selectionIndex], buttonYs[DiscSettings.selectionIndex]);
	    				menuContainer.addChild(buttons[nextButtonIndex]);
	    				nextButtonIndex++;
	    			}	
				
					// BD-Live button
					if (DiscSettings.playerIsModelTwo == true) {
						buttons[nextButtonIndex] = new TriStateButton("btn_BDLive", imageCache.get(buttonNames[8]+"_n"), imageCache.get(buttonNames[8]+"_s"), imageCache.get(buttonNames[8]+"_"+"s"), buttonXs[DiscSettings.selectionIndex], buttonYs[DiscSettings.selectionIndex]);
						menuContainer.addChild(buttons[nextButtonIndex]);
					}
 					break;
			}
		}
		
		// Each later button is placed to the right of its predecessor at previous x plus previous
		// width plus spacing. With selectionIndex 0, x starts at 116 and spacing is 0, so a
		// 200-wide first button puts the second at 316, and all share y 924.
		if (buttons.length > 0) {
		    // initial positioning of the buttons - spread the buttons horizontally	
		    buttons[0].setX(buttonXs[DiscSettings.selectionIndex]);
		    buttons[0].setY(buttonYs[DiscSettings.selectionIndex]);
		    
		    for(int i = 1; i < buttons.length; i++){
		    	buttons[i].setX(buttons[i-1].getX() + buttons[i-1].getWidth() + buttonSpacings[DiscSettings.selectionIndex]);  
		    	buttons [i].setY(buttonYs[DiscSettings.selectionIndex]);
		    }
		}
	}
	
	/**
	 * Links the buttons left and right in a ring, so the first button 
	 * wraps to the last one. A single button gets no neighbours. 
	 */
	private void linkButtons() {
		// A single button gets all four neighbour slots null. Otherwise the first two slots stay
		// null and the last two take the previous and next button with wrap-around: for three
		// buttons, button 0 gets 2 and 1, button 1 gets 0 and 2, and button 2 gets 1 and 0.
		if (buttons.length < 2) { 
			buttons[0].setNeighbors(null, null, null, null);
		} else {
			buttons[0].setNeighbors(null, null, buttons[buttons.length - 1], buttons[1]);
			for(int i = 1; i < buttons.length - 1; i++) {
				buttons[i].setNeighbors(null, null, buttons[i-1], buttons[i+1]);
			}
			buttons[buttons.length - 1].setNeighbors(null, null, buttons[buttons.length - 2], buttons[0]);
		}
	}
}
