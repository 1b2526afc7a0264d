package unnamed;

import java.util.List;

/**
 * The promo server's answer: the list of promoted apps.
 */
public class AdResponse {
    private List<AdItem> items;

    public List<AdItem> getItems() {
        return items;
    }

    /**
     * The same list as getItems.
     */
    public List<AdItem> getAds() {
        return items;
    }
}
