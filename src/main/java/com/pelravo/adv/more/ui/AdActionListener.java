/*
 * Callback with a single no-argument method, fired for an ad action.
 */
package com.pelravo.adv.more.ui;

public interface AdActionListener {
    void onAdAction();
}
