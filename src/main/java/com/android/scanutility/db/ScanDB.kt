/*
 * Room database holding the single DataScan table, shared across the process through getDatabase.
 * The first call builds the database under a lock on the companion and stores it in INSTANCE, and
 * later calls return that stored instance without locking. Its dao is reached through scanDao.
 */
package com.android.scanutility.db

import android.content.Context
import android.os.AsyncTask
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.android.scanutility.models.DataScan

@Database(entities = [DataScan::class], version = 1, exportSchema = false)
abstract class ScanDB : RoomDatabase() {

    abstract fun scanDao(): ScanDao

    /**
     * Background task that empties the table and then inserts four sample rows through the given
     * database's dao. If the database is null, every step does nothing.
     */
    private class PopulateDbAsync internal constructor(db: ScanDB?) : AsyncTask<Void?, Void?, Void?>() {

        private var mDao: ScanDao? = db?.scanDao()

        override fun doInBackground(vararg params: Void?): Void? {
            mDao?.deleteAll()
            // The dao insert replaces on conflict, so running this again rewrites these ids
            // instead of failing.
            mDao?.insert(DataScan("1", "TEST 1", "QR-CODE", "WEBSITE", "ASD1", 0))
            mDao?.insert(DataScan("2", "TEST 2", "BARCODE", "EMAIL", "ASD1", 0))
            mDao?.insert(DataScan("3", "TEST 3", "QR-CODE", "PHONE", "ASD1", 0))
            mDao?.insert(DataScan("4", "TEST 4", "BAR-CODE", "TEXT", "ASD1", 0))

            return null
        }
    }
    companion object {
        /**
         * Volatile lets a thread that reads INSTANCE outside the lock see an instance stored by
         * another thread.
         */
        @Volatile
        private var INSTANCE: ScanDB? = null

        fun getDatabase(context: Context): ScanDB {
            val tempInstance = INSTANCE
            if (tempInstance != null) {
                return tempInstance
            }
            synchronized(this) {
                // The application context is passed so the database does not keep the caller's
                // activity. With destructive fallback, a version change that has no migration
                // drops the tables and their data.
                val instance = Room
                        .databaseBuilder(context.applicationContext,
                                ScanDB::class.java, "scan_database")
                        .fallbackToDestructiveMigration()
                        .addCallback(sRoomDatabaseCallback)
                        .build()

                INSTANCE = instance
                return instance
            }
        }


        private val sRoomDatabaseCallback = object : RoomDatabase.Callback() {

            // Only the default open handling runs, and no rows are added here.
            override fun onOpen(db: SupportSQLiteDatabase) {
                super.onOpen(db)
            }
        }
    }
}
