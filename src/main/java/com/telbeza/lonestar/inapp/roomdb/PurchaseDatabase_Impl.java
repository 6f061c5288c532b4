/*
 * Concrete Room database for the single purchase table: it builds the SQLite open helper, creates
 * and checks the schema, and lazily creates one PurchaseDao_Impl. On first creation the delegate
 * issues the CREATE statements. Before an existing file is used, the delegate compares the live
 * table layout with the expected one. On open it stores the database handle, starts invalidation
 * tracking and only then runs registered callbacks. clearAllTables empties the table and must be
 * called off the main thread.
 */
package com.telbeza.lonestar.inapp.roomdb;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;


public final class PurchaseDatabase_Impl extends PurchaseDatabase {

    /**
     * volatile, paired with the lock in getPurchaseDao, so reads skip synchronization once the DAO
     * is set.
     */
    private volatile PurchaseDao _purchaseDao;

    @Override
    public PurchaseDao getPurchaseDao() {
        // Same double-checked pattern as the database singleton, so every caller gets the same DAO
        // bound to this database.
        if (this._purchaseDao != null) {
            return this._purchaseDao;
        } else {
            synchronized (this) {
                if (this._purchaseDao == null) {
                    this._purchaseDao = new PurchaseDao_Impl(this);
                }
                return this._purchaseDao;
            }
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        HashMap shadowTablesMap = new HashMap(0);
        HashMap viewTables = new HashMap(0);
        // Only the purchase table is watched, with no shadow or view tables, so observers are told
        // when that table changes.
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "purchase");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 1 passed to the delegate is the schema version. The two strings after the delegate
        // are the identity hash and the legacy hash, which Room checks against the value stored in
        // room_master_table.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // purchaseToken is the single-column primary key, so two rows cannot share a
                // token. Every column is NOT NULL, and time, state and flag values are stored as
                // INTEGER.
                db.execSQL("CREATE TABLE IF NOT EXISTS `purchase` (`purchaseToken` TEXT NOT NULL, `packageName` TEXT NOT NULL, `productId` TEXT NOT NULL, `orderId` TEXT NOT NULL, `receiptData` TEXT NOT NULL, `purchaseTime` INTEGER NOT NULL, `purchaseState` INTEGER NOT NULL, `isAcknowledged` INTEGER NOT NULL, `isAutoRenewing` INTEGER NOT NULL, PRIMARY KEY(`purchaseToken`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row id 42 holds the identity hash, and INSERT OR REPLACE keeps only one such
                // row.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8354f05fa891bfc803f8d454cf6a7955')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Callbacks hear of a destructive migration only after the table has been dropped.
                db.execSQL("DROP TABLE IF EXISTS `purchase`");
                List callbacks = PurchaseDatabase_Impl.this.mCallbacks;
                if (callbacks != null) {
                    Iterator iterator = callbacks.iterator();

                    while (iterator.hasNext()) {
                        ((RoomDatabase.Callback) iterator.next()).onDestructiveMigration(db);
                    }
                }

            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                List callbacks = PurchaseDatabase_Impl.this.mCallbacks;
                if (callbacks != null) {
                    Iterator iterator = callbacks.iterator();

                    while (iterator.hasNext()) {
                        ((RoomDatabase.Callback) iterator.next()).onCreate(db);
                    }
                }

            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The handle is stored and the tracker initialised before callbacks run, so a
                // callback that queries or observes sees a working database.
                PurchaseDatabase_Impl.this.mDatabase = db;
                PurchaseDatabase_Impl.this.internalInitInvalidationTracker(db);
                List callbacks = PurchaseDatabase_Impl.this.mCallbacks;
                if (callbacks != null) {
                    Iterator iterator = callbacks.iterator();

                    while (iterator.hasNext()) {
                        ((RoomDatabase.Callback) iterator.next()).onOpen(db);
                    }
                }

            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Runs before any migration step touches the schema.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                HashMap columns = new HashMap(9);
                // The Column arguments are name, type, not-null, primary-key position, default
                // value and origin. Only purchaseToken has position 1, which matches the key in
                // the CREATE statement.
                columns.put("purchaseToken", new TableInfo.Column("purchaseToken", "TEXT", true, 1, null, 1));
                columns.put("packageName", new TableInfo.Column("packageName", "TEXT", true, 0, null, 1));
                columns.put("productId", new TableInfo.Column("productId", "TEXT", true, 0, null, 1));
                columns.put("orderId", new TableInfo.Column("orderId", "TEXT", true, 0, null, 1));
                columns.put("receiptData", new TableInfo.Column("receiptData", "TEXT", true, 0, null, 1));
                columns.put("purchaseTime", new TableInfo.Column("purchaseTime", "INTEGER", true, 0, null, 1));
                columns.put("purchaseState", new TableInfo.Column("purchaseState", "INTEGER", true, 0, null, 1));
                columns.put("isAcknowledged", new TableInfo.Column("isAcknowledged", "INTEGER", true, 0, null, 1));
                columns.put("isAutoRenewing", new TableInfo.Column("isAutoRenewing", "INTEGER", true, 0, null, 1));
                HashSet foreignKeys = new HashSet(0);
                HashSet indices = new HashSet(0);
                TableInfo expected = new TableInfo("purchase", columns, foreignKeys, indices);
                TableInfo existing = TableInfo.read(db, "purchase");
                // Any difference in columns, types, nullability or key gives a failed result whose
                // message prints both layouts, so an existing table must match this list exactly.
                if (!expected.equals(existing)) {
                    return new RoomOpenHelper.ValidationResult(false, "purchase(com.telbeza.lonestar.inapp.roomdb.DBPurchase).\n Expected:\n" + expected + "\n Found:\n" + existing);
                } else {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
            }
        }, "8354f05fa891bfc803f8d454cf6a7955", "a6dc85c05a74c5ed5befed50f55e74f7");
        // Wraps the delegate in the configured factory's helper under the configured file name, so
        // the create, open and migrate hooks above run through it.
        SupportSQLiteOpenHelper.Configuration builder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(openHelper).build();
        return configuration.sqliteOpenHelperFactory.create(builder);
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The DELETE runs inside a transaction, and if it throws, endTransaction in finally
            // rolls it back.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `purchase`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // A full WAL checkpoint moves the log into the main file. VACUUM runs only when no
            // outer transaction is open, because SQLite refuses to vacuum inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public List getAutoMigrations(Map map) {
        // There are no auto-migrations, and getRequiredAutoMigrationSpecs likewise returns an
        // empty set.
        return new ArrayList();
    }

    @Override
    public Set getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    protected Map getRequiredTypeConverters() {
        HashMap typeConvertersMap = new HashMap();
        // Registers the type converters that the DAO reports, keyed by the DAO interface.
        typeConvertersMap.put(PurchaseDao.class, PurchaseDao_Impl.getRequiredConverters());
        return typeConvertersMap;
    }
}
