/* Stand-in for the Blu-ray player: its player status registers (PSR) and general purpose registers (GPR). */
package player;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Map;

/** Start values come from the disc's player settings "psr.N" and "gpr.N". */
public final class BdConfig {
    private static final BdConfig INSTANCE = new BdConfig();

    private final int[] psr = new int[128];
    private final int[] gpr = new int[4096];

    private BdConfig() {
        Disc disc = Disc.get();
        for (Map.Entry<String, String> e : disc.settings().entrySet()) {
            String key = e.getKey();
            if (key.startsWith("psr.")) psr[Integer.parseInt(key.substring(4))] = Long.decode(disc.setting(key)).intValue();
            if (key.startsWith("gpr.")) gpr[Integer.parseInt(key.substring(4))] = Long.decode(disc.setting(key)).intValue();
        }
    }

    public static BdConfig getInstance() {
        return INSTANCE;
    }

    public synchronized int getPSR(int num) {
        return psr[num];
    }

    /** Only the player writes PSRs. */
    public synchronized void setPSR(int num, int value) {
        psr[num] = value;
    }

    public synchronized int getGPR(int num) {
        return gpr[num];
    }

    public synchronized void setGPR(int num, int value) {
        gpr[num] = value;
    }

    public static InputStream getGuardedInputStream(HttpURLConnection connection) throws IOException {
        return connection.getInputStream();
    }
}
