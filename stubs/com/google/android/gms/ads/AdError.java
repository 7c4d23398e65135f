// Stand-in for Google Mobile Ads (not available here): why an ad could not be shown. The
// stand-in ads never fail, so none is ever made.
package com.google.android.gms.ads;

public class AdError {
}
