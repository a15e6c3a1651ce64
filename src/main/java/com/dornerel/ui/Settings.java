/*
 * Maps string keys to Setting objects in one shared instance and exposes their four fields by key.
 * Any lookup, including a read, creates and stores a default Setting for an unknown key, so a
 * missing key reads as value 1, limit 1, disabled, index 0.
 */
package com.dornerel.ui;

import java.util.HashMap;

public final class Settings {
    private static Settings instance;
    private HashMap values;
    private int system;

    private Settings() {

        this.values = new HashMap();
    }

    /**
     * Created lazily on first call and reused afterwards.
     */
    public static Settings getInstance() {

        if (instance == null) {

            instance = new Settings();
        }

        return instance;
    }

    /**
     * Never returns null: a missing entry is created and stored before it is returned.
     */
    private Setting get(String key) {

        Setting setting = (Setting) this.values.get(key);

        if (setting == null) {

            setting = new Setting(this, key);

            this.values.put(key, setting);
        }

        return setting;
    }

    public final int getValue(String key) {

        return Setting.getValue(this.get(key));
    }

    public final void setValue(String key, int value) {

        Setting.setValue(this.get(key), value);
    }

    public final int getLimit(String key) {

        return Setting.getLimit(this.get(key));
    }

    public final void setLimit(String key, int value) {

        Setting.setLimit(this.get(key), value);
    }

    public final boolean isEnabled(String key) {

        return Setting.isEnabled(this.get(key));
    }

    public final void setEnabled(String key, boolean value) {

        Setting.setEnabled(this.get(key), value);
    }

    public final void setSystem(int value) {

        this.system = value;
    }

    public final int getIndex(String key) {

        return Setting.getIndex(this.get(key));
    }

    public final void setIndex(String key, int value) {

        Setting.setIndex(this.get(key), value);
    }
}
