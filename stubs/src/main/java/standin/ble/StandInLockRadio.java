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
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.ParcelUuid;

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
 * Stands in for the radio between the phone and a {@link StandInLock} under Robolectric's
 * Bluetooth shadows: the lock's GATT services (the lock service of the Summer 2017 generation,
 * 0xFE24, with its OTA command and data characteristics, and the Device Information Service), its advertisement, the link, and the traffic on
 * its characteristics.
 * <p>
 * When the app connects to the lock's address, the radio answers the connection, offers the
 * services for discovery, lets the app subscribe, passes each packet the app writes to the lock,
 * and notifies the lock's answers on the matching read characteristic from its own thread, as a
 * peripheral would.
 */
public class StandInLockRadio {

    public static final UUID LOCK_SERVICE = UUID.fromString("0000FE24-0000-1000-8000-00805F9B34FB");
    public static final UUID WRITE = UUID.fromString("BD4AC611-0B45-11E3-8FFD-0800200C9A66");
    public static final UUID READ = UUID.fromString("BD4AC612-0B45-11E3-8FFD-0800200C9A66");
    public static final UUID SECURITY_WRITE = UUID.fromString("BD4AC613-0B45-11E3-8FFD-0800200C9A66");
    public static final UUID SECURITY_READ = UUID.fromString("BD4AC614-0B45-11E3-8FFD-0800200C9A66");
    public static final UUID DEVICE_INFORMATION = UUID.fromString("0000180A-0000-1000-8000-00805F9B34FB");
    public static final UUID FIRMWARE_REVISION = UUID.fromString("00002A26-0000-1000-8000-00805F9B34FB");
    public static final UUID SERIAL_NUMBER = UUID.fromString("00002A25-0000-1000-8000-00805F9B34FB");
    public static final UUID OTA_COMMAND = UUID.fromString("BD4AC615-0B45-11E3-8FFD-0800200C9A66");
    public static final UUID OTA_DATA = UUID.fromString("BD4AC616-0B45-11E3-8FFD-0800200C9A66");
    public static final UUID CLIENT_CONFIGURATION = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * The manufacturer id under which the lock advertises its id (after two bytes).
     */
    public static final int MANUFACTURER_ID = 22;

    public final StandInLock lock;
    public final BluetoothDevice device;
    private final ExecutorService air = Executors.newSingleThreadExecutor(r -> new Thread(r, "stand-in-lock-radio"));
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattService lockService;

    private StandInLockRadio(StandInLock lock, BluetoothDevice device) {
        this.lock = lock;
        this.device = device;
    }

    /**
     * Puts the lock within range of the phone's Bluetooth adapter.
     */
    public static StandInLockRadio attach(Context context, StandInLock lock) {
        return attach(context, lock, "Lock " + lock.serialNumber);
    }

    /**
     * Puts the device within range under the given Bluetooth name (a door-position sensor
     * advertises its serial number as its name).
     */
    public static StandInLockRadio attach(Context context, StandInLock lock, String name) {
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        adapter.enable();
        BluetoothDevice device = adapter.getRemoteDevice(lock.bluetoothAddress);
        StandInLockRadio radio = new StandInLockRadio(lock, device);
        ShadowBluetoothDevice shadowDevice = Shadow.extract(device);
        shadowDevice.setName(name);
        shadowDevice.setUuids(new ParcelUuid[]{new ParcelUuid(LOCK_SERVICE)});
        shadowDevice.setGattConnectionInterceptor(radio::onNewGatt);
        return radio;
    }

    /**
     * Offers the lock's advertisement to the scans running on the adapter.
     */
    public void advertise(Context context) {
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        ShadowBluetoothLeScanner scanner = Shadow.extract(adapter.getBluetoothLeScanner());
        scanner.addScanResult(new ScanResult(device, 0, 0, 0, 0, 0, -55, 100,
                android.bluetooth.le.ScanRecord.class.cast(parseScanRecord(advertisement())), System.nanoTime()));
    }

    /**
     * Flags, the 16-bit lock service and the manufacturer data carrying the lock id.
     */
    public byte[] advertisement() {
        byte[] id = hexToBytes(lock.lockId);
        byte[] record = new byte[3 + 4 + 2 + 2 + 2 + id.length];
        int i = 0;
        record[i++] = 2; record[i++] = 0x01; record[i++] = 0x06;
        record[i++] = 3; record[i++] = 0x03; record[i++] = 0x24; record[i++] = (byte) 0xFE;
        record[i++] = (byte) (1 + 2 + 2 + id.length); record[i++] = (byte) 0xFF;
        record[i++] = (byte) MANUFACTURER_ID; record[i++] = 0;
        record[i++] = 0; record[i++] = 0;
        System.arraycopy(id, 0, record, i, id.length);
        return record;
    }

