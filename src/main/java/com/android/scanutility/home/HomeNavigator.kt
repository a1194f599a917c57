/*
 * Declares the four home-screen navigation actions that MainActivity implements.
 */
package com.android.scanutility.home

interface HomeNavigator {
    fun goScanQR()
    fun goGenerate()
    fun goHistory()
    fun goViewSupport()
}
