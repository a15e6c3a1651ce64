/* Stand-in for the Blu-ray player (BD-J platform API): its player status registers (PSR) and general purpose registers (GPR). */
package org.bluray.system;

import java.util.Map;

import player.Disc;

/** Start values come from the disc's player settings "psr.N" and "gpr.N". */
public final class RegisterAccess {
    private static final RegisterAccess INSTANCE = new RegisterAccess();

    private final int[] psr = new int[128];
    private final int[] gpr = new int[4096];

    private RegisterAccess() {
        Disc disc = Disc.get();
        for (Map.Entry<String, String> e : disc.settings().entrySet()) {
            String key = e.getKey();
            if (key.startsWith("psr.")) psr[Integer.parseInt(key.substring(4))] = Long.decode(disc.setting(key)).intValue();
            if (key.startsWith("gpr.")) gpr[Integer.parseInt(key.substring(4))] = Long.decode(disc.setting(key)).intValue();
        }
    }

    public static RegisterAccess getInstance() {
        return INSTANCE;
    }

    public synchronized int getPSR(int num) {
        return psr[num];
    }

    /** Not part of the platform API: only the stand-in player's media engine writes PSRs. */
    public synchronized void setPSR(int num, int value) {
        psr[num] = value;
    }

    public synchronized int getGPR(int num) {
        return gpr[num];
    }

    public synchronized void setGPR(int num, int value) {
        gpr[num] = value;
    }
}
