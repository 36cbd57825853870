/*
 * Makes a Bluetooth device on the phone's adapter answer as a keypad under Robolectric. attach
 * gives that device the keypad's name and secure service UUID, and sets up every later GATT
 * connection to pass through onNewGatt. onNewGatt ends the keypad's session, keeps the app's
 * callback, and builds the secure, OTA and device-information services. It then puts Link in place
 * of the app's callback and reports the connection. Link passes each callback on to the app from
 * one single-thread executor. Secure writes go to the keypad, and its answer packets come back as
 * notifications on the secure read characteristic. OTA writes are answered on the characteristic
 * that was written.
 */
package standin.ble;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.ParcelUuid;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

/**
 * Stands in for the radio between the phone and a {@link StandInKeypad} under Robolectric's
 * Bluetooth shadows: the keypad's secure service (write, read, OTA app info), its OTA service
 * (command, data), the Device Information Service, its advertisement (the secure service and its
 * name, "Keypad " and its serial number), the link, and the traffic on the secure
 * characteristics. The keypad's answers are notified on the secure read characteristic from the
 * radio's own thread, as a peripheral would.
 */
public class StandInKeypadRadio {

    public static final UUID SECURE_SERVICE = UUID.fromString("6C8E0E00-3B12-4C6A-9E33-3C1B5A0D7E10");
    public static final UUID SECURE_WRITE = UUID.fromString("6C8E0E01-3B12-4C6A-9E33-3C1B5A0D7E10");
    public static final UUID SECURE_READ = UUID.fromString("6C8E0E02-3B12-4C6A-9E33-3C1B5A0D7E10");
    public static final UUID OTA_APP_INFO = UUID.fromString("6C8E0E03-3B12-4C6A-9E33-3C1B5A0D7E10");
    public static final UUID OTA_SERVICE = UUID.fromString("6C8E0F00-3B12-4C6A-9E33-3C1B5A0D7E10");
    public static final UUID OTA_COMMAND = UUID.fromString("6C8E0F01-3B12-4C6A-9E33-3C1B5A0D7E10");
    public static final UUID OTA_DATA = UUID.fromString("6C8E0F02-3B12-4C6A-9E33-3C1B5A0D7E10");

    public final StandInKeypad keypad;
    public final BluetoothDevice device;
    private final ExecutorService air = Executors.newSingleThreadExecutor(r -> new Thread(r, "stand-in-keypad-radio"));
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattService secureService;

    private StandInKeypadRadio(StandInKeypad keypad, BluetoothDevice device) {
        this.keypad = keypad;
        this.device = device;
    }

    /** Puts the keypad within range of the phone's Bluetooth adapter. */
    public static StandInKeypadRadio attach(Context context, StandInKeypad keypad) {
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        adapter.enable();
        BluetoothDevice device = adapter.getRemoteDevice(keypad.bluetoothAddress);
        StandInKeypadRadio radio = new StandInKeypadRadio(keypad, device);
        ShadowBluetoothDevice shadowDevice = Shadow.extract(device);
        shadowDevice.setName(name(keypad));
        shadowDevice.setUuids(new ParcelUuid[]{new ParcelUuid(SECURE_SERVICE)});
        shadowDevice.setGattConnectionInterceptor(radio::onNewGatt);
        return radio;
    }

    private static String name(StandInKeypad keypad) {
        return "Keypad " + keypad.serialNumber;
    }

    /** Offers the keypad's advertisement to the scans running on the adapter. */
    public void advertise(Context context) {
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        ShadowBluetoothLeScanner scanner = Shadow.extract(adapter.getBluetoothLeScanner());
        scanner.addScanResult(new ScanResult(device, 0, 0, 0, 0, 0, -50, 100, parse(advertisement()), System.nanoTime()));
    }

    /** Flags, the 128-bit secure service and the keypad's name. */
    public byte[] advertisement() {
        byte[] name = name(keypad).getBytes(StandardCharsets.US_ASCII);
        ByteBuffer record = ByteBuffer.allocate(3 + 18 + 2 + name.length).order(ByteOrder.LITTLE_ENDIAN);
        record.put((byte) 2).put((byte) 0x01).put((byte) 0x06);
        record.put((byte) 17).put((byte) 0x07);
        record.putLong(SECURE_SERVICE.getLeastSignificantBits()).putLong(SECURE_SERVICE.getMostSignificantBits());
        record.put((byte) (1 + name.length)).put((byte) 0x09).put(name);
        return record.array();
    }

