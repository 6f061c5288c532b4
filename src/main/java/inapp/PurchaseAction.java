/*
 * Names two purchase actions, PURCHASE and RESTORE, and lists them through an EnumEntries list
 * built once from values().
 */
package inapp;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PurchaseAction {
    PURCHASE, RESTORE;

    private static final EnumEntries<PurchaseAction> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<PurchaseAction> getEntries() {
        return entries;
    }
}
