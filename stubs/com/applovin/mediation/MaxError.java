// Stand-in for AppLovin MAX (not available here): why an ad failed. The stand-in ads never fail,
// so none is ever made.
package com.applovin.mediation;

public interface MaxError {
}
