/* Stand-in for the Blu-ray player (BD-J platform API): only the members the project calls. */
package org.havi.ui;

import java.util.HashMap;
import java.util.Map;

public class HGraphicsConfigTemplate {
    final Map<Integer, Object> preferences = new HashMap<Integer, Object>();

    public HGraphicsConfigTemplate() {
    }

    public void setPreference(int preference, Object object, int priority) {
        preferences.put(preference, object);
    }
}
