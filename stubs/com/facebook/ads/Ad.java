/*
 * Stand-in for the Facebook Audience Network SDK's Ad: a marker type that the ad controls
 * implement and the listeners receive. Ads never fill here.
 */
package com.facebook.ads;

public interface Ad {
}
