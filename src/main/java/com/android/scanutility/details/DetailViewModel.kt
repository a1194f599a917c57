/*
 * Gives the detail screen access to scan records through a ScanRepository built in init from the
 * ScanDB DAO. Lookups by id return LiveData, and inserts are passed straight to the repository.
 */
package com.android.scanutility.details

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.android.scanutility.db.ScanDB
import com.android.scanutility.db.ScanRepository
import com.android.scanutility.models.DataScan

class DetailViewModel(application: Application) :
    AndroidViewModel(application) {

    private val repository: ScanRepository

    init {
        val database = ScanDB.getDatabase(application)
        repository = ScanRepository(database.scanDao())
    }


    /**
     * The returned LiveData emits null when no row has this id.
     */
    fun getDataWithId (id: String): LiveData<DataScan> =
            repository.getDataWithId(id)

    fun insert(data: DataScan) {
        repository.insert(data)
    }
}