    private static Object parseScanRecord(byte[] bytes) {
        try {
            return android.bluetooth.le.ScanRecord.class.getMethod("parseFromBytes", byte[].class).invoke(null, (Object) bytes);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized void onNewGatt(BluetoothGatt newGatt) {
        gatt = newGatt;
        lock.endSession();
        ShadowBluetoothGatt shadowGatt = shadowOf(newGatt);
        app = shadowGatt.getGattCallback();
        lockService = new BluetoothGattService(LOCK_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        lockService.addCharacteristic(characteristic(WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE | BluetoothGattCharacteristic.PROPERTY_WRITE));
        lockService.addCharacteristic(characteristic(SECURITY_WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE));
        BluetoothGattCharacteristic read = characteristic(READ, BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_INDICATE);
        BluetoothGattCharacteristic securityRead = characteristic(SECURITY_READ, BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_INDICATE);
        lockService.addCharacteristic(read);
        lockService.addCharacteristic(securityRead);
        int ota = BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE | BluetoothGattCharacteristic.PROPERTY_NOTIFY;
        BluetoothGattCharacteristic otaCommand = characteristic(OTA_COMMAND, ota);
        BluetoothGattCharacteristic otaData = characteristic(OTA_DATA, ota);
        lockService.addCharacteristic(otaCommand);
        lockService.addCharacteristic(otaData);
        BluetoothGattService information = new BluetoothGattService(DEVICE_INFORMATION, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic firmware = characteristic(FIRMWARE_REVISION, BluetoothGattCharacteristic.PROPERTY_READ);
        firmware.setValue(lock.bluetoothFirmwareVersion.getBytes(StandardCharsets.US_ASCII));
        BluetoothGattCharacteristic serial = characteristic(SERIAL_NUMBER, BluetoothGattCharacteristic.PROPERTY_READ);
        serial.setValue(lock.serialNumber.getBytes(StandardCharsets.US_ASCII));
        information.addCharacteristic(firmware);
        information.addCharacteristic(serial);
        shadowGatt.addDiscoverableService(lockService);
        shadowGatt.addDiscoverableService(information);
        shadowGatt.allowCharacteristicNotification(read);
        shadowGatt.allowCharacteristicNotification(securityRead);
        shadowGatt.allowCharacteristicNotification(otaCommand);
        shadowGatt.allowCharacteristicNotification(otaData);
        shadowGatt.setGattCallback(new Link());
        shadowGatt.notifyConnection(lock.bluetoothAddress);
    }

    private static BluetoothGattCharacteristic characteristic(UUID uuid, int properties) {
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid, properties,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        characteristic.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIGURATION,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        return characteristic;
    }

    private void indicate(UUID characteristicUuid, List<byte[]> packets) {
        for (byte[] packet : packets) {
            air.execute(() -> {
                BluetoothGattCharacteristic characteristic = lockService.getCharacteristic(characteristicUuid);
                characteristic.setValue(packet);
                app.onCharacteristicChanged(gatt, characteristic, packet.clone());
            });
        }
    }

    /**
     * Sits between the Bluetooth stack and the app's callback: hands the app's writes to the lock
     * and passes everything on from the radio's own thread, as the Bluetooth stack calls back from
     * its binder thread, never from inside the app's call.
     */
    private class Link extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // The link drops after the packets already written have reached the lock: the
                // stack confirmed them before the app asked to disconnect.
                air.execute(lock::endSession);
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
            if (WRITE.equals(characteristic.getUuid())) {
                air.execute(() -> indicate(READ, lock.onDataWrite(written)));
            } else if (SECURITY_WRITE.equals(characteristic.getUuid())) {
                air.execute(() -> indicate(SECURITY_READ, lock.onSecurityWrite(written)));
            } else if (OTA_COMMAND.equals(characteristic.getUuid())) {
                air.execute(() -> indicate(OTA_COMMAND, lock.onOtaCommand(written)));
            } else if (OTA_DATA.equals(characteristic.getUuid())) {
                air.execute(() -> indicate(OTA_DATA, lock.onOtaData(written)));
            }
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

    static byte[] hexToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
