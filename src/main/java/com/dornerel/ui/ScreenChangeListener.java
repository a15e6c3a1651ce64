package com.dornerel.ui;

import java.util.EventListener;

/** 
 * Listener for changes concerning a MediaPlayer.
 * 
 */
public interface ScreenChangeListener extends EventListener
{
   /**
    * Notifies the listener of a change concerning the given object.
    */
   public void onScreenChanged(MediaPlayer screen);
}
