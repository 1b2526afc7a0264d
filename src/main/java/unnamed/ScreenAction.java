/*
 * A single constant whose toString returns its label, which is the same text as its name.
 */
package unnamed;

public enum  ScreenAction {
    OPEN_ACTIVITES("OPEN_ACTIVITES");

    private String label;

    private ScreenAction(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
