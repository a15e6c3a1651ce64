/* Stand-in for the Blu-ray player (BD-J platform API): only the members the project calls. */
package org.dvb.event;

import java.util.HashSet;
import java.util.Set;

public class UserEventRepository {
    private final Set<Integer> codes = new HashSet<Integer>();

    /**
     * The name is ignored in this stub; the platform class keeps it and returns it from getName.
     */
    public UserEventRepository(String name) {
    }

    public void addKey(int code) {
        codes.add(code);
    }

    public void addAllArrowKeys() {
        for (int code = 37; code <= 40; code++) addKey(code);
    }

    public void addAllColourKeys() {
        for (int code = 403; code <= 406; code++) addKey(code);
    }

    public void addAllNumericKeys() {
        for (int code = 48; code <= 57; code++) addKey(code);
    }

    boolean holds(int code) {
        return codes.contains(code);
    }
}
