/*
 * Drives the scan details screen against a real Room database. Each test stores a scan through the
 * repository, opens DetailActivity for its id and waits until the stored value reaches the screen.
 * It then checks the labels, the icon, and the copy and open buttons. The database singleton is
 * cleared before every test, and opened() builds on details() to return the intent that the open
 * button started.
 */
package com.android.scanutility.details

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.android.scanutility.R
import com.android.scanutility.TestSupport
import com.android.scanutility.db.ScanDB
import com.android.scanutility.db.ScanRepository
import com.android.scanutility.models.DataScan
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DetailTest {

    private val app = RuntimeEnvironment.getApplication()
    private val repository by lazy { ScanRepository(ScanDB.getDatabase(app).scanDao()) }

    @Before
    fun resetDatabase() = TestSupport.resetDatabase()

    /** Stores a scan of [value] and opens its details as the history and the scanner do. */
    private fun details(value: String, textType: String): DetailActivity {
        // The first argument is the id the screen is opened with and the second the value it
        // shows; both are the value here, so the id passed to newIntent finds this row.
        repository.insert(DataScan(value, value, "QR-CODE", textType, "QRCODE", 0))
        val activity = Robolectric.buildActivity(DetailActivity::class.java,
                DetailActivity.newIntent(app, value)).setup().get()
        // The screen fills its views only once the row arrives from the database, so returning
        // earlier would leave the text views without the stored value.
        TestSupport.waitFor { activity.findViewById<TextView>(R.id.value).text.toString() == value }
        return activity
    }

    private fun opened(value: String, textType: String): Intent {
        val activity = details(value, textType)
        activity.findViewById<View>(R.id.open).performClick()
        // Robolectric removes the intent it returns, so each call sees only the activity that this
        // click started.
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun showsTheStoredScanAndCopiesItsValue() {
        val activity = details("someone@example.com", "EMAIL")

        // name_txt shows the text type, type_txt the format and with_txt the scanner label,
        // following the argument order used in details().
        assertEquals(listOf("EMAIL", "QRCODE", "QR-CODE"),
                listOf(R.id.name_txt, R.id.type_txt, R.id.with_txt)
                        .map { activity.findViewById<TextView>(it).text.toString() })
        assertEquals(R.drawable.ic_email,
                shadowOf(activity.findViewById<ImageView>(R.id.type_img).drawable).createdFromResId)
        activity.findViewById<View>(R.id.copy).performClick()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("someone@example.com", clipboard.primaryClip!!.getItemAt(0).text)
        assertEquals("Copy to clipboard success.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun openViewsTheAddressDialsThePhoneAndMailsTheAddress() {
        for ((scan, action, uri) in listOf(
                Triple("www.example.com" to "WEBSITE", Intent.ACTION_VIEW, "http://www.example.com"),
                Triple("0123456789" to "PHONE", Intent.ACTION_DIAL, "tel:0123456789"),
                Triple("someone@example.com" to "EMAIL", Intent.ACTION_VIEW, "mailto:someone@example.com"))) {
            val intent = opened(scan.first, scan.second)
            assertEquals(action to uri, intent.action to intent.dataString)
        }
        assertArrayEquals(arrayOf("someone@example.com"),
                opened("someone@example.com", "EMAIL").getStringArrayExtra(Intent.EXTRA_EMAIL))
    }

    @Test
    fun aScanDeletedWhileShownLeavesItsDetailsOnScreen() {
        val activity = details("gone", "TEXT")
        repository.deleteWithId("gone")
        // waitFor keeps idling the main looper until half a second has passed, so any update
        // pushed by the deletion has had time to reach the screen before the check.
        val end = System.currentTimeMillis() + 500
        TestSupport.waitFor { System.currentTimeMillis() > end }

        assertEquals("gone", activity.findViewById<TextView>(R.id.value).text.toString())
    }

    @Test
    fun textHidesTheOpenButton() {
        assertEquals(View.GONE, details("hello world", "TEXT").findViewById<View>(R.id.open).visibility)
    }
}
