package com.dornerel.ui;

import java.util.HashMap;

/** 
 * This final class keeps the MediaPlayer objects of the application, keyed
 * by their names, and a reference to the current one.
 * 
 */
public final class PlayerManager
{
	/**
	 * Created on the first getInstance call.
	 */
	private static PlayerManager instance;
	
	/**
	 * The storage map for all the objects that were added by
	 * {@link #addPlayer(MediaPlayer)}.  Their names are used as keys.
	 */
	private HashMap players = null;
	
	/**
	 * A reference to the current object.
	 */
	private MediaPlayer currentPlayer = null;
	
	
	/**
	 * Default private constructor.
	 *
	 */
	private PlayerManager()
	{
	}
	
	public static PlayerManager getInstance()
	{
		if (instance == null)
		{
			instance = new PlayerManager();
		}
		return instance;
	}
	
	
	/**
	 * Adds the given object to the internal map, using its name as the key.
	 * 
	 * @param player The given object.
	 */
	public final void addPlayer(MediaPlayer player)
	{
		// The map exists only after the first addPlayer, so getPlayer and getPlayers throw a
		// NullPointerException if called before any player is added.
		if (players == null)
		{
			players = new HashMap();
		}
		// A player whose name is already stored replaces the earlier one.
		players.put(player.getName(), player);
	}
	
	/**
	 * Obtains an object from the internal map using the given String as the key.
	 * 
	 * @param name The name of an object previously added by
	 * {@link #addPlayer(MediaPlayer)}.
	 * @return The object stored under that name.
	 */
	public final MediaPlayer getPlayer(String name)
	{
		// Returns null for a name that was never added.
		return (MediaPlayer) players.get(name);
	}
	
	/**
	 * Obtains an Object array of all the objects that were added by using
	 * {@link #addPlayer(MediaPlayer)}.
	 * 
	 * @return An Object array of all the stored objects.
	 */
	public final Object[] getPlayers()
	{
		// The order follows the HashMap, not the order in which players were added.
		return players.values().toArray();
	}
	
	/**
	 * Obtains a reference to the current object.
	 * 
	 * @return The current object.
	 */
	public final MediaPlayer getCurrentPlayer()
	{
		return currentPlayer;
	}
	
	/**
	 * Sets the current object.
	 * 
	 * @param player The object that becomes the current one.
	 */
	public final void setCurrentPlayer(MediaPlayer player)
	{
		currentPlayer = player;
	}
}
