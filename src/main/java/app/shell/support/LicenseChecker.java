package app.shell.support;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import app.logging.Log;

/**
 * Class which checks if the license for the shell app is valid.
 * It can be used to discourage messing with the signature and more easily accept developer builds.
 */
public class LicenseChecker {

    private Context context;
    private String expectedSignature;

    /**
     * Constructs a new instance.
     * @param context - Android context, needed for read operations
     * @param expectedSignature - SHA-1 hex of the expected signature, with its first two characters swapped
     */
    public LicenseChecker(Context context, String expectedSignature) {
        // Example of the swap below: "BA09..." becomes "AB09...". Input shorter than two
        // characters throws StringIndexOutOfBoundsException.
        this.context = context;
        // The first two characters of the given signature are swapped.
        this.expectedSignature = expectedSignature.substring(1, 2) + expectedSignature.substring(0, 1) + expectedSignature.substring(2);
    }

    /**
     * Any exception, e.g. from the null launch intent returned for an absent package, counts as no
     * launch intent.
     */
    private boolean hasLaunchIntent(PackageManager manager, String packageName) {
        try {
            Intent intent = manager.getLaunchIntentForPackage(packageName);
            List<ResolveInfo> infos = manager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            return infos.size() > 0;
        } catch (Exception exception) {
            return false;
        }
    }

    /**
     * Upper case with no separators: {0x0A, (byte) 0xFF} gives "0AFF". The & 0xFF stops negative
     * bytes from producing a negative index.
     */
    private static String toHex(byte[] bytes) {
        char[] hexArray = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        char[] hexChars = new char[bytes.length * 2];
        for ( int j = 0; j < bytes.length; j++ ) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }


    /**
     * Yields 40 upper-case hex characters, so expectedSignature must be written the same way to
     * match.
     */
    private static String sha1Hex(byte[] bytes) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("SHA1");
        digest.update(bytes);
        byte[] sha1Hash = digest.digest();
        return toHex(sha1Hash);
    }

    // The last two characters of each name are swapped here
    private static final String[] suspiciousPackages = {
            "com.dimonvideo.luckypatchre",
            "com.chelpus.lackypathc",
            "com.forpda.pl",
            "com.android.vending.billing.InAppBillingService.LUKC",
            "cc.madkite.freedmo",
            "org.creeplays.hakc"
    };

    /**
     * Restores the package names by swapping back their last two characters.
     * @return correct packages to compare
     */
    private static String[] suspiciousPackageNames() {
        // Swaps the last two characters back, e.g. "abcXY" becomes "abcYX". Every entry must be at
        // least two characters long.
        String[] result = new String[suspiciousPackages.length];
        for (int i = 0; i < result.length; i++) {
            String realString = suspiciousPackages[i];
            String beforePolluted = realString.substring(0, realString.length() - 2);
            String after = realString.substring(realString.length() - 1, realString.length());
            String polluted = realString.substring(realString.length() - 2, realString.length() - 1);
            result[i] = beforePolluted + after + polluted;
        }
        return result;
    }

    private boolean isDebuggable() {
        int debugFlag = ApplicationInfo.FLAG_DEBUGGABLE;
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        return (applicationInfo.flags & debugFlag) != 0;
    }

    /**
     * A package counts as present if either lookup finds it; the first hit ends the scan.
     */
    private boolean hasSuspiciousPackage(PackageManager manager) {
        String[] suspiciousPackageNames = suspiciousPackageNames();
        for (String packageName: suspiciousPackageNames) {
            if (isInstalled(manager, packageName)) {
                return true;
            }
            if (hasLaunchIntent(manager, packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Passes if any signing certificate matches. A failed lookup or digest is logged and treated
     * as invalid.
     */
    private boolean hasValidSignature(PackageManager packageManager) {
        try {
            int flags = PackageManager.GET_SIGNATURES;
            PackageInfo info = packageManager.getPackageInfo(context.getPackageName(), flags);
            for (Signature signature: info.signatures) {
                byte[] signatureBytes = signature.toByteArray();
                String signatureSha1Hash = sha1Hex(signatureBytes);
                if (signatureSha1Hash.equals(expectedSignature)) {
                    return true;
                }
            }
        } catch (Exception exception) {
            Log.error("Exception while checking signature", exception);
        }
        return false;
    }

    private boolean isInstalled(PackageManager manager, String packageName) {
        try {
            ApplicationInfo info = manager.getApplicationInfo(packageName, 0);
            return info != null;
        } catch (Exception exception) {
            return false;
        }
    }

    /**
     * Checks if the app contains correct signature without suspicious packages installed, or is debug.
     * @return if the app contains correct signature and no suspicious package is installed,
     * or was built as debug package.
     */
    public boolean isValid() {
        // Debuggable builds skip both checks. The signature is checked first, so packages are
        // scanned only when the signature matches.
        if (!isDebuggable()) {
            PackageManager packageManager = context.getPackageManager();
            if (!hasValidSignature(packageManager)) {
                return false;
            }
            if (hasSuspiciousPackage(packageManager)) {
                return false;
            }
        }
        return true;
    }
}
