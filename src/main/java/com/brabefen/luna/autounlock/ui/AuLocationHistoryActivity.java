/*
 * Shows the auto-unlock history of one device as a list of events grouped by day. onCreate reads
 * the device id from the intent and sets up the list; it finishes at once if the id is empty. Each
 * onStart runs loadLocations on an io thread, which prunes old entries, reads this device's
 * entries and builds HistoryItems into loadedItems. refreshAdapter then runs on the main thread,
 * copies that list into items and redraws. Until items holds something, the adapter shows a single
 * progress row.
 */
package com.brabefen.luna.autounlock.ui;

import android.content.Context;
import android.content.Intent;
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
import com.brabefen.luna.database.UserLocation;
import com.brabefen.luna.databinding.ActivityAutoUnlockLocationHistoryBinding;
import com.brabefen.luna.databinding.ViewAutoUnlockHistoryEventBinding;
import com.brabefen.luna.framework.BaseActivity;
import com.brabefen.luna.network.http.BrabeFenAPIClient;
import com.brabefen.luna.utils.rx.Rx;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AuLocationHistoryActivity extends BaseActivity {

	public static final Logger LOG = LoggerFactory.getLogger(AuLocationHistoryActivity.class);

	/**
	 * items is the only list the adapter reads, and it is replaced only on the main thread;
	 * loadedItems is written on the io thread and copied over in refreshAdapter.
	 */
	public LocationHistoryAdapter adapter;
	public List<HistoryItem> items;
	private List<HistoryItem> loadedItems;
	public String deviceId;
	public boolean autoOpen;

	/**
	 * Pairs one stored location event with an optional day header; a null header means no
	 * delimiter is drawn above the row.
	 */
	public static class HistoryItem {
		public final UserLocation location;
		public String header;

		public HistoryItem(UserLocation location) {
			this.location = location;
		}

		public String getHeader() {
			return header;
		}

		public void setHeader(String header) {
			this.header = header;
		}

		public UserLocation getLocation() {
			return location;
		}
	}

	public class LocationHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		@Override
		@NonNull
		public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			// The view type is the layout resource id itself, so this check must match the values
			// getItemViewType returns.
			if (viewType == R.layout.view_auto_unlock_history_event) {
				ViewAutoUnlockHistoryEventBinding binding = ViewAutoUnlockHistoryEventBinding.inflate(
						LayoutInflater.from(parent.getContext()), parent, false);
				return new EventViewHolder(binding);
			}
			View progress = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_progress_bar, parent, false);
			return new ProgressViewHolder(progress);
		}

		/**
		 * Shows the event time in the locale's short time format and the localized action text,
		 * which changes with autoOpen. The GONE branch is needed because holders are reused:
		 * without it, a row without a header would keep the header of an earlier row.
		 */
		public final void bindItem(EventViewHolder holder, int position) {
			HistoryItem item = items.get(position);
			DateTime dateTime = new DateTime(item.getLocation().timestamp);
			holder.binding.eventTimestamp.setText(DateTimeFormat.shortTime()
					.withLocale(Locale.getDefault()).print(dateTime));
			holder.binding.eventDescription.setText(
					item.getLocation().actionTaken.getLocalizedString(
							holder.itemView.getContext(), isAutoOpen()));
			if (item.getHeader() != null) {
				holder.binding.delimiterLayout.setVisibility(View.VISIBLE);
				holder.binding.delimiterHeader.setText(item.getHeader());
			} else {
				holder.binding.delimiterLayout.setVisibility(View.GONE);
			}
		}

		@Override
		public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
			int viewType = holder.getItemViewType();

			// The progress row has no data, so only event rows are bound.
			if (R.layout.view_auto_unlock_history_event == viewType) {
				bindItem((EventViewHolder) holder, position);
			}
		}

		@Override
		public int getItemCount() {
			// An empty or unset list still counts as one row so the progress indicator has a
			// position to occupy.
			return items == null || items.isEmpty() ? 1 : items.size();
		}

		@Override
		public int getItemViewType(int position) {
			return items == null || items.isEmpty()
					? R.layout.view_progress_bar
					: R.layout.view_auto_unlock_history_event;
		}
	}

	/**
	 * Runs on the main thread after loadLocations has built the new items on the io thread.
	 */
	public final void refreshAdapter() throws Exception {
		// Swapping the reference here keeps the adapter from seeing a list that is still being
		// built on the io thread.
		items = loadedItems;
		adapter.notifyDataSetChanged();
	}

	public final void loadLocations() {
		// Old entries are pruned before the read so they never reach the list.
		UserLocation.clearOldLocations();
		List<UserLocation> userLocations = UserLocation.getLocationsForDevice(deviceId);

		List<HistoryItem> newItems = new ArrayList<>();
		// Starts at -1, which no event dated today or earlier can match, so the first such event
		// always gets a header.
		int previousDay = -1;
		LocalDate today = LocalDate.now();

		// Only the first event of each day carries a day header
		for (UserLocation location : userLocations) {
			HistoryItem item = new HistoryItem(location);
			LocalDate eventDate = new LocalDate(location.timestamp);
			// Whole calendar days from the event date to today; for example, an event from
			// yesterday gives 1 and one from today gives 0.
			int daysBetween = Days.daysBetween(eventDate, today).getDays();
			// A header is set only when the day count differs from the previous item's. Counts 0,
			// 0, 1 give "today", no header, then "yesterday". A day that comes back later in the
			// list after a different day gets a second header.
			if (previousDay != daysBetween) {
				if (daysBetween == 0) {
					item.setHeader(getString(R.string.au_history_today));
				} else if (daysBetween == 1) {
					item.setHeader(getString(R.string.au_history_yesterday));
				} else {
					// Events two or more days old are labeled with the locale's medium date
					// format.
					item.setHeader(DateTimeFormat.mediumDate().withLocale(Locale.getDefault()).print(eventDate));
				}
				previousDay = daysBetween;
			} else {
				item.setHeader(null);
			}

			newItems.add(item);
		}
		// The list is published only once it is complete.
		loadedItems = newItems;
	}

	/**
	 * These extra keys must match the ones onCreate reads.
	 */
	public static Intent createIntent(Context context, String deviceId, boolean autoOpen) {
		Intent intent = new Intent(context, AuLocationHistoryActivity.class);
		intent.putExtra("com.brabefen.lock_extras_key", deviceId);
		intent.putExtra("auto_open_key", autoOpen);

		return intent;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityAutoUnlockLocationHistoryBinding binding = ActivityAutoUnlockLocationHistoryBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());

		setSupportActionBar(binding.toolbar);
		ActionBar actionBar = getSupportActionBar();

		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black);
		}

		deviceId = getIntent().getStringExtra("com.brabefen.lock_extras_key");

		// Without a device id there is nothing to query, so the screen closes before the adapter
		// is created.
		if (TextUtils.isEmpty(deviceId)) {
			finish();
			return;
		}

		autoOpen = getIntent().getBooleanExtra("auto_open_key", false);

		adapter = new LocationHistoryAdapter();
		binding.historyRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		binding.historyRecyclerView.setAdapter(adapter);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// The toolbar up arrow acts like a back press.
			super.onPerformBackPress();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onStart() {
		super.onStart();
		// loadLocations runs on the io scheduler and refreshAdapter runs on the main thread.
		// Rx.autoDispose ties the work to this activity's lifecycle, and errors go to the default
		// handler. Because this runs on every start, the list reloads each time the screen comes
		// back into view.
		Completable.fromAction(this::loadLocations)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.as(Rx.autoDispose(this))
				.subscribe(this::refreshAdapter, BrabeFenAPIClient.DEFAULT_SUBSCRIBE_ERROR);
	}

	public static class EventViewHolder extends RecyclerView.ViewHolder {
		public ViewAutoUnlockHistoryEventBinding binding;

		public EventViewHolder(ViewAutoUnlockHistoryEventBinding binding) {
			super(binding.getRoot());
			this.binding = binding;
		}
	}

	public static class ProgressViewHolder extends RecyclerView.ViewHolder {
		public ProgressViewHolder(@NonNull View itemView) {
			super(itemView);
		}
	}

	private boolean isAutoOpen() {
		return autoOpen;
	}
}
