/* Stand-in for the Blu-ray player (BD-J platform API): only the members the project calls. */
package org.havi.ui;

/** Keeps and prints the configuration it is set to. */
public class HGraphicsDevice extends HScreenDevice {
    private HGraphicsConfiguration configuration = new HGraphicsConfiguration(new HGraphicsConfigTemplate());

    HGraphicsDevice() {
    }

    public HGraphicsConfiguration getBestConfiguration(HGraphicsConfigTemplate template) {
        return new HGraphicsConfiguration(template);
    }

    public boolean setGraphicsConfiguration(HGraphicsConfiguration config) {
        if (!isReserved()) throw new IllegalStateException("device not reserved");
        configuration = config;
        System.out.println("player: graphics configuration " + config);
        return true;
    }

    public HGraphicsConfiguration getCurrentConfiguration() {
        return configuration;
    }
}
