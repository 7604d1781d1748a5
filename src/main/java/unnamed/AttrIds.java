/*
 * Holds fixed attribute id arrays that callers pass to styled attribute lookups, plus two empty
 * arrays for lookups that ask for no attributes; every field is a public static constant.
 */
package unnamed;

/**
 * Attribute id arrays used for styled attribute lookups.
 */
public abstract class AttrIds {
    public static final int[] ATTRS_MAIN = {
            16843173, 16843551, 16844359, 2130903089, 2130903673,
    };

    public static final int[] EMPTY_ATTRS = {};
    public static final int[] EMPTY_ATTRS_ALT = {};

    public static final int[] ATTRS_STYLE = {
            2130903566, 2130903567, 2130903568, 2130903569, 2130903570, 2130903571, 2130903572,
    };

    public static final int[] ATTRS_LAYOUT = {
            16843173, 16844052,
    };
}
