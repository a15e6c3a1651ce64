package com.dornerel.ui;

import java.util.HashMap;

/** 
 * This final class keeps the MediaPlayer objects of the application, keyed
 * by their names, and a reference to the current one.
 * 
 */
public final class ScreenManager
{
	/**
	 * Created on the first getInstance call.
	 */
	private static ScreenManager instance;
	
	/**
	 * The storage map for all the objects that were added by
	 * {@link #addScreen(MediaPlayer)}.  Their names are used as keys.
	 */
	private HashMap screens = null;
	
	/**
	 * A reference to the current object.
	 */
	private MediaPlayer currentScreen = null;
	
	
	/**
	 * Default private constructor.
	 *
	 */
	private ScreenManager()
	{
	}
	
	public static ScreenManager getInstance()
	{
		if (instance == null)
		{
			instance = new ScreenManager();
		}
		return instance;
	}
	
	
	/**
	 * Adds the given object to the internal map, using its name as the key.
	 * 
	 * @param screen The given object.
	 */
	public final void addScreen(MediaPlayer screen)
	{
		// The map exists only after the first addScreen, so getScreen and getScreens throw a
		// NullPointerException if called before any screen is added.
		if (screens == null)
		{
			screens = new HashMap();
		}
		// A screen whose name is already stored replaces the earlier one.
		screens.put(screen.getName(), screen);
	}
	
	/**
	 * Obtains an object from the internal map using the given String as the key.
	 * 
	 * @param name The name of an object previously added by
	 * {@link #addScreen(MediaPlayer)}.
	 * @return The object stored under that name.
	 */
	public final MediaPlayer getScreen(String name)
	{
		// Returns null for a name that was never added.
		return (MediaPlayer) screens.get(name);
	}
	
	/**
	 * Obtains an Object array of all the objects that were added by using
	 * {@link #addScreen(MediaPlayer)}.
	 * 
	 * @return An Object array of all the stored objects.
	 */
	public final Object[] getScreens()
	{
		// The order follows the HashMap, not the order in which screens were added.
		return screens.values().toArray();
	}
	
	/**
	 * Obtains a reference to the current object.
	 * 
	 * @return The current object.
	 */
	public final MediaPlayer getCurrentScreen()
	{
		return currentScreen;
	}
	
	/**
	 * Sets the current object.
	 * 
	 * @param screen The object that becomes the current one.
	 */
	public final void setCurrentScreen(MediaPlayer screen)
	{
		currentScreen = screen;
	}
}
