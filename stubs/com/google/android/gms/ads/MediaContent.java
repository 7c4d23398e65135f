// Stand-in for Google Mobile Ads (not available here): the media (image or video) of a native
// ad. The stand-in native ad has no real media, so this carries nothing.
package com.google.android.gms.ads;

public class MediaContent {
}
