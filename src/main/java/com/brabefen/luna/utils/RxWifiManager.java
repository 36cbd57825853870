/*
 * Wraps Android Wi-Fi and connectivity APIs in RxJava types. Scans, connection waits, network
 * requests and current-network lookups each register a BroadcastReceiver or NetworkCallback when
 * subscribed, and remove it through the emitter's disposable or cancellable when the stream ends
 * or is disposed. The nested RxNetworkCallback runs in one of two modes, chosen by its
 * constructor: an API 31+ WifiInfo lookup, or an SSID-matched network request. Small public static
 * helpers serve as the lambda bodies of these chains, and getLogger shares the logger with the
 * receiver classes.
 */
package com.brabefen.luna.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.TransportInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;
import androidx.annotation.RequiresPermission;

import com.brabefen.luna.Luna;
import com.brabefen.luna.network.http.BrabeFenAPIRestAdapter;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeSource;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RxWifiManager {


  public static final Logger log = LoggerFactory.getLogger(RxWifiManager.class);

  /**
   * Nothing happens until subscription, when reconnectToNetwork switches the device to networkId.
   * The result is the first connectivity NetworkInfo, passed on only if its extra info matches
   * ssid.
   */
  public static Maybe<NetworkInfo> connectToNetwork(final int networkId, final String ssid,
                                                    final Context context) {
    return waitUntilConnected(context, ssid, false)
            .doOnSubscribe(disposable -> reconnectToNetwork(context, networkId, disposable));
  }

  /**
   * A null context comes back as an error Completable rather than being thrown, and the disconnect
   * itself runs on each subscription, not when this method is called.
   */
  public static Completable disconnectFromWifi(final Context context) {
    if (context == null)
      return Completable.error(new IllegalArgumentException("Param context cannot be null"));
    final Context appContext = context.getApplicationContext();
    final WifiManager wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
    return Completable.fromAction(wifiManager::disconnect);
  }

  /**
   * Returns the {@link WifiInfo} of the currently connected network.
   */
  public static Single<WifiInfo> getCurrentNetwork(final Context context) {
    if (context != null) {
      if (KtExtensionsKt.isWifiEnabledAndConnected(context)) {
        // On API 31+ the WifiInfo is read from network capabilities through a callback, bounded by
        // a 5-second timeout; older versions read WifiManager's connection info directly.
        if (Build.VERSION.SDK_INT >= (Build.VERSION_CODES.S)) {
          log.debug("The build version is {}, above {}, get WifiInfo by 'ConnectivityManager' ", Build.VERSION.SDK_INT,
                  Build.VERSION_CODES.S);
          return observeWifiInfoApi31(context)
                  .timeout(5, TimeUnit.SECONDS);
        } else {
          log.debug("The build version is {}, below {}, get WifiInfo by 'WifiManager' ", Build.VERSION.SDK_INT,
                  Build.VERSION_CODES.S);
          // Single.just evaluates its argument now, so the WifiInfo is read when this method runs
          // and every subscriber receives that same snapshot.
          return Single.just(((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo());
        }
      }
      // Reached when the Wi-Fi check fails, carrying code WIFI_DISABLED.
      return Single.error(new RxWifiManagerError("WiFi is disabled or not connected", RxWifiManagerError.WIFI_DISABLED));
    }
    return Single.error(new IllegalArgumentException("Parameter \"context\" cannot be null"));
  }

  /**
   * Registers a Wi-Fi-only callback whose first capabilities update completes the Single with its
   * WifiInfo, or fails it when the transport info is another type. The cancellable removes the
   * callback on dispose and again after the terminal event, so removal must tolerate an
   * already-removed callback.
   */
  @RequiresApi(api = Build.VERSION_CODES.S)
  @RequiresPermission("android.permission.ACCESS_NETWORK_STATE")
  public static Single<WifiInfo> observeWifiInfoApi31(Context context) {
    return Single.create(sub -> {
      final NetworkRequest.Builder builder = new NetworkRequest.Builder();
      final NetworkRequest networkRequest = builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build();
      final ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      final RxNetworkCallback callback = new RxNetworkCallback(conn, sub);
      conn.registerNetworkCallback(networkRequest, callback);
      sub.setCancellable(() -> unregisterCallbackSafely(conn, callback));
    });
  }

  /**
   * ConnectivityManager throws IllegalArgumentException for a callback that is not registered.
   * Both the callback's own removal after emitting and the emitter's cancellable can reach here,
   * so the second call is only logged.
   */
  private static void unregisterCallbackSafely(ConnectivityManager conn, ConnectivityManager.NetworkCallback callback) {
    try {
      conn.unregisterNetworkCallback(callback);
    } catch (IllegalArgumentException ex) {
      log.debug("Network callback was already unregistered");
    }
  }

  /**
   * Answers from the active network's NetworkInfo: false for a null context, when there is no
   * active network, or when that network is not connected.
   */
  public static boolean hasInternet(final Context context) {
    if (context == null) {
      log.error("Context cannot be null:- Access this method with context");
      return false;
    }
    final Context appContext = context.getApplicationContext();
    final ConnectivityManager connectivityManager =
            (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = connectivityManager.getActiveNetworkInfo();
    return info != null && info.isConnected();
  }

  /**
   * Checks whether the API host answers a single ping within 500 ms.
   *
   * @return true if the ping process finished with exit code 0 in time
   */
  public static boolean isWiFiActive() {
    Process mIpAddrProcess = null;
    ProcessWaiter mWaiter = null;
    try {
      // The ping target is the host of the API root URL; a malformed root raises
      // MalformedURLException, which is an IOException and is caught below.
      mIpAddrProcess = Runtime.getRuntime().exec(
              String.format("ping -c 1 %s", new URL(BrabeFenAPIRestAdapter.getApiRoot()).getHost()));
      mWaiter = new ProcessWaiter(mIpAddrProcess);
      mWaiter.start();
      // waitFor runs on the waiter thread so that join can cap the wait at 500 ms; if ping hasn't
      // exited by then, exitCode is still null and the result is false.
      mWaiter.join(500);
      return mWaiter.getExitCode() != null && (mWaiter.getExitCode() == 0);
    } catch (InterruptedException ex) {
      // Stops the waiter, then restores this thread's interrupt flag so code further up the stack
      // still sees the interruption.
      if (mWaiter != null)
        mWaiter.interrupt();
      Thread.currentThread().interrupt();
      log.error("Failed Check Wifi Active", ex);
    } catch (IOException | NullPointerException | IllegalArgumentException ex) {
      log.error("Failed Check Wifi Active", ex);
    } finally {
      // Runs on every path, including a timeout where ping may still be running.
      if (mIpAddrProcess != null)
        mIpAddrProcess.destroy();
    }
    return false;
  }

  public static Logger getLogger() {
    return log;
  }

  /**
   * Scans for available WiFi networks. The Single will be notified only once.
   *
   * @param context Context that will be used for scanning
   * @return Single that will be passed with ScanResult list in case of success
   */
  public static Single<List<ScanResult>> scanNetworks(Context context) {
    if (context == null) {
      return Single.error(new IllegalArgumentException("Parameter \"context\" cannot be null"));
    }
    final Context applicationContext = context.getApplicationContext();
    final WifiManager wifiManager =
            (WifiManager) applicationContext.getSystemService(Context.WIFI_SERVICE);
    // A null WifiManager or disabled Wi-Fi fails at once with WIFI_DISABLED, without registering a
    // receiver or starting a scan.
    if (wifiManager != null && wifiManager.isWifiEnabled()) {
      return Single.create(
              notifier -> startWifiScan(wifiManager, context, notifier));
    } else {
      return Single.error(
              new RxWifiManagerError("WiFi is disabled", RxWifiManagerError.WIFI_DISABLED));
    }
  }

  public static void startWifiScan(final WifiManager wifiManager, final Context context,
                                   final SingleEmitter<? super List<ScanResult>> notifier) throws Exception {
    // The receiver is registered before startScan so that the results broadcast from this scan
    // reaches it.
    final ScanResultsReceiver scanResultsReceiver =
            new ScanResultsReceiver(wifiManager, notifier);

    final IntentFilter intentFilter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
    context.registerReceiver(scanResultsReceiver, intentFilter);

    // Fall back to the previous results when a new scan can't be started
    if (!wifiManager.startScan()) {
      log.error("Unable to startScan. Lets try to use previous results");
      // When startScan returns false, the cached results are emitted at once; a SecurityException
      // from getScanResults becomes a WIFI_SCAN_FAILED error instead.
      try {
        List<ScanResult> results = wifiManager.getScanResults();
        log.debug("get getScanResults");
        notifier.onSuccess(results);
      } catch (SecurityException exp) {
        log.error("failed getScanResults:" + exp);
        notifier.onError(new RxWifiManagerError("Failed to initiate WiFi scan", RxWifiManagerError.WIFI_SCAN_FAILED));
      }
    }
    // Set even after the early onSuccess or onError above: the emitter has then already terminated
    // and disposes this at once, unregistering the receiver. Otherwise the receiver stays until
    // the Single emits or is disposed.
    notifier.setDisposable(Disposables.fromAction(() -> unregisterSafely(context, scanResultsReceiver)));
  }

  // ignores the error raised when the receiver was already unregistered
  public static void unregisterSafely(Context context, BroadcastReceiver receiver) throws Exception {
    try {
      context.unregisterReceiver(receiver);
    } catch (IllegalArgumentException ex) {
      // Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
      // registered; here that is only printed.
      ex.printStackTrace();
    }
  }

  /**
   * Reconnects to network with networkId {@param networkId}
   */
  public static void reconnectToNetwork(Context context, int networkId, Disposable disposable)
          throws Exception {
    // Order matters: disconnect, then enableNetwork with true, which disables all other configured
    // networks, then reconnect, so the device rejoins with networkId as the only enabled choice.
    final Context appContext = context.getApplicationContext();
    final WifiManager wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
    wifiManager.disconnect();
    wifiManager.enableNetwork(networkId, true);
    wifiManager.reconnect();
  }

  /**
   * Waits until device will be connected with specifed network
   *
   * @return Maybe that will be triggered after successful connection
   */

  public static Maybe<NetworkInfo> waitUntilConnected(final Context context, String ssid, boolean emitAny) {
    // Both checks return an error Maybe instead of throwing, before any receiver is registered.
    if (ssid == null)
      return Maybe.error(new IllegalArgumentException("SSID cannot be null"));
    if (context == null)
      return Maybe.error(new IllegalArgumentException("Context cannot be null"));
    // ssid gets the same PATTERN_QUOTE removal that matchesSsid applies to each NetworkInfo's
    // extra info, so both sides are compared in the same form.
    final String networkSSID = BrabeFenUtils.PATTERN_QUOTE.matcher(ssid).replaceAll("");
    final IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
    // Only the first NetworkInfo from the receiver is tested: when it fails the filter the Maybe
    // completes empty, and later broadcasts are not consulted.
    return Maybe.<NetworkInfo>create(emitter -> registerConnectivityReceiver(context, filter, emitter))
            .filter(info -> matchesSsid(networkSSID, emitAny, info));
  }

  public static void registerConnectivityReceiver(Context context, IntentFilter filter, MaybeEmitter<NetworkInfo> emitter)
          throws Exception {
    final BroadcastReceiver receiver = new ConnectivityChangeReceiver(emitter);
    context.registerReceiver(receiver, filter);
    // The receiver is unregistered through this disposable, which runs on dispose and after the
    // Maybe terminates.
    emitter.setDisposable(Disposables.fromAction(() -> unregisterReceiver(context, receiver)));
  }

  /**
   * With emitAny true every NetworkInfo passes. Otherwise the extra info, after PATTERN_QUOTE
   * removal, must equal ssid exactly, and missing extra info is compared as an empty string.
   */
  public static boolean matchesSsid(String ssid, boolean emitAny, NetworkInfo info) throws Exception {
    String extraInfo = info.getExtraInfo();
    String strippedName = "";
    if (!TextUtils.isEmpty(extraInfo)) {
      strippedName = BrabeFenUtils.PATTERN_QUOTE.matcher(extraInfo).replaceAll("");
    }
    return strippedName.equals(ssid) || emitAny;
  }

  /**
   * Unlike unregisterSafely, this lets the IllegalArgumentException for an already-removed
   * receiver propagate.
   */
  public static void unregisterReceiver(Context context, BroadcastReceiver receiver) throws Exception {
    context.unregisterReceiver(receiver);
  }

  /**
   * Emits the network matched by ssid once it reports connected. The inner Maybe never completes
   * empty, because awaitNetworkConnection falls back to emitting the network itself, so toSingle
   * always has a value.
   */
  public static Single<Network> requestNetwork(final Context context, NetworkRequest networkRequest,
                                               final String ssid) {
    return Single
            .<Network>create(emitter -> requestNetworkCallback(networkRequest, context, ssid, emitter))
            .flatMapMaybe(network -> awaitNetworkConnection(context, network))
            .toSingle();
  }

  public static void requestNetworkCallback(NetworkRequest networkRequest, Context context,
                                            String ssid, SingleEmitter<Network> networkEmitter) throws Exception {
    log.debug("Requesting network with {}", networkRequest);
    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    // The callback stays registered until a network matching ssid becomes available or the Single
    // is disposed.
    final RxNetworkCallback callback = new RxNetworkCallback(ssid, connectivityManager, networkEmitter);
    connectivityManager.requestNetwork(networkRequest, callback);
    // The cancellable runs on dispose and after the Single emits; onAvailable also removes the
    // callback itself after a match, hence the tolerant removal.
    networkEmitter.setCancellable(() -> unregisterCallbackSafely(connectivityManager, callback));
  }

  /**
   * Polls every 200 ms and emits the network at the first connected reading; for example, if it is
   * connected on the third tick, it emits after about 600 ms. Any error, including the 5-second
   * timeout or a null NetworkInfo rejected by map, ends by emitting the same network.
   */
  public static MaybeSource<Network> awaitNetworkConnection(Context context, Network network) throws Exception {
    final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    return Observable.interval(200, TimeUnit.MILLISECONDS)
            .map(tick -> pollNetworkInfo(connectivityManager, network, tick))
            .skipWhile(RxWifiManager::isDisconnected)
            .firstElement()
            .map(networkInfo -> toNetwork(network, networkInfo))
            .timeout(5, TimeUnit.SECONDS)
            .onErrorReturnItem(network);
  }

  /**
   * Called once per interval tick; getNetworkInfo returns null for a network the system no longer
   * knows.
   */
  public static NetworkInfo pollNetworkInfo(ConnectivityManager connectivityManager, Network network, Long tick) throws Exception {
    return connectivityManager.getNetworkInfo(network);
  }

  public static boolean isDisconnected(NetworkInfo networkInfo) throws Exception {
    return !networkInfo.isConnected();
  }

  public static Network toNetwork(Network network, NetworkInfo networkInfo) throws Exception {
    return network;
  }

  /**
   * Feeds one of two emitters: the first constructor sets only wifiEmitter, the second only
   * networkEmitter and ssid. onAvailable and onCapabilitiesChanged check their own emitter and
   * ignore events meant for the other mode; the other overrides only log.
   */
  public static class RxNetworkCallback extends ConnectivityManager.NetworkCallback {
    public final SingleEmitter<? super WifiInfo> wifiEmitter;
    public final SingleEmitter<? super Network> networkEmitter;
    public final ConnectivityManager connectivityManager;
    public final String ssid;

    @RequiresApi(api = Build.VERSION_CODES.S)
    public RxNetworkCallback(ConnectivityManager conn, SingleEmitter<? super WifiInfo> sub) {
      // FLAG_INCLUDE_LOCATION_INFO asks the platform to keep location-sensitive fields, such as
      // the SSID, in the WifiInfo transport info instead of redacting them.
      super(ConnectivityManager.NetworkCallback.FLAG_INCLUDE_LOCATION_INFO);
      connectivityManager = conn;
      ssid = null;
      wifiEmitter = sub;
      networkEmitter = null;
      RxWifiManager.getLogger().debug("GEO# RxNetworkCallback ");
    }

    public RxNetworkCallback(String ssid, ConnectivityManager connectivityManager, SingleEmitter<? super Network> emitter) {
      this.connectivityManager = connectivityManager;
      this.ssid = ssid;
      this.wifiEmitter = null;
      this.networkEmitter = emitter;
    }

    /**
     * From API 28 the SSID comes from WifiManager's current connection, not from the given
     * network. Earlier, it is the network's extra info with PATTERN_QUOTE matches removed, or null
     * when the network info or its extra info is missing.
     */
    public String getSsid(Network network) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        return ((WifiManager) Luna.getApp().getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getSSID();
      }
      NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
      if (networkInfo == null) {
        return null;
      }
      String extraInfo = networkInfo.getExtraInfo();
      if (TextUtils.isEmpty(extraInfo)) {
        RxWifiManager.getLogger().debug("Network's SSID was empty/null");
        RxWifiManager.getLogger().debug("Available network does not match our criteria");
        return null;
      }
      return BrabeFenUtils.PATTERN_QUOTE.matcher(extraInfo).replaceAll("");
    }

    @Override
    public void onAvailable(Network network) {
      super.onAvailable(network);
      if (networkEmitter == null) {
        RxWifiManager.getLogger().debug("do not subscriber this event or you invoke wrong constructor");
        return;
      }
      String ssid = getSsid(network);
      if (TextUtils.isEmpty(ssid)) return;
      // Matching is by substring: with ssid Home, both a quoted "Home" and Home5G match.
      if (this.ssid != null && ssid.contains(this.ssid)) {
        log.debug("Found the network we were looking for, passing to subscriber");
        networkEmitter.onSuccess(network);
        // One match is enough, so the callback is removed after emitting. The emitter's cancellable
        // may have removed it already.
        RxWifiManager.unregisterCallbackSafely(connectivityManager, this);
      } else {
        log.debug("Available network does not match our criteria");
      }
    }

    @Override
    public void onLosing(Network network, int maxMsToLive) {
      super.onLosing(network, maxMsToLive);
      log.debug("About to Lose {}", network);
    }

    @Override
    public void onLost(Network network) {
      super.onLost(network);
      log.debug("Lost {}", connectivityManager.getNetworkInfo(network));
    }

    @Override
    public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
      super.onLinkPropertiesChanged(network, linkProperties);
      log.debug("Link Properties changed for {}", connectivityManager.getNetworkInfo(network));
    }

    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
      super.onCapabilitiesChanged(network, networkCapabilities);
      RxWifiManager.getLogger().debug("#Network Capabilities Changed for {}", connectivityManager.getNetworkInfo(network));
      // In WifiInfo mode on API 31+, the first capabilities update ends the Single: a WifiInfo
      // transport info succeeds and removes the callback, and any other type fails it. Later
      // updates reach an already-terminated emitter and have no effect.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        if (wifiEmitter == null) {
          RxWifiManager.getLogger().debug("This is for SDK > VERSION_CODE.S do not subscriber this event or you invoke wrong constructor");
          return;
        }
        TransportInfo transportInfo = networkCapabilities.getTransportInfo();
        if (transportInfo instanceof WifiInfo) {
          RxWifiManager.getLogger().debug("#Network TransportInfo:- when instance of WifiInfo" + ((WifiInfo) transportInfo).getNetworkId());
          wifiEmitter.onSuccess((WifiInfo) transportInfo);
          RxWifiManager.unregisterCallbackSafely(connectivityManager, this);
        } else {
          RxWifiManager.getLogger().debug("#Network TransportInfo:- when not instance of WifiInfo" + transportInfo);
          wifiEmitter.onError(new Throwable("Wifi is not available"));
        }
      }
    }
  }

  /**
   * Blocks on Process.waitFor so the caller can bound the wait with join. exitCode stays null
   * until the process exits, and remains null if this thread is interrupted first.
   */
  public static class ProcessWaiter extends Thread {
    public final Process process;
    public Integer exitCode;

    public ProcessWaiter(Process process) {
      this.process = process;
    }

    Integer getExitCode() {
      return exitCode;
    }

    @Override
    public void run() {
      try {
        this.exitCode = this.process.waitFor();
      } catch (InterruptedException ignore) {
        // pass
      }
    }
  }

  /**
   * A Throwable that carries one of the numeric codes below, readable through getErrorCode.
   */
  public static class RxWifiManagerError extends Throwable {

    public static final int WIFI_DISABLED = 0;
    public static final int WIFI_SCAN_FAILED = 1;
    public static final int CONNECTION_FAILED = 2;

    public final int errorCode;

    public RxWifiManagerError(String detailMessage, int errorCode) {
      super(detailMessage);
      this.errorCode = errorCode;
    }

    public int getErrorCode() {
      return errorCode;
    }
  }
}
