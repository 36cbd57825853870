/*
 * Bridges connectivity broadcasts into an RxJava Maybe. Each broadcast whose extras hold a
 * NetworkInfo under WifiManager.EXTRA_NETWORK_INFO is handed to the emitter, which keeps only the
 * first value it receives.
 */
package com.brabefen.luna.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.BaseBundle;

import io.reactivex.MaybeEmitter;

public class ConnectivityChangeReceiver extends BroadcastReceiver {

  public final MaybeEmitter emitter;

  public ConnectivityChangeReceiver(MaybeEmitter emitter) {
    this.emitter = emitter;
  }

  @Override public void onReceive(Context context, Intent intent) {
    BaseBundle extras = intent.getExtras();
    if (extras != null) {
      NetworkInfo networkInfo = (NetworkInfo) extras.get(WifiManager.EXTRA_NETWORK_INFO);
      // Broadcasts that have extras but no NetworkInfo are skipped without logging, so the Maybe
      // keeps waiting for a later broadcast.
      if (networkInfo == null) {
        return;
      }
      emitter.onSuccess(networkInfo);
    } else {
      RxWifiManager.getLogger().warn(
              "Received a broadcast about connectivity change, but no information.");
    }
  }
}
