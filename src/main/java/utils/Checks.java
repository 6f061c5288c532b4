/*
 * Rejects a null or empty string with IllegalArgumentException carrying the given message;
 * otherwise it returns the string so the check can be used inline.
 */
package utils;

public final class Checks {

    private Checks() {
    }

    public static String requireNonEmpty(String value, String message) {
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException(message);
        }
        return value;
    }
}
