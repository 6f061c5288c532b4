package inapp;

import qb.a_2;
import qb.b_2;

public enum InAppResponseCode {
    /**
     * Purchase of in-app product/subscription failed
     */
    INAPP_FAILURE(0),
    /**
     * Purchase of in-app product/subscription Success
     */
    INAPP_SUCCESS(1),
    /**
     * In-app product/subscription is expired
     */
    INAPP_EXPIRED_PRODUCT(5),
    /**
     * In-app product/subscription is cancelled
     */
    INAPP_CANCELLED_PRODUCT(3);

    private static final a_2 entries = b_2.a(values());
    private final int value;

    InAppResponseCode(int i) {
        this.value = i;
    }

    public static a_2 getEntries() {
        return entries;
    }

    public final int getValue() {
        return this.value;
    }
}
