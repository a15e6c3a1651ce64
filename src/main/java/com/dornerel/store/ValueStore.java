package com.dornerel.store;

import java.util.HashMap;

/**
 * Singleton of the disc's stored stream defaults. For a key and an audio stream it keeps a
 * subtitle stream and the subtitle display flag (DiscSettings.featureEntries), and for a key and
 * an (audio, subtitle) pair the angle linked to it (DiscSettings.pendingEntries).
 */
public final class ValueStore {
    private static ValueStore instance;
    private HashMap values = new HashMap();
    private HashMap flags = new HashMap();
    private HashMap linked = new HashMap();

    private ValueStore() {
    }

    public static ValueStore getInstance() {

        if (instance == null) {

            instance = new ValueStore();
        }

        return instance;
    }

    public final void setEntry(String key, String index, String value, String flag) {

        String id = key + "/" + Integer.parseInt(index);

        this.values.put(id, Integer.valueOf(value));
        this.flags.put(id, Boolean.valueOf("1".equals(flag) || "true".equals(flag)));
    }

    /**
     * 0 when nothing is kept for the key and index.
     */
    public final int getValue(String key, int index) {

        Integer value = (Integer) this.values.get(key + "/" + index);

        return value == null ? 0 : value.intValue();
    }

    /**
     * false when nothing is kept for the key and index.
     */
    public final boolean getFlag(String key, int index) {

        Boolean flag = (Boolean) this.flags.get(key + "/" + index);

        return flag != null && flag.booleanValue();
    }

    public final void setLinked(String key, String first, String second, String value) {

        this.linked.put(key + "/" + Integer.parseInt(first) + "/" + Integer.parseInt(second), Integer.valueOf(value));
    }

    /**
     * 0 when no angle is linked to the pair.
     */
    public final int getLinkedValue(String key, int first, int second) {

        Integer value = (Integer) this.linked.get(key + "/" + first + "/" + second);

        return value == null ? 0 : value.intValue();
    }
}
