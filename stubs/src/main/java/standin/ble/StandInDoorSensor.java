package standin.ble;

import android.content.Context;

/**
 * Stands in for a door-position sensor on its Bluetooth link. It speaks the lock protocol of
 * {@link StandInLock} (the app connects to it as to a lock of the Summer 2017 service, through the
 * server's online handshake with the key it was made with, in slot 0), advertises its serial
 * number as its Bluetooth name, and keeps what set-up gives it: the handshake keys (the lock's
 * and the guest slot), the lock's address as its client (SetClientBLEAddress), its mode (the
 * DPS_SENSOR parameter: 0 disabled, 1 magnet, 2 tilt) and reboots.
 */
public class StandInDoorSensor extends StandInLock {

    public StandInDoorSensor(String serialNumber, String bluetoothAddress, byte[] factoryKey) {
        super(idFor(serialNumber), bluetoothAddress);
        this.serialNumber = serialNumber;
        this.bluetoothFirmwareVersion = "1.0.0";
        handshakeKeys.put(0, factoryKey.clone());
    }

    /** Puts the sensor within range of the phone under its serial number and offers its advertisement. */
    public StandInLockRadio onTheAir(Context context) {
        StandInLockRadio radio = StandInLockRadio.attach(context, this, serialNumber);
        radio.advertise(context);
        return radio;
    }

    /** The mode set-up wrote (DPS_SENSOR), or null. */
    public Integer mode() {
        return parameters.get("DPS_SENSOR");
    }

    /** A 16-byte id for the advertisement, made from the serial number. */
    public static String idFor(String serialNumber) {
        StringBuilder id = new StringBuilder();
        for (byte b : serialNumber.getBytes(java.nio.charset.StandardCharsets.US_ASCII)) {
            id.append(String.format("%02X", b));
        }
        while (id.length() < 32) id.append('0');
        return id.substring(0, 32);
    }
}
