package com.dornerel.bluray;

import com.dornerel.ui.Button;
import com.dornerel.ui.Container;
import com.dornerel.ui.NavigableScreen;
import com.dornerel.ui.PlayerManager;
import com.dornerel.ui.Refreshable;
import com.dornerel.ui.ScreenRenderer;
import com.dornerel.ui.Selectable;
import com.dornerel.ui.Settings;

import java.awt.event.KeyEvent;

import org.dvb.event.UserEvent;

/**
 * Audio description start menu.
 */
public final class AdsMenu extends NavigableScreen {

    /** All child buttons. */
    private Button[] buttons = new Button[1];

    /** Hidden button, activated on exit. */
	private Button hiddenButton;

    /**
     * One visible button and one hidden button share a full-screen container.
     */
    public AdsMenu() {
	
		setTitle("ADSMenu");

		// normal buttons
		buttons[0] = new Button
	    	("btn_StartAudiodiscriptiv", "",  0, 0, 1, 1);
		// With no neighbours, arrow keys have nowhere to move from the only button.
		buttons[0].setNeighbors(null, null, null, null);
		
		// hidden button
		hiddenButton = new Button("", 0, 0, 1, 1);
		
		// create and populate container
		Container widget = new Container(0, 0, 1920, 1080);
		widget.setText("container");
		
		for(int i = 0; i < buttons.length; i++) {
			
			widget.addChild(buttons[i]);
		}
		widget.addChild(hiddenButton);
		addWidget(widget);

		// The screen takes the container's 1920x1080 bounds.
		setBounds(widget.getBounds());

		clearPendingTransition(false);
    }

    /** {@inheritDoc} */
    public final void enter() {
	
		// The menu is shown only on multi-angle discs. Otherwise it is skipped: playback stops,
		// the screen goes black and BLCK plays.
		if(DiscSettings.isMultiAngle) {

			super.enter();
		}
		else {
			PlayerManager.getInstance().getCurrentPlayer().stop();
			ScreenRenderer.getInstance().fillBlack();
			PlayerManager.getInstance().getPlayer("BLCK").play();
		}
    }
    

	/**
	 * Remote keys are unblocked before the start button is activated.
	 */
	public final void unblockInput() {
		com.dornerel.ui.RemoteKeyHandler.getInstance().setBlocked(false);

		buttons[0].activate();
	}

    /** {@inheritDoc} */
    public final void exit() {
	
		// move activation to the hidden button
		hiddenButton.activate();
		
		super.exit();
	}

    /** {@inheritDoc} */
	public final void handleOtherKey(UserEvent userevent) {

		// Only the Enter key is handled. StartupThread adds it to the event repository so it can be
		// delivered at all.
		if(userevent.getCode() == KeyEvent.VK_ENTER) {

			Selectable active = getSelectedItem();			
			
			// Non-Refreshable selected items get no flash and no action.
			if (active instanceof Refreshable) {
				
				((Refreshable) active).flash();

				// The menu exits before the FEAT setting is stored from titleIndex.
				if("btn_StartAudiodiscriptiv".equals(active.getLabel())) {
					
					exit();
					Settings.getInstance().setValue("FEAT", DiscSettings.titleIndex);
				}
				// This runs for every Refreshable selected item, not only the start button.
				PlayerManager.getInstance().getCurrentPlayer().stop();
				ScreenRenderer.getInstance().fillBlack();
				PlayerManager.getInstance().getPlayer("BLCK").play();
			}
		}
	}

    /** {@inheritDoc} */
    public final void handleUpKey(UserEvent userevent) {

		// Arrow keys are ignored while the menu is inactive. The other direction handlers use the
		// same guard.
		if(isActive()) {

			super.handleUpKey(userevent);
		}
    }

    public final void handleDownKey(UserEvent userevent) {

		if(isActive()) {

		    super.handleDownKey(userevent);
		}
    }

    public final void handleLeftKey(UserEvent userevent) {

		if(isActive()) {

		    super.handleLeftKey(userevent);
		}
    }

	public final void handleRightKey(UserEvent userevent) {

		if(isActive()) {

			super.handleRightKey(userevent);
		}
	}
}
