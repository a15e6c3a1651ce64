/* Stand-in for the Blu-ray player (BD-J platform API): only the members the project calls. */
package org.havi.ui;

import java.util.Map;
import java.util.TreeMap;

public class HGraphicsConfiguration {
    private final Map<Integer, Object> preferences;

    HGraphicsConfiguration(HGraphicsConfigTemplate template) {
        preferences = new TreeMap<Integer, Object>(template.preferences);
    }

    /** The value this configuration has for a template preference, or null. */
    public Object getPreference(int preference) {
        return preferences.get(preference);
    }

    public String toString() {
        return preferences.toString();
    }
}
