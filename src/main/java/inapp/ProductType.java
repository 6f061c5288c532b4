/*
 * Gives each of the two product kinds a fixed integer code and lists the constants through a
 * Kotlin EnumEntries list.
 */
package inapp;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ProductType {
    /**
     * In-app product
     */
    INAPP(1),
    /**
     * In-app subscription
     */
    SUBS(2);

    /**
     * Built once at class load from values(), so every getEntries call returns this same list.
     */
    private static final EnumEntries<ProductType> entries = EnumEntriesKt.enumEntries( values());
    private final int value;

    ProductType(int i) {
        this.value = i;
    }

    public static EnumEntries<ProductType> getEntries() {
        return entries;
    }

    /**
     * Returns the code set in the constructor: 1 for INAPP, 2 for SUBS.
     */
    public final int getValue() {
        return this.value;
    }
}
