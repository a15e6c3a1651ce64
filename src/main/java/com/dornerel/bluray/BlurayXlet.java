/*
 * Implements the Xlet lifecycle for the disc application. initXlet keeps the context and takes the
 * default HScene, sized to 1920x1080. startXlet hands the rest of the setup to a StartupThread,
 * which reads that context and scene through the static accessors below, so initXlet must have run
 * first. destroyXlet blacks the screen, stops any current player, and releases cached images and
 * sounds.
 */
package com.dornerel.bluray;

import com.dornerel.ui.ImageCache;
import com.dornerel.ui.MediaPlayer;
import com.dornerel.ui.PlayerManager;

import javax.tv.xlet.Xlet;
import javax.tv.xlet.XletContext;

import org.havi.ui.HScene;
import org.havi.ui.HSceneFactory;

/**
 * JavaTV Xlet implementation for Blu-ray.
 */
public class BlurayXlet implements Xlet {

    /** Root scene for the application. */
    private HScene scene;

    /** Xlet context. */
    private XletContext context;

    /** {@inheritDoc} */
    public void initXlet(XletContext xletcontext) {

		context = xletcontext;

		scene = HSceneFactory.getInstance().getDefaultHScene();
		scene.setBounds(0,0,1920,1080);
    }

    /** {@inheritDoc} */
    public void startXlet() {

		// startXlet only starts the thread and returns; all setup happens on that thread.
		StartupThread  startThread = new StartupThread(this);
		startThread.start();
    }

    public void pauseXlet(){}

    /** {@inheritDoc} */
    public void destroyXlet(boolean unconditional) {
		// clean screen
		com.dornerel.ui.ScreenRenderer.getInstance().fillBlack();

		// stop video
		MediaPlayer videoPlayer =
			PlayerManager.getInstance().getCurrentPlayer();
		// A current player may not exist yet, so stop is called only when one is returned.
		if (videoPlayer != null) {
			videoPlayer.stop();
		}

		// destroy images
		ImageCache.getInstance().flushImages();

		// destroy audio
		ImageCache.getInstance().disposeSounds();
    }

    /**
     * Package-level access lets StartupThread read the private fields; these return null before
     * initXlet.
     */
    static XletContext getContext(BlurayXlet xlet) {
		return xlet.context;
    }

    static HScene getScene(BlurayXlet xlet) {
		return xlet.scene;
    }
}
