package inapp;

import qb.a_2;
import qb.b_2;

public enum ProductType {
    /**
     * In-app product
     */
    INAPP(1),
    /**
     * In-app subscription
     */
    SUBS(2);

    private static final a_2 entries = b_2.a( values());
    private final int value;

    ProductType(int i) {
        this.value = i;
    }

    public static a_2 getEntries() {
        return entries;
    }

    public final int getValue() {
        return this.value;
    }
}
