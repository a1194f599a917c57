/*
 * Wraps ScanDao so writes run on AsyncTask background threads, while reads hand the dao's LiveData
 * straight through. The insert blocks its caller until the row id is back. The deletes are started
 * and not awaited, so observers see their effect only when the LiveData re-emits.
 */
package com.android.scanutility.db

import android.os.AsyncTask
import androidx.lifecycle.LiveData
import com.android.scanutility.models.DataScan

class ScanRepository(private val scanDao: ScanDao) {

    fun insert(data: DataScan): Long? {
        // get() blocks the calling thread until the background insert finishes, and it rethrows a
        // failure from that task wrapped in an ExecutionException.
        return insertAsyncTask(scanDao).execute(data).get()
    }

    fun getAllData(): LiveData<List<DataScan>> = scanDao.getAllData()

    fun getDataWithId(id: String): LiveData<DataScan> = scanDao.getDataWithId(id)

    /**
     * execute() queues on AsyncTask's default serial executor, so this delete runs after any tasks
     * started before it.
     */
    fun deleteAllData() {
        deleteAllAsyncTask(scanDao).execute()
    }

    fun deleteWithId(id: String) {
        deleteWithIdAsyncTask(scanDao).execute(id)
    }

    private class insertAsyncTask internal constructor(private val mAsyncTaskDao: ScanDao) : AsyncTask<DataScan, Void, Long?>() {

        override fun doInBackground(vararg params: DataScan): Long? {
            // Only the first argument is inserted, and execute is always given exactly one.
            return mAsyncTaskDao.insert(params[0])
        }
    }

    private class deleteAllAsyncTask internal constructor(private val mAsyncTaskDao: ScanDao)
        : AsyncTask<DataScan, Void, Unit>() {
        override fun doInBackground(vararg params: DataScan?) {
            mAsyncTaskDao.deleteAll()
        }
    }

    private class deleteWithIdAsyncTask internal constructor(private val mAsyncTaskDao: ScanDao) : AsyncTask<String, Void, Unit>() {
        override fun doInBackground(vararg params: String?) {
            // The id must not be null, or the task throws on its background thread.
            mAsyncTaskDao.deleteWithId(params[0]!!)
        }
    }
}
