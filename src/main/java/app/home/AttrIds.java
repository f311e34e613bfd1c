/*
 * Holds one public constant array of seven integer attribute ids.
 */
package app.home;

public final class AttrIds {
    public static final int[] attributeIds = { 2130968712, 2130969029, 2130969032, 2130969292, 2130969379, 2130969481, 2130969516 };
}
