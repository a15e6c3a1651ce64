package com.dornerel.ui;

import java.util.EventListener;

/** 
 * Listener for completed media selections of a MediaPlayer.
 * 
 */
public interface MediaSelectionListener extends EventListener
{
   /**
    * Notifies the listener that a media selection of the given player has completed.
    */
   public void onSelectionComplete(MediaPlayer player);
}
