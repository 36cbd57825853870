/*
 * Function object for code edits: it checks each new code's format and then stores it.
 */
package com.brabefen.luna.ui.settings.accessManagement.alarmCodeOnlyUser

internal class CodeChangeListener(
    private val validatePinCodeFormat: (String) -> Unit,
    private val setPinCode: (String) -> Unit
) :
    ((String) -> Unit) {
    override fun invoke(code: String) = onCodeChanged(code)

    private fun onCodeChanged(code: String) {
        // Validation always runs before storing.
        validatePinCodeFormat(code)
        setPinCode(code)
    }
}
