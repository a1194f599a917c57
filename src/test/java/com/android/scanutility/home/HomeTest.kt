/*
 * Starts the app as the launcher would, from the package's launch intent. It checks that the
 * intent resolves to MainActivity, that the toolbar and version texts are shown, and that each
 * home button starts its own screen.
 */
package com.android.scanutility.home

import android.widget.TextView
import com.android.scanutility.R
import com.android.scanutility.generate.GenerateActivity
import com.android.scanutility.histories.HistoryActivity
import com.android.scanutility.scan.ScanActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeTest {

    @Test
    fun launcherShowsHomeAndItsButtonsOpenEachScreen() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(MainActivity::class.java.name, launch.component!!.className)
        val activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()

        assertEquals("ScanUtility", activity.findViewById<TextView>(R.id.toolbar_title).text)
        assertEquals("VERSION : 1.1.3", activity.findViewById<TextView>(R.id.version_name).text)
        for ((button, screen) in listOf(
                R.id.scan_btn to ScanActivity::class.java,
                R.id.generate_btn to GenerateActivity::class.java,
                R.id.history_btn to HistoryActivity::class.java)) {
            activity.findViewById<TextView>(button).performClick()
            // nextStartedActivity removes the intent it returns, so each pass of the loop sees
            // only the activity its own button started.
            assertEquals(screen.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }
    }
}
