package com.dornerel.ui;

import java.util.EventListener;

import javax.media.ControllerEvent;

/** 
 * Listener for controller events of a MediaPlayer.
 * 
 */
public interface MediaEventListener extends EventListener
{
   /**
    * Notifies the listener of a controller event of the given player.
    */
   void onControllerEvent(ControllerEvent event, MediaPlayer player);
}
