package com.brabefen.ble2.kibana

/** Interface for clients invoking the XA1.2 OTA command to notify the caller of progress
 *
 */
interface OTAEventListener {

    /** This function is invoked after a command is invoked in XA1.2 OTA.
     * This function is created to receive callbacks from other modules/classes
     * for state transition and commands sent/received to stream down the log for Kibana.
     *
     * @param message Command and additional information to add to log
     */

    fun onCommandBeforeOTA(result: Boolean, message: String = "")

    /** This function is invoked after a command is invoked in XA1.2 OTA.
     * This function is created to receive callbacks from other modules/classes
     * for state transition and commands sent/received to stream down the log for Kibana.
     *
     * @param message Command and additional information to add to log
     */

    fun onImageTransferGetCurrentProgress(result: Boolean, message: String = "")

    /** This function is invoked after a command is invoked in XA1.2 OTA.
     * This function is created to receive callbacks from other modules/classes
     * for state transition and commands sent/received to stream down the log for Kibana.
     *
     * @param message Command and additional information to add to log
     */

    fun onImageTransferSendDownload(result: Boolean, message: String = "")


    /** This function is invoked after a command is invoked in XA1.2 OTA.
     * This function is created to receive callbacks from other modules/classes
     * for state transition and commands sent/received to stream down the log for Kibana.
     *
     * @param message Command and additional information to add to log
     */

    fun onImageTransferSendPrepare(result: Boolean, message: String = "")

    /** This function is invoked after a command is invoked in XA1.2 OTA.
     * This function is created to receive callbacks from other modules/classes
     * for state transition and commands sent/received to stream down the log for Kibana.
     *
     * @param message Command and additional information to add to log
     */

    fun onImageTransferDataTransfer(result: Boolean, message: String = "")

    /** This function is invoked after a command is invoked in XA1.2 OTA.
     * This function is created to receive callbacks from other modules/classes
     * for state transition and commands sent/received to stream down the log for Kibana.
     *
     * @param message Command and additional information to add to log
     */

    fun onImageTransferSignatureTransfer(result: Boolean, message: String = "")

    /** This function is invoked after a command is invoked in XA1.2 OTA.
     * This function is created to receive callbacks from other modules/classes
     * for state transition and commands sent/received to stream down the log for Kibana.
     *
     * @param message Command and additional information to add to log
     */

    fun onImageTransferVerifySignature(result: Boolean, message: String = "")

    /** This function is invoked after a command is invoked in XA1.2 OTA.
     * This function is created to receive callbacks from other modules/classes
     * for state transition and commands sent/received to stream down the log for Kibana.
     *
     * @param message Command and additional information to add to log
     */

    fun onImageTransferResume(result: Boolean, message: String = "")

    /** This function is invoked after a command is invoked in XA1.2 OTA.
     * This function is created to receive callbacks from other modules/classes
     * for state transition and commands sent/received to stream down the log for Kibana.
     *
     * @param message Command and additional information to add to log
     */

    fun onImageTransferResumeVerified(result: Boolean, message: String = "")

    /** This function is invoked after a command is invoked in XA1.2 OTA.
     * This function is created to receive callbacks from other modules/classes
     * for state transition and commands sent/received to stream down the log for Kibana.
     *
     * @param message Command and additional information to add to log
     */

    fun onOTAComplete(result: Boolean, message: String = "")
}
