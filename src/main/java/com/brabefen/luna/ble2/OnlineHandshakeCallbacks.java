/*
 * Gives the BLE encryption layer two things: server round trips for the online handshake, and a
 * per-lock choice between online-only and prefer-offline handshakes. beginSecureConnection and
 * finalizeSecureConnection relay to BrabeFenAPIClient and reshape its responses into the byte and
 * int arrays the interfaces expect. getHandshakeStrategy reads the current user, the lock stored
 * in LockRepository, and the firmware-update and force-offline flags. getInstance caches one
 * instance in a static field.
 */
package com.brabefen.luna.ble2;

import androidx.annotation.Nullable;

import com.brabefen.ble2.BrabeFenEncryption;
import com.brabefen.ble2.AbstractFirmwareUpdateTask;
import com.brabefen.luna.Injector;
import com.brabefen.luna.constants.Prefs;
import com.brabefen.luna.model.Lock;
import com.brabefen.luna.model.Role;
import com.brabefen.luna.model.User;
import com.brabefen.luna.network.http.BrabeFenAPIClient;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.utils.BrabeFenUtils;
import com.brabefen.util.Data;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class OnlineHandshakeCallbacks implements BrabeFenEncryption.HttpInterface, BrabeFenEncryption.HandshakeSelector {

    public static final Logger log = LoggerFactory.getLogger(OnlineHandshakeCallbacks.class);

    /**
     * Null until the first getInstance call, which fills it from the app entry point.
     */
    public static OnlineHandshakeCallbacks instance;

    public final LockRepository lockRepository;

    @Inject
    public OnlineHandshakeCallbacks(LockRepository lockRepository) {
        this.lockRepository = lockRepository;
    }

    public static OnlineHandshakeCallbacks getInstance() {
        // Locking on the class object stops two first callers from both fetching and assigning the
        // instance.
        synchronized (OnlineHandshakeCallbacks.class) {
            if (instance == null) {
                instance = Injector.getAppEntryPoint().onlineHandshakeCallbacks();
            }
        }
        return instance;
    }

    @Override
    public byte[] beginSecureConnection(String macAddress, int numRetries, int delay, @Nullable String softwareVersion) {
        // The server's packet arrives as a hex string and is converted to raw bytes before
        // returning.
        return Data.hexToBytes(BrabeFenAPIClient.beginSecureConnectionAndWait(macAddress, numRetries, delay,
                softwareVersion).packet);
    }

    @Override
    public int[] finalizeSecureConnection(String macAddress, byte[] responsePacket){
        BrabeFenAPIClient.FinalizeSecureConnectionResponse resp = BrabeFenAPIClient.finalizeSecureConnectionAndWait(macAddress, responsePacket);
        // Index order is fixed: 0 is lRand1, 1 is lRand2, 2 is slot, each cast to int.
        return new int[]{(int) resp.lRand1, (int) resp.lRand2, (int) resp.slot};
    }

    @Override
    public BrabeFenEncryption.HandshakeType getHandshakeStrategy(String macAddress) throws InterruptedException {
        // Starts as OnlineOnly, so every early return below (no user, no stored lock, update in
        // progress) falls back to the online path.
        BrabeFenEncryption.HandshakeType result = BrabeFenEncryption.HandshakeType.OnlineOnly;
        if(macAddress == null) {
            throw new IllegalArgumentException("lockId is null");
        } else {
            User user = User.currentUser();
            if (user == null) {
                log.warn("currentUser is null inside getHandshakeStrategy");
                return result;
            } else {
                Lock lock = lockRepository.lockFromDB(macAddress);
                if (lock == null) {
                    log.warn("Lock object is null for lockId {} inside getHandshakeStrategy", BrabeFenUtils.idLogHash(macAddress));
                    return result;
                } else {
                    // Null capabilities skip this branch and fall through to the role check.
                    if(lock.getCapabilities() != null && lock.getCapabilities().isFirstAugustLock()
                            && AbstractFirmwareUpdateTask.isUpdateInProgress()){
                        // Helios firmware update in progress needs to use online-only path
                        // or firmware update fails.
                        if(!Prefs.getForceOffline()){
                            log.info("a Helios firmware update is in progress");
                            return result;
                        } else {
                            log.error("firmware update will fail if offline keys are used.  Go to Developer settings and disable \"Force Offline Keys\"");
                            throw new IllegalStateException("firmware update will fail if offline keys are used");
                        }

                    } else {
                        Role role = user.userRoleForLock(lock);
                        // PreferOffline needs all three: a known role, that role equal to OWNER,
                        // and a synced handshake key. An owner whose key is not yet synced still
                        // gets OnlineOnly.
                        if (role != null && role.equals(Role.OWNER) && lock.isHandshakeKeySynced()) {
                            result = BrabeFenEncryption.HandshakeType.PreferOffline;
                        } else {
                            // A null role only logs, and the result stays OnlineOnly.
                            if(role == null) {
                                log.warn("Role is null for lockId {} inside getHandshakeStrategy", BrabeFenUtils.idLogHash(macAddress));
                            }
                        }
                        return result;
                    }
                }
            }
        }
    }
}
