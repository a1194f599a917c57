/*
 * Exercises the QR code generator screen. Text typed into the input and a click on generate draw a
 * code into the image, which is decoded with ZXing to prove it round-trips. Clearing, empty input
 * and the save dialog are checked as well. The activity is built and shown when the test instance
 * is created, and saves are counted from the insert statements Robolectric records on the content
 * resolver.
 */
package com.android.scanutility.generate

import android.content.DialogInterface
import android.graphics.drawable.BitmapDrawable
import android.provider.MediaStore
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import com.android.scanutility.R
import com.android.scanutility.TestSupport
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GenerateTest {

    private val activity = Robolectric.buildActivity(GenerateActivity::class.java).setup().visible().get()
    private val input = activity.findViewById<EditText>(R.id.input)
    private val qrCode = activity.findViewById<ImageView>(R.id.qr_code)

    private fun generate(text: String) {
        input.setText(text)
        activity.findViewById<Button>(R.id.generate).performClick()
    }

    /**
     * Counts inserts into the shared image collection over the whole test, so a later count
     * includes earlier saves.
     */
    private fun savedImages() = shadowOf(activity.contentResolver).insertStatements
            .count { it.uri == MediaStore.Images.Media.EXTERNAL_CONTENT_URI }

    @Test
    fun typedTextShowsAQrCodeThatDecodesBackAndClearKeepsIt() {
        generate("hello scan utility")

        val bitmap = (qrCode.drawable as BitmapDrawable).bitmap
        val size = activity.resources.getDimensionPixelSize(R.dimen.qrcode_size)
        assertEquals(listOf(size, size), listOf(bitmap.width, bitmap.height))
        val pixels = IntArray(size * size)
        bitmap.getPixels(pixels, 0, size, 0, 0, size, size)
        // RGBLuminanceSource reads the ARGB pixels with the bitmap's width as row length, matching
        // how getPixels filled the array above.
        val decoded = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(size, size, pixels))))
        assertEquals("hello scan utility", decoded.text)

        activity.findViewById<ImageView>(R.id.clear).performClick()
        assertEquals("", input.text.toString())
        // Same bitmap instance: clearing the text leaves the last code on screen rather than
        // redrawing or removing it.
        assertSame(bitmap, (qrCode.drawable as BitmapDrawable).bitmap)
    }

    @Test
    fun emptyInputLeavesTheImageEmpty() {
        generate("")

        assertNull(qrCode.drawable)
        assertTrue(activity.findViewById<Button>(R.id.generate).isEnabled)
    }

    @Test
    fun clickOnTheQrCodeSavesItOnOkAndNotOnCancel() {
        generate("saved code")

        qrCode.performClick()
        TestSupport.answerDialog("Save QR-Code.", DialogInterface.BUTTON_NEGATIVE)
        // Cancel must insert nothing, so the count of one after OK shows that only the second
        // answer saved.
        assertEquals(0, savedImages())
        qrCode.performClick()
        TestSupport.answerDialog("Save QR-Code.")
        assertEquals(1, savedImages())
    }
}
