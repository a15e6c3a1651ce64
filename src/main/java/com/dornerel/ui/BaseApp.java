package com.dornerel.ui;

import javax.tv.xlet.XletContext;

import org.bluray.system.RegisterAccess;

/** 
 * This class provides common facilities for use by the whole app,
 * such as access to the Xlet context and the text decoded from
 * PSR 18 of the player.
 * 
 */
public abstract class BaseApp
{
	/**
	 * Stays null until setContext is called, so getContext returns null before then.
	 */
	private XletContext context = null;
	
	// Text decoded from the value of PSR 18
	private String decodedValue = decodeHex(RegisterAccess.getInstance().getPSR(18));
	
	// Whether the player reports Blu-ray profile 5
	public static boolean bluray5Profile = false;
	
	// Full-playback flag, read when the specials submenu opens during playback
	public static boolean fullPlayback = false;
	
	
	/**
	 * Default constructor.
	 *
	 */
	public BaseApp()
	{
		// Detect Blu-ray profile 5
		try
		{
			// getProperty may throw a SecurityException; it is caught and the flag keeps its
			// earlier value. The field is static, so every new BaseApp sets it again.
			bluray5Profile = "YES".equals(System.getProperty("bluray.profile.5"));
		}
		catch (Exception e)
		{
		}
	}
	
	
	/**
	 * Converts the hexadecimal digits of the given int, two at a time, into
	 * characters.
	 * 
	 * @param hex The value whose hexadecimal digits are decoded.
	 * @return The decoded characters.
	 */
	private static String decodeHex(int hex)
	{
		// Digits are paired from the first one, and toHexString writes no leading zeros. An odd
		// trailing digit is skipped. For example, 0x414243 gives "414243", which decodes to "ABC".
		String s = Integer.toHexString(hex);
		
		String c = new String();
		for (int i = 0; i < s.length() - 1; i+=2)
		{
			String output = s.substring(i, (i + 2));
            int decimal = Integer.parseInt(output, 16);
            c += (char)decimal;
		}
		return c;
	}

	/**
	 * Obtains the application's XletContext.
	 * 
	 * @return The XletContext of the application.
	 */
	public final XletContext getContext()
	{
		return context;
	}
	
	/**
	 * Sets the application's XletContext.
	 * 
	 * @param cxt The XletContext of the application.
	 */
	public final void setContext(XletContext cxt)
	{
		context = cxt;
	}
	
	/**
	 * Obtains the text decoded from PSR 18 when this object was created.
	 * 
	 * @return The decoded String value taken from PSR 18.
	 */
	public final String getDecoded()
	{
		return decodedValue;
	}
	
	/**
	 * Switches the graphics output between stereoscopic and 2D.
	 * 
	 * @param enabled Whether stereoscopic output is wanted.
	 */
	public abstract void setStereoscopic(boolean enabled);
	
	/**
	 * Logs an informational message.  Currently does nothing.
	 * 
	 * @param message An informational message.
	 */
	public final void logInfo(String message)
	{
	}
	
	/**
	 * Logs a warning message.  Currently does nothing.
	 * 
	 * @param message A warning message.
	 */
	public final void logWarning(String message)
	{
	}
	
	/**
	 * Logs an error message.  Currently does nothing.
	 * 
	 * @param message An error message.
	 */
	public final void logError(String message)
	{
	}
}
