/*
 * Holds one named option's value, limit, enabled flag and index, read and written only through
 * package-level static accessors that take the Setting as their first argument. New settings start
 * at value 1, limit 1, disabled, index 0.
 */
package com.dornerel.ui;

import java.io.Serializable;

public final class Setting implements Serializable {
    private int value;
    private int limit;
    private boolean enabled;
    private int index;

    Setting(Settings settings, String key) {

        this.value = 1;
        this.limit = 1;
        this.enabled = false;
        this.index = 0;
    }

    /**
     * The accessors are static and package-private, so code outside this package goes through
     * Settings by key.
     */
    static int getValue(Setting o) {

        return o.value;
    }

    static void setValue(Setting o, int value) {

        o.value = value;
    }

    static int getLimit(Setting o) {

        return o.limit;
    }

    static void setLimit(Setting o, int value) {

        o.limit = value;
    }

    static boolean isEnabled(Setting o) {

        return o.enabled;
    }

    static void setEnabled(Setting o, boolean value) {

        o.enabled = value;
    }

    static int getIndex(Setting o) {

        return o.index;
    }

    static void setIndex(Setting o, int value) {

        o.index = value;
    }
}
