/*
 * Helpers shared by the screens that show scan results. checkDataFormat sorts a scanned string
 * into a label, and getIconResource turns that label into an icon. genQrCode builds render options
 * for a black-on-white code. The remaining helpers copy text to the clipboard with a toast and
 * save a view's drawing to the image store.
 */
package com.android.scanutility

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.provider.MediaStore
import android.util.Patterns
import android.view.View
import android.widget.Toast
import com.github.sumimakito.awesomeqr.option.RenderOption
import com.github.sumimakito.awesomeqr.option.color.Color

object Utils {

    /**
     * The patterns are tried in order (web address, email, phone), and the first full match wins,
     * so a string matching more than one gets the earlier label. Anything else is TEXT, and these
     * four labels are the keys getIconResource expects.
     */
    fun checkDataFormat(dataText: String): String {

        return when {
            Patterns.WEB_URL.matcher(dataText).matches() -> "WEBSITE"
            Patterns.EMAIL_ADDRESS.matcher(dataText).matches() -> "EMAIL"
            Patterns.PHONE.matcher(dataText).matches() -> "PHONE"
            else -> "TEXT"
        }
    }

    /**
     * Any label other than the three named ones, including unknown strings, gets the text document
     * icon.
     */
    fun getIconResource(textType: String): Int {
        return when (textType) {
            "WEBSITE" -> R.drawable.ic_website
            "PHONE" -> R.drawable.ic_smartphone
            "EMAIL" -> R.drawable.ic_email
            else -> R.drawable.ic_text_document
        }
    }


    /**
     * A null text becomes empty content. Size and border come from dimension resources converted
     * to whole pixels for the current screen density, and square, unscaled patterns are used.
     */
    fun genQrCode(context: Context, text: String?): RenderOption {

        val mColor = Color()
        mColor.light = android.graphics.Color.WHITE
        mColor.dark = android.graphics.Color.BLACK
        mColor.background = android.graphics.Color.WHITE
        mColor.auto = false

        val renderOption = RenderOption()
        renderOption.content = text ?: ""
        renderOption.size = context.resources.getDimensionPixelSize(R.dimen.qrcode_size)
        renderOption.borderWidth = context.resources.getDimensionPixelSize(R.dimen.size_15)
        renderOption.color = mColor
        renderOption.patternScale = 1f
        renderOption.roundedPatterns = false
        return renderOption
    }

    fun copyToClip(mContext: Context, text: String) {
        val clipboard = mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip label is fixed. Only the text is copied, and the toast confirms the copy every
        // time.
        val clip = ClipData.newPlainText("SCAN VALUE", text)
        clipboard.setPrimaryClip(clip)
        Toast.makeText(mContext, "Copy to clipboard success.", Toast.LENGTH_SHORT).show()
    }


    /**
     * Saves the view's current drawing to the device image store under the given title. Returns
     * the content URI string, or null if no bitmap was made or the insert failed.
     */
    fun getScreenShot(view: View, title: String): String? {
        // create bitmap screen capture
        view.isDrawingCacheEnabled = true
        // The copy is made while the drawing cache is still enabled, because the cache is turned
        // off on the next line.
        val screenshot: Bitmap? = Bitmap.createBitmap(view.drawingCache)
        view.isDrawingCacheEnabled = false
        return screenshot?.let {
            MediaStore.Images.Media
                    .insertImage(view.context.contentResolver, it, title, "Qr-Code was generated with Scan Utility")
        }
    }
}
