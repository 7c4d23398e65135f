// Stand-in for AppLovin MAX (not available here): an ad that was loaded. The app reads nothing
// from it.
package com.applovin.mediation;

public interface MaxAd {
}
