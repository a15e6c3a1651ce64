package com.dornerel.ui;

import java.awt.Image;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.havi.ui.HSound;

/** 
 * This final class serves as a common repository for image references and sound
 * objects that can be obtained easily from anywhere in the application.
 * <p>It also keeps an estimate of the memory used by the cached images.
 * 
 */
public final class ImageCache
{
	private static ImageCache instance;
	
	/**
	 * Keeps the number of bytes that each put() call adds to the cache
	 * as determined by a call to estimateBytes(Image).
	 */
	private int totalBytes;
	
	/**
	 * The storage map for all the image objects that were added by
	 * a call to {@link #put(String, Image)}.  The unique titles of the image
	 * objects are used as their keys.
	 */
	private HashMap images = new HashMap();
	
	/**
	 * The storage map for sound objects, keyed by their titles.
	 */
	private HashMap sounds = new HashMap();

	
	/**
	 * Default private constructor for the ImageCache singleton.
	 *
	 */
	private ImageCache()
	{
	}
	
	/**
	 * Obtains the singleton instance of the ImageCache.
	 * 
	 * @return The ImageCache singleton.
	 */
	public static ImageCache getInstance()
	{
		if (instance == null)
		{
			instance = new ImageCache();
		}
		return instance;
	}
	
	
	/**
	 * Adds a unique Image reference to an internal storage map by using a given
	 * String as the key.
	 * 
	 * @param key The key for the image.
	 * @param img The unique Image reference.
	 */
	public final void put(String key, Image img)
	{
		estimateBytes(img);
		// A put with an existing key replaces the stored image.
		images.put(key, img);
		// The total grows on every put, including replacements, and nothing here lowers it. A
		// 200x100 image adds 80,000.
		totalBytes += estimateBytes(img);
	}
	
	/**
	 * Obtains an Image reference from an internal map using the given String as
	 * the key.
	 * 
	 * @param key The given String representing an Image's title.
	 * @return The given Image reference.
	 */
	public final Image get(String key)
	{
		Image img = null;
		try
		{
			// Returns null for an unknown key. The catch also turns any failure here into null.
			img = (Image) images.get(key);
		}
		catch (Exception e)
		{
		}
		return img;
	}

	/**
	 * Calls the Image.flush() method on all the Image references that were
	 * added by {@link #put(String, Image)}.
	 */
	public final void flushImages()
	{
		// flush releases pixel data only. Entries and totalBytes stay as they are, and a flushed
		// image is rebuilt when it is drawn again.
		Set s = images.keySet();
		Iterator i = s.iterator();
		Object o = null;
		Image img = null;
		
		while (i.hasNext())
		{
			o = i.next();
			img = (Image) images.get(o);
			img.flush();
		}
	}

	/**
	 * Calls the HSound.dispose() method on all the stored HSound references.
	 */
	public final void disposeSounds()
	{
		// Entries stay in the map after dispose.
		Set s = sounds.keySet();
		Iterator i = s.iterator();
		Object o = null;
		HSound sound = null;
		
		while (i.hasNext())
		{
			o = i.next();
			sound = (HSound) sounds.get(o);
			sound.dispose();
		}
	}
	
	
	/**
	 * Estimates the number of bytes that the given {@link Image} uses.
	 * 
	 * @param content An image object to determine the size of.
	 * @return The estimated number of bytes that a given Image uses.
	 */
	private static int estimateBytes(Image content)
	{
		// For example, a 1920x1080 image is estimated at 8,294,400 bytes. getWidth and getHeight
		// return -1 while a size is still unknown.
		int size;
		
		// 4 bytes per pixel (alpha, red, green, and blue)
		size = 4 * content.getWidth(null) * content.getHeight(null);
		return size;
	}
}
