/*
 * Stand-in for the Facebook Audience Network SDK's Ad (real name of b): a marker type that the
 * listeners receive. Ads never fill here.
 */
package com.facebook.ads;

public interface Ad extends b {
}
