// Stand-in for Google Mobile Ads (not available here): why an ad could not be loaded. The
// stand-in ads always load, so none is ever made.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
