/*
 * Stand-in for the legacy AdMob SDK's ad request, which is not available here. It carries
 * nothing.
 */
package com.google.ads;

public class AdRequest {
}
