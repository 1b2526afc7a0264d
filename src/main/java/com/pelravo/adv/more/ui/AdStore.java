/*
 * Holds the ad item list and loaded flag in static, shared fields.
 */
package com.pelravo.adv.more.ui;

import java.util.ArrayList;

import unnamed.AdItem;

public class AdStore {
    public static ArrayList<AdItem> ads = new ArrayList<>();
    public static boolean loaded = false;
}
