package com.android.scanutility

import android.app.Dialog
import android.content.DialogInterface
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.android.scanutility.db.ScanDB
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

object TestSupport {

    /**
     * ScanDB keeps its instance in a static field, and so does the view models' factory its
     * Application, while each test gets a new Application.
     */
    fun resetDatabase() {
        for ((type, field) in listOf(ScanDB::class.java to "INSTANCE",
                ViewModelProvider.AndroidViewModelFactory::class.java to "sInstance")) {
            type.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
    }

    /** Room works on its own threads and posts to the main looper: idle it until [done], for 10 s at most. */
    fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(5)
        }
    }

    /** The first value that [data] emits other than null. */
    fun <T> valueOf(data: LiveData<T>): T {
        var value: T? = null
        val observer = Observer<T> { value = it }
        data.observeForever(observer)
        waitFor { value != null }
        data.removeObserver(observer)
        return value!!
    }

    /** Checks the message of the dialog on screen and clicks its [button]. */
    fun answerDialog(message: String, button: Int = DialogInterface.BUTTON_POSITIVE) {
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        assertEquals(message, dialog.findViewById<TextView>(android.R.id.message).text.toString())
        (dialog as AlertDialog).getButton(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
