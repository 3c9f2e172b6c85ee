/*
 * Passes the context and one fixed hex string to the LicenseChecker constructor and adds nothing
 * else.
 */
package pl.fennoria.speedwaychallenge21.android.services;

import android.content.Context;

import app.shell.support.LicenseChecker;

public class TestDeviceConfig extends LicenseChecker {

    public TestDeviceConfig(Context context) {
        super(context,
                "2EEBA42A3545DEE13C6FA2AA8742DF67E07E29CD"
        );
    }
}
