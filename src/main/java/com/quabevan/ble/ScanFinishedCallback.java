package com.quabevan.ble;

import java.util.SortedSet;

/**
 * Results arrive ordered by BrabeFenScanResult.compareTo, strongest signal first.
 */
public interface ScanFinishedCallback {
	void onScanFinished(SortedSet<BrabeFenScanResult> sortedSet);
}
