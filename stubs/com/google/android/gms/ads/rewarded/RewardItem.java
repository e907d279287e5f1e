// Stand-in for Google Mobile Ads' com.google.android.gms.ads.rewarded.RewardItem: the reward a watched ad would give.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {

    int getAmount();
}
