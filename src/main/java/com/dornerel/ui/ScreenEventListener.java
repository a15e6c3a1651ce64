package com.dornerel.ui;

import java.util.EventListener;

/** 
 * Listener that is told when an object is shown or hidden.
 * 
 */
public interface ScreenEventListener extends EventListener
{
   /**
    * Notifies the listener that the given object is shown.
    */
   public void onScreenShown(MediaPlayer screen);
   
   /**
    * Notifies the listener that the given object is hidden.
    */
   public void onScreenHidden(MediaPlayer screen);
}
