// Stand-in for the ads SDK's ad request (com.google.android.gms.ads.AdRequest and its Builder
// under their shrunk names), which is not served by any public repository. It only carries the
// test device ids it is given.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public class c_2 {

    private final List<String> testDevices;

    c_2(List<String> testDevices) {
        this.testDevices = testDevices;
    }

    /** The request builder. */
    public static class a_2 {

        private final List<String> testDevices = new ArrayList<>();

        /** Adds a test device id. */
        public a_2 c(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        /** Builds the request. */
        public c_2 d() {
            return new c_2(new ArrayList<>(testDevices));
        }
    }
}
