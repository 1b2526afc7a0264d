/*
 * Stand-in for the Facebook Audience Network SDK's banner size (obfuscated name f): the two sizes
 * the app asks for, c and e. Ads never fill here, so the size changes nothing.
 */
package com.facebook.ads;

public class f {
    public static final f c = new f();
    public static final f e = new f();
}
