/*
 * Checks the history list against two stored scans. Before each test the database is reset, one
 * newer and one older scan are inserted, and HistoryActivity is built and made visible so its
 * RecyclerView lays out rows. rows() waits for the adapter and the laid-out children to agree. The
 * tests then tap, long-press or clear, and check the list and the activities started.
 */
package com.android.scanutility.histories

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.scanutility.R
import com.android.scanutility.TestSupport
import com.android.scanutility.db.ScanDB
import com.android.scanutility.db.ScanRepository
import com.android.scanutility.details.DetailActivity
import com.android.scanutility.models.DataScan
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class HistoryTest {

    private lateinit var activity: HistoryActivity
    /**
     * A getter, so each use looks the view up again on the current activity.
     */
    private val list get() = activity.findViewById<RecyclerView>(R.id.recyclerView)

    @Before
    fun storeTwoScansAndOpenHistory() {
        TestSupport.resetDatabase()
        val repository = ScanRepository(ScanDB.getDatabase(RuntimeEnvironment.getApplication()).scanDao())
        // The newer scan is inserted first, so the order checked on screen comes from the time
        // field rather than from insertion order.
        repository.insert(DataScan("new", "new", "BARCODE", "TEXT", "EAN13", 2_000_000_000_000))
        repository.insert(DataScan("old", "old.example.com", "QR-CODE", "WEBSITE", "QRCODE", 1_000_000_000_000))
        activity = Robolectric.buildActivity(HistoryActivity::class.java).setup().visible().get()
    }

    private fun rows(count: Int): List<View> {
        // The adapter count changes when the data arrives, but children appear only after a later
        // layout pass, so both must match before getChildAt is used.
        TestSupport.waitFor { list.adapter!!.itemCount == count && list.childCount == count }
        return (0 until count).map { list.getChildAt(it) }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun scansShowOldestFirstAndATapOpensItsDetails() {
        val (old, new) = rows(2)

        assertEquals(listOf("old.example.com", "new"), listOf(old.text(R.id.value_txt), new.text(R.id.value_txt)))
        // Uses the default locale and time zone, so the row must format its time the same way for
        // the texts to match.
        assertEquals(SimpleDateFormat("d-MMM-yyyy HH:mm").format(Date(1_000_000_000_000)), old.text(R.id.time_txt))
        assertEquals(R.drawable.ic_website,
                shadowOf(old.findViewById<ImageView>(R.id.icon_img).drawable).createdFromResId)
        old.performClick()
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(DetailActivity::class.java.name, detail.component!!.className)
        // The extra carries the scan's id, not the value shown in the row.
        assertEquals("old", detail.getStringExtra("dataId"))
    }

    @Test
    fun longPressAndOkRemovesThatScan() {
        rows(2)[0].performLongClick()
        TestSupport.answerDialog("Remove this item.")

        assertEquals("new", rows(1)[0].text(R.id.value_txt))
    }

    @Test
    fun toolbarIconAndOkClearsTheHistoryAndIgnoresATapOnARemovedRow() {
        val row = rows(2)[0]
        val icon = activity.findViewById<ImageView>(R.id.toolbar_right_menu)
        assertEquals(R.drawable.ic_delete_black_24dp, shadowOf(icon.drawable).createdFromResId)
        icon.performClick()
        TestSupport.answerDialog("Clear your history.")

        rows(0)
        // row is the view captured before the clear; once the list is empty, a click on it must
        // start nothing.
        row.performClick()
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
