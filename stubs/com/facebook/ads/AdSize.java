/*
 * Stand-in for the Facebook Audience Network SDK's AdSize (real name of f); AdSize.e is f.e.
 */
package com.facebook.ads;

public class AdSize extends f {
}
