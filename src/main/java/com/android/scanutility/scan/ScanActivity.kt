/*
 * Hosts the camera scanner. On create it sets up the toolbar and ScanViewModel, then shows
 * ScanFragment only when the camera permission is held, and otherwise requests the permission or
 * offers the settings dialog. onAttachFragment registers this activity as the fragment's callback,
 * so each decoded code reaches onScanResultCallback. That method saves a DataScan through the view
 * model and opens DetailActivity for the content. Permission answers loop back into
 * requestPermission, and one lazily built dialog is reused for refusals.
 */
package com.android.scanutility.scan

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders

import com.android.scanutility.BaseActivity
import com.android.scanutility.R
import com.android.scanutility.details.DetailActivity
import com.android.scanutility.helpers.ToolbarHelper
import com.android.scanutility.models.DataScan

class ScanActivity : BaseActivity(R.layout.activity_scan), ScanFragment.ScanResultCallback,
    ToolbarHelper {
    /**
     * Request code sent with the camera request and checked in onRequestPermissionsResult to pick
     * out its answer.
     */
    val PERMISSIONS_REQUEST_CAMERA = 101

    lateinit var mViewModel: ScanViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupToolbar(this)
        // The view model is scoped to this activity and must be assigned here before any scan
        // callback can use it.
        mViewModel = ViewModelProviders.of(this).get(ScanViewModel::class.java)
        requestPermission()
    }

    /**
     * Runs for every fragment attached, including a ScanFragment the system re-adds after
     * recreation, so each new instance gets the callback.
     */
    override fun onAttachFragment(fragment: Fragment) {
        if (fragment is ScanFragment) {
            fragment.setScanResultCallback(this)
        }
    }

    override fun onScanResultCallback(format: String, content: String, textType: String) {
        // Example: format "qrcode" or "QRCODE" gives "QR-CODE"; any other format string gives
        // "BARCODE".
        val scanWith: String = if (format.equals("QRCODE", ignoreCase = true)) "QR-CODE"
        else "BARCODE"
        // Content is used as both id and value, so rescanning the same content replaces the row
        // with that primary key.
        val dataScan = DataScan(
            content,
            content,
            scanWith,
            textType,
            format,
            System.currentTimeMillis()
        )
        mViewModel.insert(dataScan)

        // Only the content is passed on, which is also the id of the row just inserted.
        startActivity(DetailActivity.newIntent(this, content))
    }


    // Shows the scanner once the camera permission is granted, otherwise asks for it
    private fun requestPermission() {
        // Below API 23 the camera permission is granted at install, so the scanner is shown at
        // once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.CAMERA
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // The rationale flag is true after an earlier plain denial, and here that case
                // opens the settings dialog instead of asking again.
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        this@ScanActivity,
                        Manifest.permission.CAMERA
                    )
                ) {
                    goApplicationSetting()
                } else {
                    // The answer comes later in onRequestPermissionsResult, and frame_content
                    // stays empty until then.
                    ActivityCompat.requestPermissions(
                        this@ScanActivity,
                        arrayOf(Manifest.permission.CAMERA),
                        PERMISSIONS_REQUEST_CAMERA
                    )
                }
            } else {
                // replace swaps out any fragment already in frame_content, so repeated checks
                // never stack two scanners.
                supportFragmentManager.beginTransaction()
                    .replace(R.id.frame_content, ScanFragment.newInstance()).commit()
            }

        } else {
            supportFragmentManager.beginTransaction()
                .replace(R.id.frame_content, ScanFragment.newInstance()).commit()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // A denial offers the settings dialog, since a request denied for good is answered at once
        // and asking again would loop; otherwise the permission is checked again.
        if (requestCode == PERMISSIONS_REQUEST_CAMERA) {
            // An empty results array gives null, not DENIED, so an interrupted request leads to
            // another check.
            if (grantResults.firstOrNull() == PackageManager.PERMISSION_DENIED) goApplicationSetting()
            else requestPermission()
        }
    }

    /**
     * Built once and reused, so repeated denials never stack dialogs.
     */
    private var mAlertDialog: AlertDialog? = null

    // Sends the user to the app's system settings to grant the camera permission
    private fun goApplicationSetting() {
        if (mAlertDialog == null) {
            val builder: AlertDialog.Builder = AlertDialog.Builder(this)
                .setTitle(getString(R.string.app_name))
                .setMessage("Please accept camera permission.")
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok) { dialog, which ->
                    val intent =
                        Intent().setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    // The package URI opens the settings page for this app itself.
                    val uri = Uri.fromParts(
                        "package",
                        packageName, null
                    )
                    intent.data = uri
                    startActivityForResult(intent, 102)
                    // Finishing here means coming back from settings does not resume this screen;
                    // a new launch runs the permission check again in onCreate.
                    finish()
                }
                .setNegativeButton(android.R.string.cancel) { dialog, which ->
                    dialog.dismiss()
                    // Cancel leaves through the normal back handling, without the scanner ever
                    // being shown.
                    onBackPressed()
                }
            builder.setCancelable(false)
            mAlertDialog = builder.create()
        }
        // Skips show when the dialog is already visible, for example when a denial result and a
        // later check both reach this method.
        if (!mAlertDialog!!.isShowing()) {
            mAlertDialog!!.show()
        }
    }

    override fun hasBackMenu(): Boolean = true


    override fun toolbarTitle(): String = "Scan QR-CODE & BARCODE"

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, ScanActivity::class.java)
        }
    }
}
