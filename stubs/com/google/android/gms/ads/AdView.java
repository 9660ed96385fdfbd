/* Stand-in for Google Mobile Ads, which is not served here: a banner that never gets an ad. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No ad is ever served here, so each load ends with "no fill" in the log. */
    public void loadAd(AdRequest request) {
        Log.i("Ads", "Ad failed to load: no fill");
    }
}
