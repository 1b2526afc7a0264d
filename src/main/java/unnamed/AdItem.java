package unnamed;

/**
 * One promoted app of the promo list: its package, title, icon and, for this app's own entry, the
 * ad-mode value.
 */
public class AdItem {
    private String packageName;
    private String title;
    private String iconUrl;
    private String value;

    public String getPackageName() {
        return packageName;
    }

    public String getTitle() {
        return title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getValue() {
        return value;
    }
}
