/*
 * Room access to data_scan_table with a replacing insert that returns the new row id, two reads
 * returned as LiveData that re-emit after table changes, and two deletes. ScanRepository runs the
 * insert and deletes on background tasks.
 */
package com.android.scanutility.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.android.scanutility.models.DataScan

@Dao
interface ScanDao {

    /**
     * Inserting an id that already exists replaces that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(data: DataScan): Long

    /**
     * Rows come oldest first by timestamp.
     */
    @Query("SELECT * FROM data_scan_table ORDER BY time_stamp ASC")
    fun getAllData(): LiveData<List<DataScan>>

    @Query("SELECT * FROM data_scan_table WHERE id = :id")
    fun getDataWithId(id: String): LiveData<DataScan>

    @Query("DELETE FROM data_scan_table")
    fun deleteAll()

    @Query("DELETE FROM data_scan_table WHERE id = :id")
    fun deleteWithId(id: String)
}
