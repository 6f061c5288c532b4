/*
 * Holds one process-wide Room database for stored purchases and hands out its DAO. Callers go
 * through Companion.getDatabase, which builds the database on first use and caches it in INSTANCE.
 * Later calls return the cached object without taking the lock.
 */
package com.telbeza.lonestar.inapp.roomdb;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;


public abstract class PurchaseDatabase extends RoomDatabase {

    /**
     * volatile so that a thread reading outside the lock sees a fully built instance that another
     * thread published.
     */
    private static volatile PurchaseDatabase INSTANCE;
    private static String DATABASE_NAME = "purchase_database";

    public static final Companion Companion = new Companion();

    public abstract PurchaseDao getPurchaseDao();

    /**
     * A companion object to implement the Singleton pattern for accessing the database instance.
     */
    public static final class Companion {

        private Companion() {
        }

        public final PurchaseDatabase getInstance() {
            return INSTANCE;
        }

        public final String getDatabaseName() {
            return DATABASE_NAME;
        }

        public final void setInstance(PurchaseDatabase purchaseDatabase) {
            INSTANCE = purchaseDatabase;
        }

        /**
         * Double-checked: the first null test skips the lock once the database exists, and the
         * second test, inside the lock, stops two racing threads from each building one.
         */
        public final PurchaseDatabase getDatabase(Context context) {
            PurchaseDatabase instance = getInstance();
            if (instance != null) {
                return instance;
            } else {
                synchronized (this) {
                    if (getInstance() != null) {
                        return getInstance();
                    }
                    // Only the application context is handed to Room, so the long-lived singleton
                    // does not keep an Activity reachable.
                    Context applicationContext = context.getApplicationContext();

                    // allowMainThreadQueries lets DAO calls on this database run on the UI thread.
                    instance = Room.databaseBuilder(
                            applicationContext,
                            PurchaseDatabase.class,
                            getDatabaseName()
                    ).allowMainThreadQueries().build();
                    setInstance(instance);
                }
                return instance;
            }
        }
    }
}
