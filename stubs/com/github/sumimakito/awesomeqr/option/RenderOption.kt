/*
 * Stand-in for the AwesomeQRCode library's render options (see AwesomeQrRenderer): only the
 * members that the app sets. patternScale and roundedPatterns are kept but draw nothing different.
 */
package com.github.sumimakito.awesomeqr.option

import com.github.sumimakito.awesomeqr.option.color.Color

class RenderOption {
    var content: String = ""
    var size: Int = 0
    var borderWidth: Int = 0
    var color: Color = Color()
    var patternScale: Float = 1f
    var roundedPatterns: Boolean = false
}
