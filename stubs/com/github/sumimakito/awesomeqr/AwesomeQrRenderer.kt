/*
 * Stand-in for the AwesomeQRCode library, which no registry reachable here serves: only the members
 * that the app calls. ZXing encodes the option's content; the modules are drawn into a bitmap of the
 * option's size, inside a border of its border width, in its dark and light colours.
 */
package com.github.sumimakito.awesomeqr

import android.graphics.Bitmap
import com.github.sumimakito.awesomeqr.option.RenderOption
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter

object AwesomeQrRenderer {

    class RenderResult(val bitmap: Bitmap?)

    /**
     * The bitmap is null when the content cannot be encoded.
     */
    fun render(option: RenderOption): RenderResult {
        val matrix = try {
            QRCodeWriter().encode(option.content, BarcodeFormat.QR_CODE, 0, 0,
                    mapOf(EncodeHintType.MARGIN to 0))
        } catch (e: WriterException) {
            return RenderResult(null)
        }
        val bitmap = Bitmap.createBitmap(option.size, option.size, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(option.color.background)
        val inner = option.size - 2 * option.borderWidth
        for (y in 0 until inner) {
            for (x in 0 until inner) {
                val dark = matrix.get(x * matrix.width / inner, y * matrix.height / inner)
                bitmap.setPixel(option.borderWidth + x, option.borderWidth + y,
                        if (dark) option.color.dark else option.color.light)
            }
        }
        return RenderResult(bitmap)
    }
}
