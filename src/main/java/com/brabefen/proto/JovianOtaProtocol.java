package com.brabefen.proto;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class provides the protocol for providing cross platform OTA support.
 * <p>
 *     The Jovian Protocol is shared by:
 *     <ul>
 *         <li>Jupiter
 *         <li>Europa
 *     </ul>
 * </p>
 */
public abstract class JovianOtaProtocol
{
    ////////////////////////////////////////////////////////////////////////////////////////////////
    //                MCU State Machine
    ////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * OTA report commands.
     * Use the command.name() method to get the text version for json
     */
    public static String CMD_OTA_SEND_DATA = "jupiterOtaSendData";
    /**
     * The wire value is ordinal + 1, so PREPARE_DOWNLOAD sends 1 and GET_STATE sends 9. Inserting
     * or reordering constants changes every command code.
     */
    public enum Commands {
        PREPARE_DOWNLOAD,
        DOWNLOAD,
        VERIFY,
        FINISH,
        ABORT,
        GET_PROGRESS,
        PAUSE_OTA,
        RESUME_OTA,
        GET_STATE;

        public byte getByteValue() {
            return (byte) (this.ordinal() + 1);
        }
    }

    /**
     * OTA states reported by the MCU, in the order of their response codes.
     */
    public enum States {
        /**
         * responseCodeToStartState maps codes 0 to 8 onto these constants in declaration order, so
         * keep both in step when editing.
         */
        IDLE,
        READY_FOR_DOWNLOAD,
        DATA_TRANSFER,
        VERIFIED,
        ABORTED,
        PAUSED,
        PAUSED_VERIFIED,
        SIGNATURE_TRANSFER,
        TRANSFER_COMPLETE
    }

    public static class Uuids {
        public static final UUID otaCommandCharacteristic  = UUID.fromString("bd4ac615-0b45-11e3-8ffd-0800200c9a66");
        public static final UUID otaDataCharacteristic     = UUID.fromString("bd4ac616-0b45-11e3-8ffd-0800200c9a66");
    }

    /**
     * This takes the response packet from the MCU and processes the data. It will then return a json
     * object describing the response.
     * <p>
     *     The raw packet is a byte array. The first index is always the response.
     * </p>
     * @param commandStr is the name of the command that was sent
     * @param responsePacket is the byte array packet starting with the response
     * @return JSONObject with the status and, for progress responses, the progress fields.
     */
    public static JSONObject parseResponsePacket(String commandStr, byte[] responsePacket ) throws JSONException {
        // Null or empty input is rejected here, so responsePacket[0] always exists below.
        if ((commandStr == null)||(commandStr.length()==0)) throw new IllegalArgumentException("commandStr cannot be empty");
        if ((responsePacket == null)||(responsePacket.length==0)) throw new IllegalArgumentException("responsePacket cannot be empty");
        final Map<String,Object> map = new HashMap<>();
        final byte status = responsePacket[0];
        // The status is masked to unsigned, so a byte 0xFF is reported as 255 rather than -1.
        map.put("status", status&0xFFL);
        // Send-data replies carry only the status. They return before Commands.valueOf, which
        // would throw for this name.
        if (commandStr.equals(CMD_OTA_SEND_DATA)) {
            return new JSONObject(map);
        }
        // This throws IllegalArgumentException for any name that is not a Commands constant.
        final Commands command = Commands.valueOf(commandStr);
        switch (command) {
            case PREPARE_DOWNLOAD:
            case DOWNLOAD:
            case VERIFY:
            case FINISH:
            case ABORT:
            case PAUSE_OTA:
            case RESUME_OTA:
            case GET_STATE: {
                return new JSONObject(map);
            }
            case GET_PROGRESS: {
                // A one-byte reply carries the status only. Otherwise bytes 1 to 3 hold the
                // version, 4 to 7 the sent count and 8 to 11 the CRC.
                if (responsePacket.length==1) return new JSONObject(map);
                final byte major_version = responsePacket[1];
                final byte minor_version = responsePacket[2];
                final byte patch_version = responsePacket[3];
                final byte[] bytes_sent  = Arrays.copyOfRange(responsePacket, 4, 8);
                // The value is little-endian and masked to unsigned: bytes 10 27 00 00 give 10000,
                // and FF FF FF FF gives 4294967295 rather than -1.
                final long sent_bytes = ByteBuffer.wrap(bytes_sent)
                        .order(ByteOrder.LITTLE_ENDIAN)
                        .getInt() & 0xFFFFFFFFL;
                final byte[] bytes_crc   = Arrays.copyOfRange(responsePacket, 8, 12);
                final long part_crc = ByteBuffer.wrap(bytes_crc)
                        .order(ByteOrder.LITTLE_ENDIAN).getInt() & 0xFFFFFFFFL;
                map.put("major", major_version&0xFFL);
                map.put("minor", minor_version&0xFFL);
                map.put("patch", patch_version&0xFFL);
                map.put("sent_bytes", sent_bytes);
                map.put("part_crc", part_crc);

                return new JSONObject(map);
            }
        }

        // This is reached only if a Commands constant has no case in the switch above.
        throw new IllegalArgumentException("unable to build json for response packet");
    }

    /**
     * Converts a state response code from the MCU into the State value.
     * @param packet is the state response code
     * @return a State value
     * @throws IllegalArgumentException if the code is not a known state
     */
    public static States responseCodeToStartState(int packet) throws IllegalArgumentException {
        // Codes 1 to 8 map to the state with the same ordinal, and 0 maps to IDLE. Any other
        // value, including negatives, throws.
        switch (packet) {
            case 1: return States.READY_FOR_DOWNLOAD;
            case 2: return States.DATA_TRANSFER;
            case 3: return States.VERIFIED;
            case 4: return States.ABORTED;
            case 5: return States.PAUSED;
            case 6: return States.PAUSED_VERIFIED;
            case 7: return States.SIGNATURE_TRANSFER;
            case 8: return States.TRANSFER_COMPLETE;
        }
        if (packet == 0) return States.IDLE;

        throw new IllegalArgumentException("unsupported response");
    }

}
