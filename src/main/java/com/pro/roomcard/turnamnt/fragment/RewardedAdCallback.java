/*
 * Abstract reward listener: onUserEarnedReward does nothing unless overridden, and subclasses must
 * supply onRewardedAdClosed.
 */
package com.pro.roomcard.turnamnt.fragment;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

public abstract class RewardedAdCallback implements OnUserEarnedRewardListener {
    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
    }

    public abstract void onRewardedAdClosed();
}
