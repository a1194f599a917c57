/*
 * Stand-in for the AwesomeQRCode library's colours (see AwesomeQrRenderer), as ARGB ints. auto is
 * kept but not acted on.
 */
package com.github.sumimakito.awesomeqr.option.color

class Color {
    var light: Int = 0xFFFFFFFF.toInt()
    var dark: Int = 0xFF000000.toInt()
    var background: Int = 0xFFFFFFFF.toInt()
    var auto: Boolean = false
}
