/*
 * Lets the user view and edit the saved Wi-Fi networks tied to one device location. onCreate reads
 * the device id from the intent and finishes when no DeviceLocation matches. Otherwise it loads
 * the saved networks into NetworksAdapter and asks RxWifiManager for the current connection. A
 * completed connection is merged into the saved list and becomes the selection. Tapping the picker
 * scans nearby networks and lets the user pick an SSID instead. The shared `network` object holds
 * the pending selection: updateSelectedNetwork rewrites it and saveAndRefresh stores it, while
 * `networks` is reloaded from storage after every save, merge or removal.
 */
package com.brabefen.luna.autounlock.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brabefen.luna.R;
import com.brabefen.luna.autounlock.AuAux;
import com.brabefen.luna.database.DeviceLocation;
import com.brabefen.luna.database.DeviceNetwork;
import com.brabefen.luna.databinding.ActivityAutoUnlockWifiSettingsBinding;
import com.brabefen.luna.databinding.ViewDeviceNetworkBinding;
import com.brabefen.luna.framework.BaseActivity;
import com.brabefen.luna.ui.adapters.StringListAdapter;
import com.brabefen.luna.utils.BrabeFenUtils;
import com.brabefen.luna.utils.RxWifiManager;
import com.brabefen.luna.utils.rx.Rx;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AUNetworksActivity extends BaseActivity
{
	public static final Logger LOGGER = LoggerFactory.getLogger(AUNetworksActivity.class);
	/**
	 * Pending selection; updateSelectedNetwork overwrites it on each pick, and it is only written
	 * to storage when the add button calls saveAndRefresh.
	 */
	public DeviceNetwork network;
	/**
	 * SSID and BSSID of the phone's current connection, set only once a COMPLETED connection is
	 * reported; updateSelectedNetwork compares against them to choose the title text.
	 */
	public String ssid;
	public String bssid;

	private static final String EXTRA_LOCK_ID_KEY = "com.brabefen.lock_extras_key";
	private static final String EXTRA_HOME_ONLY_KEY = "auto_open_key";

	/**
	 * showHomeOnlyMode only changes which details text onCreate shows; the device id decides
	 * whether the screen opens at all.
	 */
	public static Intent createIntent(Context context, String deviceId, boolean showHomeOnlyMode)
	{
		Intent i = new Intent(context, AUNetworksActivity.class);
		i.putExtra(EXTRA_LOCK_ID_KEY, deviceId);
		i.putExtra(EXTRA_HOME_ONLY_KEY, showHomeOnlyMode);
		return i;
	}

	public ActivityAutoUnlockWifiSettingsBinding binding;
	public DeviceLocation location;
	/**
	 * Saved networks for the device; it is replaced by a fresh query after each change, and the
	 * adapter reads this field directly for its count and rows.
	 */
	public List<DeviceNetwork> networks;
	public NetworksAdapter adapter;

	@Override
	@SuppressLint("CheckResult")
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		binding = ActivityAutoUnlockWifiSettingsBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());

		if (getIntent().hasExtra(EXTRA_LOCK_ID_KEY))
		{
			// location stays null when the extra is missing or DeviceLocation.ofDevice finds
			// nothing, and the check below then closes the screen.
			location = DeviceLocation.ofDevice(getIntent().getStringExtra(EXTRA_LOCK_ID_KEY));
		}
		boolean homeOnly = getIntent().getBooleanExtra(EXTRA_HOME_ONLY_KEY, false);
		binding.detailsText.setText(getString(homeOnly ? R.string.au_networks_details_open : R.string.au_networks_details));

		// This must run before the adapter, the listeners and the Wi-Fi query are set up, because
		// each of them reads location.getDeviceID().
		if (location == null)
		{
			finish();
			return;
		}

		network = new DeviceNetwork();
		networks = DeviceNetwork.getNetworks(location.getDeviceID());
		adapter = new NetworksAdapter();

		binding.networksRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		binding.networksRecyclerView.setAdapter(adapter);

		setSupportActionBar(binding.toolbar);
		ActionBar actionBar = getSupportActionBar();

		if (actionBar != null)
		{
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black);
		}

		// The callbacks arrive asynchronously, and the subscription's disposal is tied to this
		// activity through Rx.autoDispose.
		RxWifiManager.getCurrentNetwork(this).as(Rx.autoDispose(this)).subscribe(this::onCurrentNetworkReceived, this::onCurrentNetworkError);

		// The arrow and the picker text share one listener, so tapping either one starts a scan.
		View.OnClickListener networkPickerListener = this::onNetworkPickerClick;
		binding.networkDropArrow.setOnClickListener(networkPickerListener);
		binding.networkPicker.setOnClickListener(networkPickerListener);
		binding.addNetworkButton.setOnClickListener(this::onAddNetworkClick);
	}

	/**
	 * Runs on each current-network result. If the connection is complete, it merges that network
	 * into storage, reloads the list and makes the network the selection.
	 */
	public final void onCurrentNetworkReceived(WifiInfo currentNetwork) throws Exception
	{
		// just return if not connected to any networks
		if (currentNetwork.getNetworkId() == -1)
		{
			return;
		}

		// A network id alone is not enough; any supplicant state other than COMPLETED leaves the
		// list and the title untouched.
		if (!currentNetwork.getSupplicantState().equals(SupplicantState.COMPLETED))
		{
			return;
		}

		// The merge comes before the reload, so the refreshed list includes the current network.
		AuAux.mergeSingleDeviceNetwork(location, currentNetwork);
		networks = DeviceNetwork.getNetworks(location.getDeviceID());
		adapter.notifyDataSetChanged();

		// Matches of PATTERN_QUOTE are removed so the stored ssid can be compared with the names
		// built from scan results, which go through the same stripping.
		ssid = BrabeFenUtils.PATTERN_QUOTE.matcher(currentNetwork.getSSID()).replaceAll("");
		bssid = currentNetwork.getBSSID();

		binding.networkPicker.setText(ssid);

		updateSelectedNetwork(ssid, bssid);
	}

	public final void onCurrentNetworkError(Throwable throwable) throws Exception
	{
		// On failure only the title changes, prompting a manual pick; ssid and bssid stay null.
		binding.currentNetworkTitle.setText(R.string.au_networks_select_network);
	}

	public final void onNetworkPickerClick(final View retryView)
	{
		// The spinner cannot be cancelled by the user; only onScanResults or onScanError dismisses
		// it.
		final MaterialDialog dialog = new MaterialDialog.Builder(AUNetworksActivity.this).content(R.string.scanning_nearby_networks).progress(true, 100)
				.cancelable(false).show();

		// The clicked view is passed through as retryView, so a retry can click it again.
		RxWifiManager.scanNetworks(AUNetworksActivity.this).as(Rx.autoDispose(AUNetworksActivity.this))
				.subscribe(scanResultList -> onScanResults(dialog, retryView, scanResultList), error -> onScanError(dialog, retryView, error));
	}

	public final void onAddNetworkClick(View view)
	{
		saveAndRefresh();
	}

	public final void onNetworkNameSelected(ArrayList<String> ssidList, HashMap<String, ArrayList<ScanResult>> ssidMap, MaterialDialog dialog,
									   View itemView, int position, CharSequence charSequence)
	{
		// position indexes the same ssidList that was handed to StringListAdapter.
		String selectedSSID = ssidList.get(position);

		binding.networkPicker.setText(selectedSSID);

		// pick the strongest BSSID for the SSID
		ArrayList<ScanResult> resultsForSsid = ssidMap.get(selectedSSID);
		// Every key in ssidMap has at least one entry, so max never gets an empty list; with
		// levels -70 and -55 dBm it picks the -55 access point.
		ScanResult strongestApForSsid = Collections.max(resultsForSsid, (a, b) -> Integer.compare(a.level, b.level));

		updateSelectedNetwork(strongestApForSsid.SSID, strongestApForSsid.BSSID);

		dialog.dismiss();
	}

	/**
	 * Groups the scan results by stripped SSID and offers each distinct name once.
	 */
	public final void onScanResults(MaterialDialog dialog, View retryView, List<ScanResult> scanResultList) throws Exception
	{
		dialog.dismiss();

		Set<String> networkSet = new HashSet<>(scanResultList.size());
		HashMap<String, ArrayList<ScanResult>> ssidMap = new HashMap<>();

		for (ScanResult scanResult : scanResultList)
		{
			String ssid = BrabeFenUtils.PATTERN_QUOTE.matcher(scanResult.SSID).replaceAll("");
			// Results whose stripped SSID is empty are skipped entirely.
			if (!TextUtils.isEmpty(ssid))
			{
				// add each network to the set to remove duplicate SSIDs
				networkSet.add(ssid);

				// but we still need to pick the strongest BSSID for each SSID
				if (ssidMap.containsKey(ssid))
				{
					ssidMap.get(ssid).add(scanResult);
				}
				else
				{
					ArrayList<ScanResult> bssidList = new ArrayList<>(3);
					bssidList.add(scanResult);
					ssidMap.put(ssid, bssidList);
				}
			}
		}

		// The dialog order comes from HashSet iteration, not from signal strength or scan order.
		ArrayList<String> ssidList = new ArrayList<>(networkSet);

		// An empty list gets the same retry prompt as a scan error.
		if (ssidList.size() > 0)
		{
			new MaterialDialog.Builder(this)
					.title(R.string.select_home_network).adapter(
							new StringListAdapter(
									ssidList,
									(insideDialog, itemView, pos, charSequence) ->
											onNetworkNameSelected(ssidList, ssidMap, insideDialog, itemView, pos, charSequence)),
							new LinearLayoutManager(this)).cancelable(true).show();
		}
		else
		{
			new MaterialDialog.Builder(this).title(R.string.au_wifi_is_on)
					.content(R.string.au_wifi_failed_scan_retry_prompt).positiveText(R.string.au_wizard_try_again)
					.negativeText(R.string.all_dialog_quit).onPositive((dialog1, which) ->
					{
						dialog1.dismiss();
						// Clicking retryView again runs onNetworkPickerClick, which shows a new
						// progress dialog and starts a fresh scan.
						retryView.callOnClick();
					}).onNegative((dialog1, which) -> dialog1.dismiss()).show();
		}
	}

	public final void onScanError(MaterialDialog dialog, View retryView, Throwable error) throws Exception
	{
		dialog.dismiss();
		new MaterialDialog.Builder(this).title(R.string.au_wifi_is_on).content(R.string.au_wifi_failed_scan_retry_prompt)
				.positiveText(R.string.au_wizard_try_again).negativeText(R.string.all_dialog_quit).onPositive((dialog1, which) ->
		{
			dialog1.dismiss();
			retryView.callOnClick();
		}).onNegative((dialog1, which) -> dialog1.dismiss()).show();
	}

	/**
	 * Stores the pending selection, reloads the list, and then re-runs updateSelectedNetwork;
	 * since the network is now saved, the add button is hidden.
	 */
	public void saveAndRefresh()
	{
		network.save();
		networks = DeviceNetwork.getNetworks(location.getDeviceID());
		updateSelectedNetwork(network.getSSID(), network.getMac());
		adapter.notifyDataSetChanged();
	}

	public final void updateSelectedNetwork(String ssid, String bssid)
	{
		// setNetwork takes the BSSID first and the SSID second.
		network.setNetwork(bssid, ssid, location.getDeviceID());
		// don't show "add network" button if 'wentOut'
		if (location.getPreviousAction().equals("wentOut")
				|| isSavedNetwork(ssid, bssid))
		{
			binding.addNetworkButton.setVisibility(View.INVISIBLE);
		}
		else
		{
			binding.addNetworkButton.setVisibility(View.VISIBLE);
		}

		// are we picking the current network?
		if (bssid.equals(this.bssid) && ssid.equals(this.ssid))
		{
			binding.currentNetworkTitle.setText(getString(R.string.au_networks_currently_connected));
		}
		else
		{
			binding.currentNetworkTitle.setText(getString(R.string.au_networks_currently_selected));
		}
	}

	public final boolean isSavedNetwork(String ssid, String bssid)
	{
		for (DeviceNetwork savedNetwork : networks)
		{
			// Both fields must match; the same SSID seen on another BSSID still counts as unsaved.
			if (savedNetwork.getMac().equals(bssid) && savedNetwork.getSSID().equals(ssid))
			{
				return true;
			}
		}

		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();

		switch (id)
		{
			case android.R.id.home:
				// The toolbar up arrow is routed to BaseActivity's back handling.
				super.onPerformBackPress();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	public static class NetworkViewHolder extends RecyclerView.ViewHolder
	{
		public ViewDeviceNetworkBinding binding;

		public NetworkViewHolder(ViewDeviceNetworkBinding binding)
		{
			super(binding.getRoot());
			this.binding = binding;
		}
	}

	/**
	 * An inner class, so it reads the outer networks field; assigning a new list and calling
	 * notifyDataSetChanged is enough to refresh the rows.
	 */
	public class NetworksAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
	{
		@Override
		@NonNull
		public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
		{
			return new NetworkViewHolder(ViewDeviceNetworkBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
		}

		@Override
		public int getItemViewType(int position)
		{
			// The layout id doubles as the single view type, and onBindViewHolder checks it before
			// casting.
			return R.layout.view_device_network;
		}

		@Override
		public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
		{
			if (holder.getItemViewType() == R.layout.view_device_network)
			{
				bindNetworkView((NetworkViewHolder) holder, position);
			}
		}

		@Override
		public int getItemCount()
		{
			return networks.size();
		}

		public final void bindNetworkView(NetworkViewHolder holder, int position)
		{
			DeviceNetwork deviceNetwork = networks.get(position);
			holder.binding.networkName.setText(deviceNetwork.getSSID());

			// only allow removal if at least one network will remain
			holder.binding.removeButton.setVisibility(networks.size() > 1 ? View.VISIBLE : View.INVISIBLE);

			holder.binding.removeButton.setOnClickListener(view -> onRemoveClicked(deviceNetwork, view));
		}

		public final void onRemoveClicked(DeviceNetwork model, View view)
		{
			// The network is removed by MAC only. updateSelectedNetwork then recomputes the add
			// button, because the removed entry may have been the selection.
			DeviceNetwork.removeNetwork(model.getMac());
			networks = DeviceNetwork.getNetworks(model.getDeviceId());
			notifyDataSetChanged();
			updateSelectedNetwork(network.getSSID(), network.getMac());
		}
	}
}
