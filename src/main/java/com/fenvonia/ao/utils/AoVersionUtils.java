package com.fenvonia.ao.utils;

import android.util.Log;

import java.util.StringTokenizer;

/**
 * Compares dotted version strings number by number, not as text.
 */
public class AoVersionUtils {
    private static final String TAG = "AoVersionUtils";

    /**
     * Checks if a new version is available.
     * Nulls and empty strings are non valid version details.
     *
     * @param currentVersion versionString format is x.x.x
     * @param latestVersion  versionString format is x.x.x
     * @return <br/>
     * true= if any of the numbers in the latest version string are larger than current version number and all number to the left are equal.
     * <br>
     * Returns false otherwise
     */
    public static boolean isNewVersion(String currentVersion, String latestVersion) {
        // Null or empty on either side counts as "not newer".
        if (ValidationHelper.isNullOrEmpty(currentVersion) || ValidationHelper.isNullOrEmpty(latestVersion)) {
            return false;
        }

        // Both strings need at least one dot. "2" against "3" returns false and logs a format
        // error.
        if (currentVersion.contains(".") && latestVersion.contains(".")) {
            // StringTokenizer skips empty pieces, so "1..2" tokenizes the same as "1.2" and counts
            // as two parts.
            StringTokenizer stCurrentV = new StringTokenizer(currentVersion, ".");
            StringTokenizer stLatestV = new StringTokenizer(latestVersion, ".");

            // Part counts must match. "1.2" against "1.2.1" returns false, not true.
            if (stCurrentV.countTokens() != stLatestV.countTokens()) {
                AoVersionUtils.printVersionFormatError(currentVersion, latestVersion);
                return false;
            } else {
                while (stCurrentV.hasMoreTokens()) {
                    String currentNumber = stCurrentV.nextToken();
                    String latestNumber = stLatestV.nextToken();

                    if (ValidationHelper.isNullOrEmpty(currentNumber) || ValidationHelper.isNullOrEmpty(latestNumber)) {
                        continue;
                    }

                    int curr, latest;
                    try {
                        // Numeric comparison: with current "1.10.0" and latest "1.9.0", 10 > 9
                        // gives false, although "1.9.0" sorts higher as text.
                        curr = Integer.parseInt(currentNumber);
                        latest = Integer.parseInt(latestNumber);

                        if (curr == latest) {
                            continue;
                        } else if (curr < latest) {
                            // The first differing part decides. Current "1.2.9" against latest
                            // "1.3.0" is true at the second part, and the 9 is never read.
                            return true;
                        } else if (curr > latest) {
                            return false;
                        }
                    } catch (NumberFormatException nfe) {
                        // A part that isn't a number is logged and skipped, and the loop goes on
                        // to the next part. Current "1.a.3" against latest "1.b.4" is therefore
                        // decided by 3 < 4 and returns true.
                        AoVersionUtils.printVersionFormatError(currentVersion, latestVersion);
                    }
                }
            }
        } else {
            AoVersionUtils.printVersionFormatError(currentVersion, latestVersion);
        }

        // Reached when all parts are equal or skipped, and after a format error: equal versions
        // are not new.
        return false;
    }

    private static void printVersionFormatError(String currentVersion, String latestVersion) {
        Log.e(TAG, "Wrong version string format. CurrV:" + currentVersion + " LatestV:" + latestVersion);
    }
}
