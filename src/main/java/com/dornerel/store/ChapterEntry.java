package com.dornerel.store;

/**
 * One navigation entry of the disc, built by SetupMenu from the record Vectors of DiscSettings
 * (numbers as decimal strings, flags as "true"/"false") or by DiscSettings.persistSettings from
 * ints. The entry's form decides which getters mean something:
 * <ul>
 * <li>out entries (sfEntriesOut, trEntriesOut): index, target, offset and the skip flag. Entry
 * (5, 12, 6) plays items 6 to 11 in a chain and then focuses button 12; an int entry (index,
 * target, false) sends the play that follows item index on to target.</li>
 * <li>in entries (sfEntriesIn, trEntriesIn): the opener button, the 1-based panel it shows, the
 * panel to return to and the button focused in the panel shown.</li>
 * <li>merged entries (sfMerged): a button and the FEAT audio stream, subtitle stream and
 * subtitle display it sets.</li>
 * <li>toggle entries (sfDefaults, trDefaults): a "check" or "radio" button bound to a setting
 * key, with the value, limit and flag staged for it and the playlists it applies to.</li>
 * </ul>
 */
public final class ChapterEntry {
    private int index;
    private int target;
    private int offset;
    private boolean flag;

    private int opener;
    private int panel;
    private int returnPanel;
    private int firstButton;

    private int featureNumber;
    private int featureValue;
    private int featureLimit;
    private boolean featureEnabled;

    private String kind;
    private int value;
    private int limit;
    private boolean enabled;
    private int[] playlistNumbers;
    private String key;
    private int type;

    public ChapterEntry(int index, int target, boolean disabled) {
        this.index = index;
        this.target = target;
        this.flag = disabled;
    }

    /**
     * A play-all entry, so its flag is set.
     */
    public ChapterEntry(String index, String target, String offset) {
        this(Integer.parseInt(index), Integer.parseInt(target), true);
        this.offset = Integer.parseInt(offset);
    }

    /**
     * The fifth argument only tells this form from the merged one.
     */
    public ChapterEntry(String opener, String panel, String returnPanel, String firstButton, String marker) {
        this.opener = Integer.parseInt(opener);
        this.panel = Integer.parseInt(panel);
        this.returnPanel = Integer.parseInt(returnPanel);
        this.firstButton = Integer.parseInt(firstButton);
    }

    public ChapterEntry(String number, String value, String limit, String enabled) {
        this.featureNumber = Integer.parseInt(number);
        this.featureValue = Integer.parseInt(value);
        this.featureLimit = Integer.parseInt(limit);
        this.featureEnabled = isOn(enabled);
    }

    public ChapterEntry(String kind, String index, String value, String limit, String enabled, int[] playlistNumbers, String key, String type) {
        this.kind = kind;
        this.index = Integer.parseInt(index);
        this.value = Integer.parseInt(value);
        this.limit = Integer.parseInt(limit);
        this.enabled = isOn(enabled);
        this.playlistNumbers = playlistNumbers;
        this.key = key;
        this.type = Integer.parseInt(type);
    }

    private static boolean isOn(String flag) {
        return "1".equals(flag) || "true".equals(flag);
    }

    public final int getIndex() {
        return this.index;
    }

    public final int getTitleIndex() {
        return this.index;
    }

    public final int getTrailerNumber() {
        return this.index;
    }

    public final int getToggleButtonNumber() {
        return this.index;
    }

    public final int getMenuIndex() {
        return this.index;
    }

    public final int getTarget() {
        return this.target;
    }

    public final int getSaved() {
        return this.target;
    }

    public final int getSavedIndex() {
        return this.target;
    }

    public final int getOffset() {
        return this.offset;
    }

    public final int getResumeOffset() {
        return this.offset;
    }

    public final boolean isDisabled() {
        return this.flag;
    }

    public final boolean isOffset() {
        return this.flag;
    }

    public final boolean isSkip() {
        return this.flag;
    }

    public final int getNumber() {
        return this.opener;
    }

    public final int getButtonNumber() {
        return this.opener;
    }

    public final int getEnd() {
        return this.opener;
    }

    public final int getGroup() {
        return this.panel;
    }

    public final int getPanelNumber() {
        return this.panel;
    }

    public final int getTitle() {
        return this.panel;
    }

    public final int getRow() {
        return this.returnPanel;
    }

    public final int getReturnPanelNumber() {
        return this.returnPanel;
    }

    public final int getSlot() {
        return this.firstButton;
    }

    public final int getTargetButtonNumber() {
        return this.firstButton;
    }

    public final int getStart() {
        return this.firstButton;
    }

    public final int getFeatureNumber() {
        return this.featureNumber;
    }

    public final int getFeatureValue() {
        return this.featureValue;
    }

    public final int getFeatureLimit() {
        return this.featureLimit;
    }

    public final boolean isFeatureEnabled() {
        return this.featureEnabled;
    }

    public final String getKind() {
        return this.kind;
    }

    public final String getToggleType() {
        return this.kind;
    }

    public final int getValue() {
        return this.value;
    }

    public final int getLimit() {
        return this.limit;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final int[] getPlaylistNumbers() {
        return this.playlistNumbers;
    }

    public final String getKey() {
        return this.key;
    }

    public final String getSettingName() {
        return this.key;
    }

    public final int getType() {
        return this.type;
    }

    public final int getCompareMode() {
        return this.type;
    }
}
