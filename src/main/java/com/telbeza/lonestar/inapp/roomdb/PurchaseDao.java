package com.telbeza.lonestar.inapp.roomdb;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface PurchaseDao {
    /**
     * A second insert with the same token overwrites the row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertPurchase(DBPurchase purchase);

    @Query("SELECT * FROM purchase")
    List<DBPurchase> getAllPurchases();

    /**
     * Returns at most one row, even when several tokens share the product.
     */
    @Query("SELECT * FROM purchase WHERE productId = :productId LIMIT 1")
    DBPurchase getPurchaseByProductId(String productId);

    @Delete
    void deletePurchase(DBPurchase purchase);
}
