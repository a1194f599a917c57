/*
 * Base for activities that inflate the layout passed in and, if that layout holds a view with id
 * adView, start the ads SDK, load one ad there and pass pause, resume and destroy on to it.
 */
package com.android.scanutility

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds

abstract class BaseActivity(private val layoutRes: Int) : AppCompatActivity() {

    private var adsView: AdView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutRes)

        setupAds()
    }

    private fun setupAds() {
        // Null when the layout has no adView, which skips all ad setup and makes the lifecycle
        // calls below do nothing.
        adsView = findViewById(R.id.adView)

        adsView?.let {
            MobileAds.initialize(this)
            val adRequest = AdRequest.Builder().build()
            it.loadAd(adRequest)
        }
    }

    override fun onPause() {
        super.onPause()
        adsView?.pause()
    }

    override fun onResume() {
        super.onResume()
        adsView?.resume()
    }

    override fun onDestroy() {
        super.onDestroy()
        adsView?.destroy()
    }

}
