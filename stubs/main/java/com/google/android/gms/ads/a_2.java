// Stand-in for the ads SDK's ad listener (com.google.android.gms.ads.AdListener under its shrunk
// name), which is not served by any public repository. Its callbacks are never invoked here.
package com.google.android.gms.ads;

public abstract class a_2 {

    /** Called when an ad is closed. */
    public void f() {
    }
}
