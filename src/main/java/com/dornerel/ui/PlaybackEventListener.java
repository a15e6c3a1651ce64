package com.dornerel.ui;

import java.util.EventListener;

/** 
 * Listener that is told when a player reaches a playback mark or a new play item.
 * 
 */
public interface PlaybackEventListener extends EventListener
{
   /**
    * Notifies the listener that the given player reached a playback mark.
    */
   public void onMarkReached(MediaPlayer player);
   
   /**
    * Notifies the listener that the given player reached a new play item.
    */
   public void onPlayItemReached(MediaPlayer player);
}
