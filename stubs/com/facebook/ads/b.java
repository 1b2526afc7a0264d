/*
 * Stand-in for the Facebook Audience Network SDK's ad type (obfuscated name b): a marker type
 * that the listeners receive. Ads never fill here.
 */
package com.facebook.ads;

public interface b {
}
