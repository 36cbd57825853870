/*
 * Checked exception that carries a numeric error code along with its message. The two defined
 * codes are 1000 for unknown and 1001 for an empty firmware file.
 */
package com.brabefen.luna.utils.errors;

public class FirmwareUpdateException extends Exception {

    public static final int ERROR_UNKNOWN = 1000;
    public static final int ERROR_EMPTY_FIRMWARE_FILE = 1001;

    public int errorCode;


    public FirmwareUpdateException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
