/*
 * Stand-in for the Facebook Audience Network SDK's AdError, handed to the listeners when a load
 * fails, which here is every load.
 */
package com.facebook.ads;

public class AdError {
}
