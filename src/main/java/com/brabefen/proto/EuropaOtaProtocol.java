/*
 * Defines the Europa status codes for the shared Jovian OTA protocol. Each status keeps its code
 * as a byte and can be compared against a raw value.
 */
package com.brabefen.proto;

public class EuropaOtaProtocol extends JovianOtaProtocol {

    /** Status codes reported in the first byte of a response packet. */
    public enum Status {
        /** Operation succeeded. */
        OK(0x00),
        /** OTA is in progress. */
        AUG_EUR_OTA_STATUS_IN_PROGRESS(0x01),
        /**
         * From this entry on, codes run one higher than JupiterOtaProtocol's, because IN_PROGRESS
         * takes 0x01; for example, ILLEGAL_STATE is 2 there and 0x03 here.
         */
        UNSUPPORTED_COMMAND(0x02),
        /** Illegal state detected. */
        ILLEGAL_STATE(0x03),
        /** OTA verification failed. */
        VERIFICATION_FAILED(0x04),
        INVALID_IMAGE(0x05),
        INVALID_IMAGE_SIZE(0x06),
        /** More data is expected. */
        MORE_DATA(0x07),
        INVALID_APPID(0x08),
        INVALID_VERSION(0x09),
        SAME_VERSION(0x0A),
        INVALID_COMMAND(0x0B),
        MEMORY_FAILURE(0x0C),
        TOO_MUCH_DATA(0x0D),

        AUG_EUR_OTA_STATUS_VERIFICATION_PENDING(0x0E),

        AUG_EUR_OTA_STATUS_INVALID_SIGNATURE(0x0F),

        AUG_EUR_OTA_STATUS_NVMS_FAILURE(0x10),

        AUG_EUR_OTA_STATUS_IMAGE_HEADER_WRITE_FAILED(0x11),

        AUG_EUR_OTA_STATUS_PATCH_TASK_START_FAILED(0x12),

        AUG_EUR_OTA_STATUS_BSPATCH_INIT_FAILED(0x13),

        /**
         * Codes 0x14, 0x15 and 0x17 to 0x1F have no entry here.
         */
        AUG_EUR_OTA_STATUS_INSUFFICIENT_BATTERY_LEVEL_FAILED(0x16),

        AUG_EUR_OTA_STATUS_BSPATCH_BAD_DIFF_LEN(0x20),

        AUG_EUR_OTA_STATUS_BSPATCH_BAD_EXTRA_LEN(0x21),

        AUG_EUR_OTA_STATUS_BSPATCH_TOO_MUCH_DATA(0x22),

        AUG_EUR_OTA_STATUS_BSPATCH_INVALID_LEN(0x23),

        AUG_EUR_OTA_STATUS_BSPATCH_INVALID_CTRL(0x24),

        AUG_EUR_OTA_STATUS_BSPATCH_INVALID_DIFF_LEN(0x25),

        AUG_EUR_OTA_STATUS_BSPATCH_INVALID_EXTRA_LEN(0x26),

        AUG_EUR_OTA_STATUS_CONFLATE_INVALID_SOURCE(0x27),

        AUG_EUR_OTA_STATUS_CONFLATE_CANNOT_WRITE(0x28),
        ;


        private final byte byteValue;
        Status(int status) {
            // Narrowed to a byte; every code here is at most 0x28, so no code changes sign.
            byteValue = (byte)status;
        }

        public boolean isEqualTo(int value) {
            // Both sides are narrowed to a byte, so only the low eight bits count:
            // isEqualTo(0x128) matches 0x28, and the unsigned status 0x10 from parseResponsePacket
            // matches NVMS_FAILURE.
            return (byteValue == (byte)value);
        }

        public boolean isNotEqualTo(int value) {
            // Exact negation of isEqualTo, with the same low-byte comparison.
            return (byteValue != (byte)value);
        }
    }
}
