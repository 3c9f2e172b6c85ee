// Stand-in for the ads SDK's ad request (com.google.android.gms.ads.AdRequest and its Builder
// under their shrunk names), which is not served by any public repository. It only carries the
// test device ids and network extras it is given.
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class c_2 {

    /** For tests (package-private): the request built last, i.e. the one the last ad load was asked with. */
    static c_2 lastBuilt;

    private final List<String> testDevices;
    private final Bundle extras;

    c_2(List<String> testDevices, Bundle extras) {
        this.testDevices = testDevices;
        this.extras = extras;
    }

    /** For tests (package-private): whether the request asks for non-personalised ads ("npa" = "1"). */
    boolean isNonPersonalized() {
        return "1".equals(extras.getString("npa"));
    }

    /** The request builder. */
    public static class a_2 {

        private final List<String> testDevices = new ArrayList<>();
        private Bundle extras = new Bundle();

        /** Adds a test device id. */
        public a_2 c(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        /** Adds the network extras (AdMob reads "npa" = "1" as a request for non-personalised ads). */
        public a_2 a(Bundle extras) {
            this.extras = extras;
            return this;
        }

        /** Builds the request. */
        public c_2 d() {
            return lastBuilt = new c_2(new ArrayList<>(testDevices), extras);
        }
    }
}
