// Stand-in for Google Mobile Ads (not available here): the reward a user earned by watching a
// rewarded ad. The app reads nothing from it.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
