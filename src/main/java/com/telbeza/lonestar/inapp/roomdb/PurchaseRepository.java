/*
 * Thin layer over PurchaseDao: the constructor fetches the shared database's DAO once, and each
 * method forwards to the matching DAO call unchanged.
 */
package com.telbeza.lonestar.inapp.roomdb;

import android.content.Context;

import java.util.List;


public final class PurchaseRepository {
    private final PurchaseDao dao;

    public PurchaseRepository(Context context) {
        // Any Context works here because the database keeps only the application context.
        this.dao = PurchaseDatabase.Companion.getDatabase(context).getPurchaseDao();
    }

    public final void savePurchase(DBPurchase purchase) {
        dao.insertPurchase(purchase);
    }

    public final List getAllPurchases() {
        return dao.getAllPurchases();
    }

    public final DBPurchase getPurchaseByProductId(String productId) {
        return dao.getPurchaseByProductId(productId);
    }

    public final void deletePurchase(DBPurchase purchase) {
        dao.deletePurchase(purchase);
    }

}
