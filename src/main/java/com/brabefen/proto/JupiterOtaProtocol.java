package com.brabefen.proto;

/**
 * Jupiter codes run from 0 to 11 and include no in-progress code. For example, 2 is ILLEGAL_STATE
 * here but UNSUPPORTED_COMMAND in EuropaOtaProtocol.
 */
public class JupiterOtaProtocol extends JovianOtaProtocol {

    /** Status codes reported in the first byte of a response packet. */
    public enum Status {
        /** Operation succeeded. */
        OK(0),
        /** Unknown command. */
        UNSUPPORTED_COMMAND(1),
        /** Illegal state detected. */
        ILLEGAL_STATE(2),
        /** OTA verification failed. */
        VERIFICATION_FAILED(3),
        INVALID_IMAGE(4),
        INVALID_IMAGE_SIZE(5),
        /** More data is expected. */
        MORE_DATA(6),
        INVALID_APPID(7),
        INVALID_VERSION(8),
        INVALID_COMMAND(9),
        MEMORY_FAILURE(10),
        TOO_MUCH_DATA(11);

        private final byte byteValue;
        Status(int status) {
            byteValue = (byte)status;
        }
        /**
         * This uses the same byte narrowing as Europa, so a signed response byte compares
         * directly.
         */
        public boolean isEqualTo(int value) {
            return (byteValue == (byte)value);
        }
        public boolean isNotEqualTo(int value) {
            return (byteValue != (byte)value);
        }
    }
}
