/*
 * Runs a disc-update flow as a step machine keyed on general-purpose register 0, so each run does
 * one step and then starts another title. Step 0 fetches a version file over HTTP into the disc's
 * binding-unit folder and downloads a new archive only when the stored version differs. Step 1
 * unpacks that archive and asks the VFS to apply the update.xml and update.sf it contains. Step 2
 * issues a plain update request. Every path ends in startTitle, which starts title 2 on failure, 3
 * or a stored title number on success.
 */
package com.dornerel.bluray;

import com.dornerel.ui.MediaPlayer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.tv.service.SIManager;
import javax.tv.service.Service;
import javax.tv.service.selection.ServiceContextFactory;

import org.bluray.net.BDLocator;
import org.bluray.system.RegisterAccess;
import org.bluray.ti.Disc;
import org.bluray.ti.DiscManager;
import org.bluray.ti.Title;
import org.bluray.ti.selection.TitleContext;
import org.bluray.vfs.VFSManager;

final class UpdateWorker extends Thread {

	UpdateWorker(Updater updater) {
		this.updater = updater;
		orgId = null;
		bindingRoot = null;
		discId = null;
	}

	public final void run() {
		RegisterAccess registers = RegisterAccess.getInstance();
		
		// A negative GPR 0 means an earlier step set -1 and never got past it; only a plain update
		// request is made and title 2 starts.
		if (registers.getGPR(0) < 0) {
			requestUpdating(null, null);
			startTitle(2);
			return;
		}
		
		if (registers.getGPR(0) == 0) {
			// Marking the step as in progress first means a run that begins before GPR 0 is set to
			// 1 takes the negative branch above.
			registers.setGPR(0, -1);

			boolean success = false;
			if (loadDiscInfo()) {
				String path = new StringBuffer(String.valueOf(bindingRoot)).append(File.separator).append(orgId).append(File.separator).append(discId).append(File.separator).toString();
				String url = new StringBuffer("http://bdlive.example/").append(DiscSettings.themeName).append("/").append(discId).append("/").toString();
				if (downloadFile("update.txt", url, path)) {
					File f0 = new File(path, "default.txt");
					File f1 = new File(path, "update.txt");
					File f2 = new File(path, "default.zip");
					File f3 = new File(path, "update.zip");
					String v0 = readFirstLine(f0);
					String v1 = readFirstLine(f1);
					// Matching first lines plus an existing default.zip mean the stored archive is
					// current. For example, "v2" in both files skips the zip download, and the
					// fetched update.txt is deleted.
					if (f2.exists() && v0 != null && v0.equals(v1)) {
						try { f1.delete(); } catch (SecurityException e) {}
						success = true;
					}
					else {
						// Plays a playlist while update.zip downloads; any playback failure is
						// ignored.
						try { new MediaPlayer("bd://PLAYLIST:00999", "INFO").play(); } catch (Exception e) {}
						if (downloadFile("update.zip", url, path)) {
							try {
								if (f2.exists()) f2.delete();
								if (f0.exists()) f0.delete();
								// Renaming update.zip and update.txt over the deleted defaults
								// makes the new pair the stored version for the next comparison.
								f3.renameTo(f2);
								f1.renameTo(f0);
								success = true;
							}
							catch (SecurityException e) {}
						}
					}
				}
			}

			// GPR 0 becomes 1 whatever the result, so the next run unpacks default.zip.
			registers.setGPR(0, 1);
			
			// requestUpdating is the left operand, so it is called even when the download failed.
			startTitle(requestUpdating(null, null) && success ? 3 : 2);
			return;
		}
		
		if (registers.getGPR(0) == 1) {
			registers.setGPR(0, -1);
			
			boolean success = false;
			String path;
			// The path ends with a separator, which extractZip needs because it joins the zip name
			// by plain string concatenation.
			if (loadDiscInfo() && extractZip(path = new StringBuffer(String.valueOf(bindingRoot)).append(File.separator).append(orgId).append(File.separator).append(discId).append(File.separator).toString(), "default.zip")) {
				File f0 = new File(path, "update.xml");
				File f1 = new File(path, "update.sf");
				if (f0.exists() && f1.exists() && requestUpdating(f0.getAbsolutePath(), f1.getAbsolutePath())) {
					registers.setGPR(0, 2);
					success = true;
				}
			}

			// GPR 4 holds the title to start on success and is cleared after reading. A value of 0
			// or less falls back to title 2.
			int label = registers.getGPR(4);
			registers.setGPR(4, 0);
			
			startTitle(success && label > 0 ? label : 2);
			return;
		}
		
		if (registers.getGPR(0) == 2) {
			registers.setGPR(0, 1);

			startTitle(requestUpdating(null, null) ? 3 : 2);
			return;
		}
	}
	
