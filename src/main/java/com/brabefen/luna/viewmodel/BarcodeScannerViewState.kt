/*
 * Closed set of scanner outcomes: a scan error or two follow-on flows.
 */
package com.brabefen.luna.viewmodel

sealed class BarcodeScannerViewState {

    object Error_Scan_QR_Code : BarcodeScannerViewState()

    object Lock_Setup_flow : BarcodeScannerViewState()

    object Matrix_Module_Flow : BarcodeScannerViewState()
}
