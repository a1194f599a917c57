/*
 * Lets the scanner screen save scans. It is built with the Application, gets the DAO from the
 * ScanDB database and wraps it in a ScanRepository, and insert passes each DataScan to that
 * repository.
 */
package com.android.scanutility.scan

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import com.android.scanutility.db.ScanDB
import com.android.scanutility.db.ScanDao
import com.android.scanutility.db.ScanRepository
import com.android.scanutility.models.DataScan

class ScanViewModel(application: Application) : AndroidViewModel(application) {
    private val repository: ScanRepository

    init {
        val scanDao: ScanDao = ScanDB.getDatabase(application).scanDao()
        repository = ScanRepository(scanDao)
    }

    fun insert(dataScan: DataScan) {
        repository.insert(dataScan)
    }
}
