/* Stand-in for the Blu-ray player (BD-J platform API): only the members the project calls. */
package org.havi.ui;

import org.davic.resources.ResourceClient;

public class HScreenDevice {
    private ResourceClient owner;

    public synchronized boolean reserveDevice(ResourceClient client) {
        if (owner != null && owner != client) return false;
        owner = client;
        return true;
    }

    public synchronized void releaseDevice() {
        owner = null;
    }

    public synchronized boolean isReserved() {
        return owner != null;
    }
}
