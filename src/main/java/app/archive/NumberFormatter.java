/*
 * Turns numbers into display strings: fixed decimal places with optional zero padding and
 * rounding, digit grouping with spaces, and currency suffixes.
 */
package app.archive;

public class NumberFormatter {

    public static String format(double value, int length, int precision) {
        return NumberFormatter.format(value, length, precision, false, true);
    }

    /**
     * Works on the absolute value and keeps one character of length for the sign. It then turns
     * the number into a string, truncates or zero-pads it to precision digits, and left-pads with
     * zeros up to length. Example: format(3.14159, 5, 2, true, true) rounds to 3.14, gives "3.14",
     * and pads it to "03.14". Example: -2.5 with length 5 and precision 1 becomes "02.5", then
     * "-02.5".
     */
    public static String format(double value, int length, int precision, boolean leadingZero, boolean round) {
        if (Double.isNaN(value)) {
            return "-";
        }

        boolean isMinus = (value < 0);
        if (isMinus) {
            value *= -1;
            length--;
        }

        if (precision < 0) {
            precision = 0;
        } else if (round) {
            value = round(value, precision);
        }

        // Double.toString always uses '.' as the separator, so the comma search below normally
        // fails and falls back to '.'.
        String ret = "" + value;
        // Values below 0.001, including ones that round to zero, become "0.00", which is then cut
        // or padded to precision; with precision 3 this gives "0.000".
        if(value < 0.001f) {
            ret = "0.00";
        }

        String empty = "";

        char comma = ',';
        int idx = ret.indexOf(comma);

        if (idx == -1) { // nie znalazl ','
            idx = ret.indexOf('.');

            if (idx != -1) {
                comma = '.';
            } else { // nie znalazl '.'
                ret += comma;
            }
        }

        if (idx != -1) { // znalazl separator
            // Keeps the separator plus precision digits; for example, "3.14159" with precision 2
            // is cut to "3.14".
            int desired = idx + precision + 1;
            if (desired < ret.length()) {
                ret = ret.substring(0, desired);
            }
        }

        int precisionLen = ret.length() - ret.indexOf(comma) - 1;

        if (precisionLen < precision) { // jesli sa puste cyfry
            while (precisionLen < precision) {
                ret += "0";
                precisionLen++;
            }
        }

        if (precision == 0) { // bez przecinka
            // With precision 0 the cut leaves something like "3.", so the last character, the
            // separator, is removed.
            ret = ret.substring(0, ret.length() - 1);
        }

        if (leadingZero) {
            int curLen = ret.length();
            while (curLen < length) {
                ret = "0" + ret;
                curLen++;
            }
        }

        if (isMinus) {
            empty += "-" + ret;
        } else {
            empty += ret;
        }

        return empty;
    }

    /**
     * Puts a space before each group of three digits counted from the right, but never right after
     * a leading minus. For example, 1234567 becomes "1 234 567" and -123456 becomes "-123 456".
     */
    public static String formatWithSpaces(long valueIn) {
        String inString = Long.toString(valueIn);
        String output = "";

        for (int i = 0; i < inString.length(); i++) {
            if (((inString.length() - i) % 3 == 0) && (i != 0) && !(i == 1 && inString.charAt(0) == '-')) {
                output = output + " ";
            }
            output = output + inString.charAt(i);
        }

        return output;
    }

    private static double round(double input, int decimalPlaces) {
        // Math.round rounds half up: 1.25 with one place gives 12.5, which rounds to 13, so the
        // result is 1.3.
        double multiplier = Math.pow(10, decimalPlaces);
        return Math.round(multiplier * input) / multiplier;
    }

    public static String formatScc(long value) {
        // The SCC, SCP and SCS helpers differ only in the suffix added after the grouped digits.
        return formatWithSpaces(value) + " SCC";
    }

    public static String formatScp(long value) {
        return formatWithSpaces(value) + " SCP";
    }

    public static String formatScs(long value) {
        return formatWithSpaces(value) + " SCS";
    }
}
