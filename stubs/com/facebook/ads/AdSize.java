/*
 * Stand-in for the Facebook Audience Network SDK's AdSize: the two sizes the app asks for. Ads
 * never fill here, so the size changes nothing.
 */
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50,
    RECTANGLE_HEIGHT_250
}
