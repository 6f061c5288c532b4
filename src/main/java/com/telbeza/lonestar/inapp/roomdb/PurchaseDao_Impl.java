package com.telbeza.lonestar.inapp.roomdb;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO for the `purchase` table. Every write runs in its own transaction, and every read
 * closes its cursor and releases its pooled query, whatever the outcome.
 */
public final class PurchaseDao_Impl implements PurchaseDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<DBPurchase> __insertionAdapterOfDBPurchase;

    private final EntityDeletionOrUpdateAdapter<DBPurchase> __deletionAdapterOfDBPurchase;

    public PurchaseDao_Impl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfDBPurchase = new EntityInsertionAdapter<DBPurchase>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // A row that clashes on a key or unique column is replaced rather than failing.
                // The nine column names must stay in the same order as the bind indexes 1 to 9
                // below.
                return "INSERT OR REPLACE INTO `purchase` (`purchaseToken`,`packageName`,`productId`,`orderId`,`receiptData`,`purchaseTime`,`purchaseState`,`isAcknowledged`,`isAutoRenewing`) VALUES (?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final DBPurchase entity) {
                // Index n fills the n-th `?`, so this must follow the column order in createQuery.
                statement.bindString(1, entity.getPurchaseToken());
                statement.bindString(2, entity.getPackageName());
                statement.bindString(3, entity.getProductId());
                statement.bindString(4, entity.getOrderId());
                statement.bindString(5, entity.getReceiptData());
                statement.bindLong(6, entity.getPurchaseTime());
                statement.bindLong(7, entity.getPurchaseState());
                // Booleans are stored as 1 or 0, and __entityCursorConverter reads any non-zero
                // value as true.
                final int _tmp = entity.isAcknowledged() ? 1 : 0;
                statement.bindLong(8, _tmp);
                final int _tmp_1 = entity.isAutoRenewing() ? 1 : 0;
                statement.bindLong(9, _tmp_1);
            }
        };
        this.__deletionAdapterOfDBPurchase = new EntityDeletionOrUpdateAdapter<DBPurchase>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // Only purchaseToken is matched, so the other fields of the entity passed to
                // deletePurchase play no part.
                return "DELETE FROM `purchase` WHERE `purchaseToken` = ?";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final DBPurchase entity) {
                statement.bindString(1, entity.getPurchaseToken());
            }
        };
    }

    @Override
    public void insertPurchase(final DBPurchase purchase) {
        // A blocking call must not run inside a suspending Room transaction. If insert throws,
        // setTransactionSuccessful is skipped and endTransaction rolls the insert back.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfDBPurchase.insert(purchase);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deletePurchase(final DBPurchase purchase) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // If no row has this token, nothing is deleted and no error is raised.
            __deletionAdapterOfDBPurchase.handle(purchase);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<DBPurchase> getAllPurchases() {
        final String _sql = "SELECT * FROM purchase";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // An empty table gives an empty list, never null.
            final List<DBPurchase> _result = new ArrayList<DBPurchase>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter(_cursor));
            }
            return _result;
        } finally {
            // These run even when a row fails to convert. After release the statement goes back to
            // Room's pool and must not be touched.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public DBPurchase getPurchaseByProductId(final String productId) {
        final String _sql = "SELECT * FROM purchase WHERE productId = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null productId binds NULL, and `productId = NULL` matches no row in SQL, so null
        // always returns null.
        if (productId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, productId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final DBPurchase _result;
            // With several rows for one productId, LIMIT 1 returns one of them, and SQL does not
            // say which.
            if (_cursor.moveToFirst()) {
                _result = __entityCursorConverter(_cursor);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Columns are found by name, so a renamed column throws here instead of reading the wrong
     * value.
     */
    private DBPurchase __entityCursorConverter(@NonNull final Cursor cursor) {
        return new DBPurchase(
                cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "purchaseToken")),
                cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "packageName")),
                cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "productId")),
                cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "orderId")),
                cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "receiptData")),
                cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "purchaseTime")),
                cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "purchaseState")),
                cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "isAcknowledged")) != 0,
                cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "isAutoRenewing")) != 0);
    }
}
