/*
 * Turns a scan-results broadcast into a Single emission. Each onReceive reads WifiManager's
 * current scan results, logs their count and passes the list to the emitter, which keeps only the
 * first.
 */
package com.brabefen.luna.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import io.reactivex.SingleEmitter;

import java.util.List;

public class ScanResultsReceiver extends BroadcastReceiver {

  public final WifiManager manager;
  public final SingleEmitter emitter;

  public ScanResultsReceiver(WifiManager manager, SingleEmitter emitter) {
    this.manager = manager;
    this.emitter = emitter;
  }

  @Override public void onReceive(Context context, Intent intent) {
    List<ScanResult> results = manager.getScanResults();
    RxWifiManager.getLogger().info("Total Scanned item before any filter :- "+results.size());
    emitter.onSuccess(results);
  }
}
