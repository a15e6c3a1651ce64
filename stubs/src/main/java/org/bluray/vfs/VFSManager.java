/* Stand-in for the Blu-ray player (BD-J platform API): only the members the project calls. */
package org.bluray.vfs;

import java.io.File;
import java.io.FileNotFoundException;

/** Accepts an update request and prints it; named files must exist. */
public class VFSManager {
    private static final VFSManager INSTANCE = new VFSManager();

    public static VFSManager getInstance() {
        return INSTANCE;
    }

    public void requestUpdating(String xmlFile, String signatureFile, boolean initBackupRegs) throws FileNotFoundException {
        if (xmlFile != null && !new File(xmlFile).isFile()) throw new FileNotFoundException(xmlFile);
        if (signatureFile != null && !new File(signatureFile).isFile()) throw new FileNotFoundException(signatureFile);
        System.out.println("player: VFS update requested " + xmlFile + " " + signatureFile);
    }
}
