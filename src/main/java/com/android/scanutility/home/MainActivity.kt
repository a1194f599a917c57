/*
 * Home screen that shows a fixed version label and wires three buttons to HomeNavigator methods
 * once BaseActivity has inflated the main layout. Each of those methods starts another screen
 * through that screen's newIntent factory. The ToolbarHelper overrides give the toolbar no back
 * menu and a fixed title.
 */
package com.android.scanutility.home

import android.os.Bundle
import android.widget.Button
import android.widget.TextView

import com.android.scanutility.BaseActivity
import com.android.scanutility.R
import com.android.scanutility.generate.GenerateActivity
import com.android.scanutility.helpers.ToolbarHelper
import com.android.scanutility.histories.HistoryActivity
import com.android.scanutility.scan.ScanActivity
import com.google.android.gms.ads.InterstitialAd

class MainActivity : BaseActivity(R.layout.activity_main), HomeNavigator, ToolbarHelper {

    private var mInterstitialAd: InterstitialAd? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupToolbar(this)

        val tvVersion = findViewById<TextView>(R.id.version_name)
        tvVersion.text = "VERSION : 1.1.3"

        // Each button only calls its navigation method, so a new screen can be reached from code
        // or a click in the same way.
        val btnScanQR = findViewById<Button>(R.id.scan_btn)
        btnScanQR.setOnClickListener { goScanQR() }

        val btnGenerate = findViewById<Button>(R.id.generate_btn)
        btnGenerate.setOnClickListener { goGenerate() }

        val btnHistory = findViewById<Button>(R.id.history_btn)
        btnHistory.setOnClickListener { goHistory() }
    }

    override fun hasBackMenu(): Boolean = false

    override fun toolbarTitle(): String = "ScanUtility"

    /**
     * startActivity is called without finish, so this screen stays on the back stack and Back
     * returns here.
     */
    override fun goScanQR() {
        startActivity(ScanActivity.newIntent(this))
    }

    override fun goGenerate() {
        startActivity(GenerateActivity.newIntent(this))
    }

    override fun goHistory() {
        startActivity(HistoryActivity.newIntent(this))
    }

    override fun goViewSupport() {
    }
}
