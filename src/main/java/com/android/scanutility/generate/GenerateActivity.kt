/*
 * Turns the text typed into the input field into a QR code image and lets the user save it.
 * generate reads the field, renders with AwesomeQrRenderer using options from Utils.genQrCode,
 * then shows the bitmap or a failure toast. Empty input does nothing. Tapping the image asks for
 * confirmation before handing the image view and the current input text to Utils.getScreenShot.
 * The clear button empties only the field and leaves any shown image in place.
 */
package com.android.scanutility.generate

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.android.scanutility.BaseActivity
import com.android.scanutility.R
import com.android.scanutility.Utils
import com.android.scanutility.helpers.ToolbarHelper
import com.github.sumimakito.awesomeqr.AwesomeQrRenderer

class GenerateActivity : BaseActivity(R.layout.activity_generate), ToolbarHelper {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupToolbar(this)
        findViewById<Button>(R.id.generate).setOnClickListener {
            generate()
        }
        // The dialog opens even before anything has been generated.
        findViewById<ImageView>(R.id.qr_code).setOnClickListener { saveToGallery() }
        findViewById<ImageView>(R.id.clear).setOnClickListener {
            findViewById<EditText>(R.id.input).setText("")
        }
    }

    override fun hasBackMenu() = true

    override fun toolbarTitle() = "Generate QR-CODE"

    private fun generate() {
        val input = findViewById<EditText>(R.id.input)
        val content = input.text.toString()
        if (content.isNotEmpty()) {
            // The render runs between the two indicator calls, and the button is re-enabled
            // whether or not a bitmap came back.
            loadingIndicator(true)
            val renderResult = AwesomeQrRenderer
                    .render(Utils.genQrCode(this@GenerateActivity, content))
            loadingIndicator(false)
            if (renderResult.bitmap != null) {
                findViewById<ImageView>(R.id.qr_code).setImageBitmap(renderResult.bitmap)
            } else {
                Toast.makeText(this, "Generate fail.", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun saveToGallery() {
        AlertDialog.Builder(this)
                .setMessage("Save QR-Code.")
                .setPositiveButton("OK") { _, _ ->
                    val source = findViewById<ImageView>(R.id.qr_code)
                    // This text is read when OK is pressed. If the field was edited or cleared
                    // after generating, it can differ from the content encoded in the image.
                    Utils.getScreenShot(source, findViewById<EditText>(R.id.input).text.toString())
                }
                .setNegativeButton("Cancel", null)
                .create()
                .show()
    }

    /**
     * True means loading: the generate button is disabled and the progress bar shown. False
     * restores both.
     */
    private fun loadingIndicator(setLoaded: Boolean) {
        if (setLoaded) {
            findViewById<Button>(R.id.generate).isEnabled = false
            findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
        } else {
            findViewById<Button>(R.id.generate).isEnabled = true
            findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
        }
    }

    companion object {
        fun newIntent(context: Context) = Intent(context, GenerateActivity::class.java)
    }
}
