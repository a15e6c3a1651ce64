/*
 * Minimal Xlet: initXlet stores the context, and startXlet starts an UpdateWorker that can read it
 * through getContext. destroyXlet stops the current player if there is one.
 */
package com.dornerel.bluray;

import com.dornerel.ui.MediaPlayer;
import com.dornerel.ui.PlayerManager;

import javax.tv.xlet.Xlet;
import javax.tv.xlet.XletContext;

/**
 * Xlet that starts an update worker thread.
 */
public class Updater implements Xlet {
    
    private XletContext context;
    
    public void initXlet(XletContext xletcontext) {
	
	context = xletcontext;
    }
    
    public void startXlet() {
	
	UpdateWorker worker = new UpdateWorker(this);
	worker.start();
    }
    
    public void pauseXlet(){}

    public void destroyXlet(boolean unconditional) {
	
	MediaPlayer videoPlayer =
	    PlayerManager.getInstance().getCurrentPlayer();
	if (videoPlayer != null) {

	    videoPlayer.stop();
	}	    
    }

    /**
     * Returns null if initXlet has not yet run on this instance.
     */
    static XletContext getContext(Updater updater) {
	return updater.context;
    }
}
