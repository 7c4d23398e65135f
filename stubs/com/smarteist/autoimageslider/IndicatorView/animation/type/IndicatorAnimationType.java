// Stand-in for the auto image slider library (not available here): the page indicator's
// animation. This slider draws no indicator, so the value is only kept.
package com.smarteist.autoimageslider.IndicatorView.animation.type;

public enum IndicatorAnimationType {
    WORM
}
