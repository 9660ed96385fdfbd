/* Stand-in for Google Mobile Ads, which is not served here: a rewarded ad that never loads. */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class RewardedAd {

    /** No fill: the code the real service gives when it has no ad. */
    private static final int ERROR_CODE_NO_FILL = 3;

    public RewardedAd(Context context, String adUnitId) {
    }

    public void loadAd(AdRequest request, RewardedAdLoadCallback callback) {
        callback.onRewardedAdFailedToLoad(ERROR_CODE_NO_FILL);
    }

    public boolean isLoaded() {
        return false;
    }

    /** Never reached: an ad that has not loaded is not shown. */
    public void show(Activity activity, RewardedAdCallback callback) {
    }
}
