/*
 * Two constants whose toString returns a fixed label string instead of the constant name.
 */
package unnamed;

public enum FragmentTag {
    LIST_BUDDIES("VideoEditorListBuddiesFragment"),
    CUSTOMIZE("VideoEditorCustomizeFragment");

    private String label;

    private FragmentTag(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