	/**
	 * Returns null on any failure, including a missing file. Closing a null reader throws, and
	 * that is caught.
	 */
	private static String readFirstLine(File file) {
		InputStreamReader reader = null;
		BufferedReader breader = null;
		try {
			reader = new FileReader(file);
			breader = new BufferedReader(reader);
			return breader.readLine();
		}
		catch (Exception e) {
		}
		finally {
			try { breader.close(); } catch (Exception e) {}
			try { reader.close(); } catch (Exception e) {}
		}
		return null;
	}

	/**
	 * Fills the three path fields used by run. It returns false if any lookup throws, and run then
	 * skips the file work.
	 */
	private boolean loadDiscInfo() {
		try {
			orgId = (String) Updater.getContext(updater).getXletProperty("dvb.org.id");
			bindingRoot = System.getProperty("bluray.bindingunit.root");
			DiscManager dm = DiscManager.getDiscManager();
			Disc disc = dm.getCurrentDisc();
			discId = disc.getId();
			return true;
		}
		catch (Exception e) {
		}
		return false;
	}

	private static boolean downloadFile(String name, String source, String dest) {
		InputStream istream = null;
		OutputStream ostream = null;
		byte[] buf = new byte[65536];

		File file =	new File(dest, name);
		// The old copy is deleted up front, so a failed download leaves no file under that name.
		if (file.exists()) file.delete();
		
		try {
			// The source is expected to end with "/", since the name is appended directly.
			URL url = new URL(new StringBuffer(String.valueOf(source)).append(name).toString());
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			
			connection.setRequestProperty("Connection", "close");
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return false;

			istream = new BufferedInputStream(connection.getInputStream());
			ostream = new BufferedOutputStream(new FileOutputStream(file));
			int n;
			while ((n = istream.read(buf, 0, buf.length)) != -1) ostream.write(buf, 0, n);
			return true;
		}
		catch (Exception e) {
			// Removes a partly written file after a read or write error.
			try { file.delete(); } catch (SecurityException e2) {}
		}
		finally {
			try { istream.close(); } catch (Exception e) {}
			try { ostream.close(); } catch (Exception e) {}
		}
		return false;
	}

	private static boolean extractZip(String dest, String name) {
		ZipInputStream zis = null;
		OutputStream ostream = null;
		byte[] buf = new byte[65536];
		
		try{
			zis = new ZipInputStream(new FileInputStream(new File(new StringBuffer(String.valueOf(dest)).append(name).toString())));
			File base = new File(dest);
			ZipEntry entry;
			while ((entry = zis.getNextEntry()) != null) {
				File file =	new File(dest, entry.getName());
				// Stops the whole extraction if an entry resolves outside dest, for example
				// "../x". Entries written before that stay on disk.
				if (!isInside(base, file)) return false;
				if (file.exists()) file.delete();
				ostream = new BufferedOutputStream(new FileOutputStream(file));
				int n;
				while ((n = zis.read(buf, 0, buf.length)) != -1) ostream.write(buf, 0, n);
				ostream.close();
			}
			return true;
		}
		catch(Exception e) {
		}
		finally {
			try { zis.close(); } catch (Exception e) {}
			try { ostream.close(); } catch (Exception e) {}
		}
		return false;
	}

	/**
	 * Appending the separator stops a sibling such as "/a/bc" from matching the base "/a/b" by
	 * prefix alone.
	 */
	private static boolean isInside(File base, File file) throws IOException {
		String basePath = base.getCanonicalPath();
		if (!basePath.endsWith(File.separator)) basePath = basePath + File.separator;
		return file.getCanonicalPath().startsWith(basePath);
	}

	/**
	 * Null paths are passed straight to the VFS request. Any exception is reported as false.
	 */
	private static boolean requestUpdating(String xmlPath, String sfPath) {
		try {
			VFSManager.getInstance().requestUpdating(xmlPath, sfPath, false);
			return true;
		}
		catch (Exception e) {
		}
		return false;
	}

	private boolean startTitle(int i) {
		try {
			TitleContext context = (TitleContext) ServiceContextFactory.getInstance().getServiceContext(Updater.getContext(updater));
			// Builds a locator for title number i, with no disc id and -1 for the other field.
			Service service = SIManager.createInstance().getService(new BDLocator(null, i, -1));
			context.start((Title) service, true);
			return true;
		}
		catch (Exception e) {
		}
		return false;
	}

	private String orgId;
	private String bindingRoot;
	private String discId;
	private Updater updater;
}
