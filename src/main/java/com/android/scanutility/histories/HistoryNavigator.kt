/*
 * Lets the history screen open a scan's detail view by its id.
 */
package com.android.scanutility.histories

interface HistoryNavigator {
    fun openDetail(id: String)
}