    private static ScanRecord parse(byte[] bytes) {
        try {
            return (ScanRecord) ScanRecord.class.getMethod("parseFromBytes", byte[].class).invoke(null, (Object) bytes);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized void onNewGatt(BluetoothGatt newGatt) {
        gatt = newGatt;
        keypad.endSession();
        ShadowBluetoothGatt shadowGatt = shadowOf(newGatt);
        app = shadowGatt.getGattCallback();
        secureService = new BluetoothGattService(SECURE_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        secureService.addCharacteristic(characteristic(SECURE_WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE | BluetoothGattCharacteristic.PROPERTY_WRITE));
        BluetoothGattCharacteristic read = characteristic(SECURE_READ, BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_INDICATE);
        secureService.addCharacteristic(read);
        secureService.addCharacteristic(characteristic(OTA_APP_INFO, BluetoothGattCharacteristic.PROPERTY_READ));
        BluetoothGattService ota = new BluetoothGattService(OTA_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic command = characteristic(OTA_COMMAND, BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        BluetoothGattCharacteristic data = characteristic(OTA_DATA, BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        ota.addCharacteristic(command);
        ota.addCharacteristic(data);
        BluetoothGattService information = new BluetoothGattService(StandInLockRadio.DEVICE_INFORMATION, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic firmware = characteristic(StandInLockRadio.FIRMWARE_REVISION, BluetoothGattCharacteristic.PROPERTY_READ);
        firmware.setValue(keypad.firmwareVersion.getBytes(StandardCharsets.US_ASCII));
        BluetoothGattCharacteristic serial = characteristic(StandInLockRadio.SERIAL_NUMBER, BluetoothGattCharacteristic.PROPERTY_READ);
        serial.setValue(keypad.serialNumber.getBytes(StandardCharsets.US_ASCII));
        information.addCharacteristic(firmware);
        information.addCharacteristic(serial);
        shadowGatt.addDiscoverableService(secureService);
        shadowGatt.addDiscoverableService(ota);
        shadowGatt.addDiscoverableService(information);
        shadowGatt.allowCharacteristicNotification(read);
        shadowGatt.allowCharacteristicNotification(command);
        shadowGatt.allowCharacteristicNotification(data);
        shadowGatt.setGattCallback(new Link());
        shadowGatt.notifyConnection(keypad.bluetoothAddress);
    }

    private static BluetoothGattCharacteristic characteristic(UUID uuid, int properties) {
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid, properties,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        characteristic.addDescriptor(new BluetoothGattDescriptor(StandInLockRadio.CLIENT_CONFIGURATION,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        return characteristic;
    }

    private void notifyApp(List<byte[]> packets) {
        for (byte[] packet : packets) {
            air.execute(() -> {
                BluetoothGattCharacteristic characteristic = secureService.getCharacteristic(SECURE_READ);
                characteristic.setValue(packet);
                app.onCharacteristicChanged(gatt, characteristic, packet.clone());
            });
        }
    }

    /** The keypad's answer to a write on its OTA service, notified on the same characteristic. */
    private void onOtaWrite(BluetoothGattCharacteristic characteristic, byte[] written) {
        UUID uuid = characteristic.getUuid();
        byte[] reply = OTA_COMMAND.equals(uuid) ? keypad.onOtaCommand(written)
                : OTA_DATA.equals(uuid) ? keypad.onOtaData(written) : null;
        if (reply != null) {
            air.execute(() -> {
                characteristic.setValue(reply);
                app.onCharacteristicChanged(gatt, characteristic, reply.clone());
            });
        }
    }

    /** Hands the app's writes to the keypad and passes the rest on from the radio's thread. */
    private class Link extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                keypad.endSession();
            }
            air.execute(() -> app.onConnectionStateChange(g, status, newState));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            air.execute(() -> app.onServicesDiscovered(g, status));
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
            air.execute(() -> app.onCharacteristicRead(g, characteristic, value, status));
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            air.execute(() -> app.onCharacteristicRead(g, characteristic, status));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            byte[] written = characteristic.getValue() == null ? new byte[0] : characteristic.getValue().clone();
            air.execute(() -> app.onCharacteristicWrite(g, characteristic, status));
            if (SECURE_WRITE.equals(characteristic.getUuid())) {
                air.execute(() -> notifyApp(keypad.onSecureWrite(written)));
            }
            onOtaWrite(characteristic, written);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            air.execute(() -> app.onDescriptorWrite(g, descriptor, status));
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            air.execute(() -> app.onMtuChanged(g, mtu, status));
        }
    }
}
