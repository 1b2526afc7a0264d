/*
 * Stand-in for the Facebook Audience Network SDK's abstract banner listener (obfuscated name a):
 * a(ad, error) is the load error, b(ad) the click. Both do nothing unless overridden.
 */
package com.facebook.ads;

public abstract class a {
    public void a(b ad, c error) {
    }

    public void b(b ad) {
    }
}
