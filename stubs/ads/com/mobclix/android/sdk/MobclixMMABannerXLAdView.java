// Stand-in for the ad SDK's banner view, which no registry serves: an empty view that the layouts
// inflate and the activities can hide. It loads and shows no ads.
package com.mobclix.android.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MobclixMMABannerXLAdView extends View {
	
	public MobclixMMABannerXLAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
}
