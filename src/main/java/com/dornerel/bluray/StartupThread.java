package com.dornerel.bluray;

import com.dornerel.ui.DebugConsole;
import com.dornerel.ui.PlayerManager;
import com.dornerel.ui.RemoteKeyHandler;
import com.dornerel.ui.ScreenRenderer;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;

import org.dvb.event.EventManager;
import org.dvb.event.UserEventRepository;

/**
 * Sets up event handling and rendering in a separate thread.
 */
final class StartupThread extends Thread {
    
    private BlurayXlet xlet;
    
    StartupThread(BlurayXlet application) {
	
	xlet = application;
    }

    /**
     * Failures while passing the context and logging properties are swallowed, so event setup
     * still runs.
     */
    public final void run() {
	
	// hand the xlet context and properties to the application
	try {
		PlaybackController.getInstance().setContext(BlurayXlet.getContext(xlet));

		PlaybackController.getInstance()
		    .logInfo((String) BlurayXlet.getContext(xlet).getXletProperty("dvb.org.id"));
		PlaybackController.getInstance()
		    .logWarning((String) BlurayXlet.getContext(xlet).getXletProperty("dvb.app.id"));
		PlaybackController.getInstance()
		    .logError(System.getProperty("dvb.persistent.root"));
	} catch(Exception ignore) {}
	
	// set up event handling
	UserEventRepository repository;
	// Only keys added here reach RemoteKeyHandler: arrows, colours, digits, Enter and 461.
	repository = new UserEventRepository("EARepository");
	repository.addAllArrowKeys();
	repository.addAllColourKeys();
	repository.addAllNumericKeys();
	repository.addKey(KeyEvent.VK_ENTER);
	repository.addKey(461);
	
	EventManager.getInstance()
	    .addUserEventListener(RemoteKeyHandler.getInstance(),
				  repository);
	// Mouse events go to the same handler as remote keys.
	BlurayXlet.getScene(xlet).addMouseListener(RemoteKeyHandler.getInstance());
	BlurayXlet.getScene(xlet).addMouseMotionListener(RemoteKeyHandler.getInstance());

	// make bare application visible
	BlurayXlet.getScene(xlet).setVisible(true);
	// The scene is made visible before it requests focus.
	BlurayXlet.getScene(xlet).requestFocus();

	// The renderer needs the scene before its buffers are created and before clearRegion runs.
	ScreenRenderer.getInstance().setScene(BlurayXlet.getScene(xlet));
	ScreenRenderer.getInstance().createBuffers();
	    
	DebugConsole.getInstance().setScene(BlurayXlet.getScene(xlet));
	DebugConsole.getInstance().clear();
	
	PlaybackController.getInstance().registerListeners();
	    
	// Clears the full 1920x1080 area set in initXlet.
	ScreenRenderer.getInstance().clearRegion(new Rectangle(0,0,1920,1080));

	// The first intro playlist starts last, once rendering and listeners are ready.
	PlayerManager.getInstance().getPlayer("HEAD0").play();
    }
}
