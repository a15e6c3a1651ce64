package com.dornerel.ui;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.File;

import org.bluray.net.BDLocator;
import org.davic.net.InvalidLocatorException;
import org.dvb.dsmcc.NotLoadedException;
import org.dvb.dsmcc.ServiceDomain;

/** 
 * This singleton class loads images from a number of sources, and can store
 * them in the {@link ImageCache} singleton.
 * 
 */
public final class AssetLoader extends Component
{
	private static AssetLoader instance;
	
	private String basePath = "";
	private String currentJar = "";
	private ServiceDomain serviceDomain;
	
	/**
	 * A new tracker is made for every load, and each image is tracked under ID 0.
	 */
	private MediaTracker tracker;
	
	
	/**
	 * Private default constructor for the AssetLoader singleton class.
	 *
	 */
	private AssetLoader()
	{
	}
	
	/**
	 * Creates the singleton instance of the AssetLoader if it does not
	 * already exist and returns a reference to it.
	 * 
	 * @return The singleton instance of the AssetLoader.
	 */
	public static AssetLoader getInstance()
	{
		if (instance == null)
		{
			instance = new AssetLoader();
		}
		return instance;
	}
	
	
	/**
	 * Loads an image resource through the class loader and waits until it
	 * is loaded.
	 * 
	 * @param path The resource path of the image.
	 * @return The loaded image.
	 */
	public final Image loadImage(String path)
	{
		Image img = null;
		
		try
		{
			// Load image synchronously
			img = Toolkit.getDefaultToolkit().getImage(getClass().getClassLoader().getResource(path));
			// waitForID blocks the calling thread until the image has loaded or failed. An
			// interruption is caught below, and the image is returned as it stands.
			tracker = new MediaTracker(this);
			tracker.addImage(img, 0);
			tracker.waitForID(0);
		}
		catch (Exception e)
		{
			DebugConsole.getInstance().log("*EA* AssetLoader.loadImage: error while loading " + path);
		}
		return img;
	}

	
	/**
	 * Loads an image from a JAR on the disc, which is mounted through a
	 * {@link ServiceDomain} when it is not the currently mounted one.
	 * 
	 * @param jar The name of the JAR file.
	 * @param path The path of the image within the JAR.
	 * @return The loaded image from the JAR archive.
	 */
	public final Image loadJarImage(String jar, String path)
	{
		Image img = null;
		
		// The ServiceDomain is attached again only when none exists yet or the jar name changes.
		// Loads from the same jar reuse basePath.
		if (serviceDomain == null || !currentJar.equals(jar))
		{
			// currentJar is updated before the attach, so if the attach fails, later calls with
			// the same jar do not try to attach again.
			currentJar = jar;
			if (serviceDomain != null)
			{
				try
				{
					// The previous jar is detached first, so only one jar is mounted at a time.
					serviceDomain.detach();
				}
				catch (NotLoadedException nle)
				{
					DebugConsole.getInstance().log("*EA* AssetLoader.getBasename: NotLoadedException");
				}
			}
			
			BDLocator loc = null;
			try
			{
				String sUri = "bd://JAR:" + jar;
				loc = new BDLocator(sUri);
			}
			catch (InvalidLocatorException ile)
			{
				DebugConsole.getInstance().log("*EA* AssetLoader.getBasename: InvalidLocatorException");
			}
			
			// A new domain is created even if the locator could not be built; attach is then
			// called with null and its exception is logged.
			serviceDomain = new ServiceDomain();
			try
			{
				serviceDomain.attach(loc);
			}
			catch (Exception e)
			{
				DebugConsole.getInstance().log("*EA* AssetLoader.getBasename: error while attaching locator to service domain");
			}
			
			File mount = serviceDomain.getMountPoint();
			basePath = mount.getAbsolutePath();
		}
		
		String absPath = basePath + File.separatorChar;
		
		try
		{
			// Paths use '/' and are converted to the platform separator. For example, "img/a.png"
			// becomes basePath, separator, "img", separator, "a.png".
			img = Toolkit.getDefaultToolkit().createImage(absPath + path.replace('/', File.separatorChar));
			tracker = new MediaTracker(this);
			tracker.addImage(img, 0);
			tracker.waitForID(0);
		}
		catch (Exception e)
		{
			DebugConsole.getInstance().log("*EA* AssetLoader.loadImage: error while loading " + path);
		}
		
		return img;
	}
	
	/**
	 * Loads the image from the virtual file system.
	 * 
	 * @param path The relative path from the VFS root.
	 * @return The loaded image from the VFS.
	 */
	public final Image loadVfsImage(String path)
	{
		Image img = null;
		
		String absPath = System.getProperty("bluray.vfs.root") + File.separatorChar;
		
		// Forward slashes in the path are replaced by the platform's separator
		try
		{
			img = Toolkit.getDefaultToolkit().createImage(absPath + path.replace('/', File.separatorChar));
			tracker = new MediaTracker(this);
			tracker.addImage(img, 0);
			tracker.waitForID(0);
		}
		catch (Exception e)
		{
			DebugConsole.getInstance().log("*EA* AssetLoader.loadImageFromVFS: error while loading " + path);
		}
		
		return img;
	}
	
	/**
	 * Loads a JAR image and caches it under its base name.
	 * 
	 * @param jar The name of the JAR file.
	 * @param path The path of the image within the JAR.
	 */
	public final void cacheJarImage(String jar, String path)
	{
		Image img = null;
		
		// Only non-null images are cached. The key is the base name, so files with the same name
		// in different folders or jars replace each other.
		if ((img = loadJarImage(jar, path)) != null)
		{
			String s = getBasename(path);
			ImageCache.getInstance().put(s, img);
		}
	}
	
	/**
	 * Loads a VFS image and caches it under its base name.
	 * 
	 * @param path The relative path from the VFS root.
	 */
	public final void cacheVfsImage(String path)
	{
		Image img = null;
		
		if ((img = loadVfsImage(path)) != null)
		{
			String s = getBasename(path);
			ImageCache.getInstance().put(s, img);
		}
	}
	
	
	/**
	 * Obtains the filename portion of a path String, without its extension.
	 * 
	 * @param path The absolute/relative path String.
	 * @return The path's filename portion without extension.
	 */
	private static String getBasename(String path)
	{
		// With no '/', lastIndexOf gives -1 and start becomes 0. For example, "res/loading_0.png"
		// gives start 4 and ext 13, which yields "loading_0".
		int start = path.lastIndexOf("/") + 1;
		int ext = path.lastIndexOf(".");
		
		// If the start index is not found, default to start of string
		if (start == -1)
		{
		   start = 0;
		}
		
		// If the extension index is not found, default to end of string
		if (ext == -1)
		{
		   ext = path.length();
		}
		 
		// Return the String between the two
		return path.substring(start, ext);
	}
}
