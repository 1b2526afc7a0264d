/*
 * Stand-in for an outside tracking SDK's static set-up class (identity unknown): ids and settings
 * are accepted and ignored; nothing is tracked. configure takes the int 3 and
 * AdUtils.TRACK_SECONDARY, a hidden key like the other ids, hence both forms.
 */
package unnamed;

public class Tracker {
    public static void setPrimaryId(String id) {
    }

    public static void configure(int value) {
    }

    public static void configure(String value) {
    }

    public static void setTertiaryId(String id) {
    }
}
