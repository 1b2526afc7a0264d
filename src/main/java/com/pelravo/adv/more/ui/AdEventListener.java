/*
 * Callback pair notified when an ad is shown and when dismissed.
 */
package com.pelravo.adv.more.ui;

public interface AdEventListener {
    void onAdShown();
    void onAdDismissed();
}
