package inapp;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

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

    private static final EnumEntries<InAppResponseCode> entries = EnumEntriesKt.enumEntries(values());
    private final int value;

    InAppResponseCode(int i) {
        this.value = i;
    }

    public static EnumEntries<InAppResponseCode> getEntries() {
        return entries;
    }

    public final int getValue() {
        return this.value;
    }
}
