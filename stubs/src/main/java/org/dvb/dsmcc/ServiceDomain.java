/* Stand-in for the Blu-ray player (BD-J platform API): only the members the project calls. */
package org.dvb.dsmcc;

import java.io.File;
import java.io.FileNotFoundException;

import javax.tv.locator.Locator;

/** Mounts a JAR folder of the disc: bd://JAR:nnnnn is BDMV/JAR/nnnnn. */
public class ServiceDomain {
    private File mountPoint;

    public void attach(Locator locator) throws FileNotFoundException {
        String url = locator.toExternalForm();
        File dir = new File(player.Disc.get().root(), "BDMV/JAR/" + url.substring(url.indexOf("JAR:") + 4));
        if (!dir.isDirectory()) throw new FileNotFoundException(dir.getPath());
        mountPoint = dir;
    }

    public void detach() throws NotLoadedException {
        if (mountPoint == null) throw new NotLoadedException("not attached");
        mountPoint = null;
    }

    public File getMountPoint() {
        return mountPoint;
    }
}
