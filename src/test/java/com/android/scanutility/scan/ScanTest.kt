/*
 * Tests the scanner screen. With camera permission granted, ScanActivity hosts a ScanFragment, and
 * a result handed to that fragment stores the scan and opens its details. Stored rows are read
 * back through the DAO's LiveData with TestSupport.valueOf. The classification of content, the
 * QR/barcode label and both ways the permission can be refused are checked as well.
 */
package com.android.scanutility.scan

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import com.android.scanutility.R
import com.android.scanutility.TestSupport
import com.android.scanutility.Utils
import com.android.scanutility.db.ScanDB
import com.android.scanutility.details.DetailActivity
import me.dm7.barcodescanner.zbar.BarcodeFormat
import me.dm7.barcodescanner.zbar.Result
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ScanTest {

    private val app = RuntimeEnvironment.getApplication()
    private val dao by lazy { ScanDB.getDatabase(app).scanDao() }

    @Before
    fun resetDatabase() = TestSupport.resetDatabase()

    private fun scanScreen(): ScanActivity {
        // Granted before the activity is built; without it the screen asks for the permission and
        // adds no scanner fragment, as the permission tests show.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        return Robolectric.buildActivity(ScanActivity::class.java).setup().get()
    }

    /** Hands a result to the scanner as the camera would, and returns the screen it opens. */
    private fun scan(activity: ScanActivity, content: String): Intent {
        val scanner = activity.supportFragmentManager.findFragmentById(R.id.frame_content) as ScanFragment
        scanner.handleResult(Result().apply {
            contents = content
            barcodeFormat = BarcodeFormat.QRCODE
        })
        // This is the next activity started after the result, so a scan that started nothing would
        // return null here.
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun scannedQrCodeIsStoredAndOpensItsDetails() {
        val detail = scan(scanScreen(), "https://example.com")

        assertEquals(DetailActivity::class.java.name, detail.component!!.className)
        // The details screen is keyed by the scanned content itself.
        assertEquals("https://example.com", detail.getStringExtra("dataId"))
        val stored = TestSupport.valueOf(dao.getDataWithId("https://example.com"))
        assertEquals(listOf("https://example.com", "QR-CODE", "WEBSITE", "QRCODE"),
                listOf(stored.dataValue, stored.scanWith, stored.textType, stored.formatType))
    }

    @Test
    fun sameContentScannedAgainOpensDetailsAndKeepsOneRow() {
        val activity = scanScreen()
        scan(activity, "hello")
        // Scanning the same content again still opens details for that id, and the table ends with
        // one row.
        val again = scan(activity, "hello")

        assertEquals("hello", again.getStringExtra("dataId"))
        assertEquals(1, TestSupport.valueOf(dao.getAllData()).size)
    }

    @Test
    fun contentIsClassifiedAndOnlyQrCodeIsLabelledQrCode() {
        assertEquals("WEBSITE", Utils.checkDataFormat("www.example.com"))
        assertEquals("EMAIL", Utils.checkDataFormat("someone@example.com"))
        assertEquals("PHONE", Utils.checkDataFormat("+1 650 253 0000"))
        assertEquals("TEXT", Utils.checkDataFormat("hello world"))

        val activity = scanScreen()
        // The arguments are the format, the content and the text type; a lower-case "qrcode" still
        // gets the QR-CODE label, while EAN13 gets BARCODE.
        activity.onScanResultCallback("qrcode", "a", "TEXT")
        activity.onScanResultCallback("EAN13", "b", "TEXT")
        assertEquals("QR-CODE", TestSupport.valueOf(dao.getDataWithId("a")).scanWith)
        assertEquals("BARCODE", TestSupport.valueOf(dao.getDataWithId("b")).scanWith)
    }

    @Test
    fun withoutCameraPermissionTheScreenAsksForItAndADenialOffersTheSettings() {
        val activity = Robolectric.buildActivity(ScanActivity::class.java).setup().get()

        // With no grant, building the activity requests CAMERA at once, and the scanner fragment
        // stays absent.
        val request = shadowOf(activity).lastRequestedPermission
        assertArrayEquals(arrayOf(Manifest.permission.CAMERA), request.requestedPermissions)
        assertNull(activity.supportFragmentManager.findFragmentById(R.id.frame_content))
        // Denied for good: no rationale is shown, and the request is answered at once.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                intArrayOf(PackageManager.PERMISSION_DENIED))
        TestSupport.answerDialog("Please accept camera permission.", DialogInterface.BUTTON_NEGATIVE)
    }

    @Test
    fun onceDeclinedADialogOffersTheSettingsAndCancelLeaves() {
        // With a rationale due, the screen shows the settings dialog as soon as it starts, before
        // any permission result comes back.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true)
        val activity = Robolectric.buildActivity(ScanActivity::class.java).setup().get()

        TestSupport.answerDialog("Please accept camera permission.", DialogInterface.BUTTON_NEGATIVE)
        // Cancel closes the scanner screen.
        assertTrue(activity.isFinishing)
    }
}
