/*
 * Holds the scan history for the history screen, reaching the ScanDB DAO through a ScanRepository
 * built in init. mDataScan is fetched once and observed by the screen, while insert and the two
 * delete calls pass straight through to the repository.
 */
package com.android.scanutility.histories

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData

import com.android.scanutility.db.ScanDB
import com.android.scanutility.db.ScanRepository
import com.android.scanutility.models.DataScan

class HistoryViewModel(application: Application) : AndroidViewModel(application) {
    private val repository: ScanRepository
    val mDataScan: LiveData<List<DataScan>>

    init {
        val dao = ScanDB.getDatabase(application).scanDao()
        repository = ScanRepository(dao)
        // Read once here, so every observer shares the same LiveData for the life of the view
        // model.
        mDataScan = repository.getAllData()
    }


    fun insert(data: DataScan) {
        repository.insert(data)
    }

    fun clearAll() {
        repository.deleteAllData()
    }

    fun deleteWithId(id: String) {
        repository.deleteWithId(id)
    }
}
