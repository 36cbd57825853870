/*
 * Names the two flows a QR scan can belong to.
 */
package com.brabefen.luna.utils

enum class QRScanFlowType{
    MATRIX_MODULE_FLOW,
    SMART_LOCK_FLOW
}
