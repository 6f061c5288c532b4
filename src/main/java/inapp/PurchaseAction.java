package inapp;

import qb.a_2;
import qb.b_2;

public enum PurchaseAction {
    PURCHASE, RESTORE;

    private static final a_2 entries = b_2.a(values());

    public static a_2 getEntries() {
        return entries;
    }
}
