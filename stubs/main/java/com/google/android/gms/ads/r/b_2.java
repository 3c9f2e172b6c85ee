// Stand-in for the ads SDK's reward item (com.google.android.gms.ads.reward.RewardItem under its
// shrunk name), which is not served by any public repository. No reward is ever handed out.
package com.google.android.gms.ads.r;

public interface b_2 {
}
