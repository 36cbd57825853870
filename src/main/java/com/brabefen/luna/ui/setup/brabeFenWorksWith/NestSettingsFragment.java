/*
 * Lets a house owner link Nest cameras with the locks and doorbell cameras on a house's doors, and
 * choose which house each Nest structure is linked to. refreshData checks ownership and loads the
 * user's Nest structures. onStructuresLoaded stores them and showTwoHouses lays out a one- or
 * two-structure picker. focusStructure sets selectedIndex and calls loadNestCams, whose cameras
 * are filtered to the focused structure and passed to NestCamPairAdapter.populateCameras. Tapping
 * a row adds the camera to a house if needed, then pairs or unpairs it through BrabeFenAPIClient,
 * and the house picker runs moveStructure through HouseRepository; nestStructures, selectedIndex
 * and cachedNestCams are shared by nearly every handler.
 */
package com.brabefen.luna.ui.setup.brabeFenWorksWith;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.brabefen.luna.R;
import com.brabefen.luna.databinding.CellLockPairRowBinding;
import com.brabefen.luna.databinding.FragmentStubNestSettingsSelectHouseBinding;
import com.brabefen.luna.model.House;
import com.brabefen.luna.model.Lock;
import com.brabefen.luna.model.User;
import com.brabefen.luna.model.doorbell.Doorbell;
import com.brabefen.luna.model.utility.Door;
import com.brabefen.luna.model.workswith.NestCam;
import com.brabefen.luna.model.workswith.NestStructure;
import com.brabefen.luna.network.http.BrabeFenAPIClient;
import com.brabefen.luna.repository.HouseRepository;
import com.brabefen.luna.ui.adapters.StringListAdapter;
import com.brabefen.luna.utils.BrabeFenUtils;
import com.brabefen.luna.utils.libextensions.Lunabar;
import com.brabefen.luna.utils.rx.Rx;
import com.afollestad.materialdialogs.MaterialDialog;

import dagger.hilt.android.AndroidEntryPoint;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.HttpException;

@AndroidEntryPoint
public class NestSettingsFragment extends NestSettingsBaseFragment {

	public static final Logger LOGGER = LoggerFactory.getLogger(NestSettingsFragment.class);
	/**
	 * Created in onViewCreated and null before it, so camera results must not arrive before the
	 * view exists; onNestCamsLoaded calls populateCameras on it.
	 */
	public NestCamPairAdapter pairAdapter;
	/**
	 * The last camera set received. It is stored only after the focused structure is confirmed to
	 * have a linked house, and loadNestCams reuses it when not forced.
	 */
	public Set<NestCam> cachedNestCams;

	@Inject
	public HouseRepository houseRepository;

	public RelativeLayout singleHouseContainer;
	public RelativeLayout doubleHouseContainer;
	public TextView singleHouseName;
	public TextView firstHouseField;
	public TextView secondHouseField;
	public FrameLayout firstHouseButton;
	public FrameLayout secondHouseButton;
	public FrameLayout houseContainer;
	public TextView houseField;
	public TextView houseTitle;
	public RelativeLayout housePickerButtonContainer;
	/**
	 * The fragment's own copy of the loaded structures, so showTwoHouses can reorder it without
	 * touching the caller's list; selectedIndex indexes into it.
	 */
	public List<NestStructure> nestStructures = new ArrayList<>(0);
	/**
	 * Index of the focused structure; the picker buttons and background colours only handle 0 and
	 * 1.
	 */
	public int selectedIndex = 0;
	/**
	 * Set from the last load; showTwoHouses lays out 1 or 2 structures and only logs an error for
	 * any other count.
	 */
	public int structureCount = 1;
	/**
	 * Set by refreshData to true when the current user is calculated owner of at least one house;
	 * structures are only loaded while it is true.
	 */
	public boolean userOwnsHouse = false;

	/**
	 * One list header. Each constructor sets exactly one of lock or doorbell, and hasLock is the
	 * test every lock-or-doorbell branch in this file uses to pick the API call and the ID map.
	 */
	public static class PairTarget {

		public Lock lock;
		public Doorbell doorbell;

		public PairTarget(Lock lock) {
			this.lock = lock;
		}

		public PairTarget(Doorbell camera) {
			this.doorbell = camera;
		}

		public boolean hasLock() {
			return lock != null;
		}

		@NonNull
		@Override public String toString() {
			return "Lock: " + lock + "; Doorbell: " + doorbell;
		}

		/**
		 * Uses the lock's name when a lock is set, otherwise the doorbell's, matching whichever
		 * constructor built this target.
		 */
		public String getName(){
			if(this.hasLock()){
				return this.lock.getName();
			}
			else{
				return this.doorbell.getName();
			}
		}
	}

	/**
	 * Groups NestCam rows under PairTarget headers in the inherited grouped list; the overrides
	 * below give the views and the match and selection tests.
	 */
	public class NestCamPairAdapter extends AbstractLockPairFragment.GroupedAdapter<PairTarget, NestCam> {
		/**
		 * The House associated with the currently focused Nest Structure. The locks, doorbells and NestCams
		 * listed are based off this house.
		 */
		public House house;

		/**
		 * Inflates the header layout only when no recycled view is passed in, and casts the root
		 * to TextView, so that layout's root must be a TextView.
		 */
		@Override public View getHeaderView(AbstractLockPairFragment.ListEntry<PairTarget, NestCam> item, View view, ViewGroup viewGroup) {
			if (view == null) {
				view = getActivity().getLayoutInflater().inflate(R.layout.cell_lock_pair_header, viewGroup, false);
			}
			((TextView) view).setText(item.header.getName());
			view.setFocusable(false);

			return view;
		}

		/**
		 * The row's PairRowHolder is kept as the view's tag; onPairSuccess, onRemoveSuccess and
		 * onUnpairResult read that tag from the tapped view to flip its switch.
		 */
		@Override public View getRowView(AbstractLockPairFragment.ListEntry<PairTarget, NestCam> item, View convertView,
				ViewGroup parent) {
			PairRowHolder holder;
			if (convertView == null) {
				CellLockPairRowBinding binding = CellLockPairRowBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
				convertView = binding.getRoot();
				holder = new PairRowHolder(binding);
				convertView.setTag(holder);
			} else {
				holder = (PairRowHolder) convertView.getTag();
			}

			holder.binding.cellLockPairName.setText(item.row.name);
			holder.binding.cellLockPairSwitch.setChecked(item.selected);

			return convertView;
		}

		/**
		 * The target is ignored: a camera is eligible when it has no house, or its house equals
		 * the one this adapter shows. A camera linked to house A is hidden while house B is
		 * focused.
		 */
		@Override public boolean isMatch(PairTarget target, NestCam camera) {
			if (!camera.hasHouse() || camera.associatedHouse.equals(house)) {
				return true;
			} else {
				LOGGER.debug("Camera {} is already associated with {}, not displaying as eligible for {}", camera, camera.associatedHouse, house);
				return false;
			}
		}

		/**
		 * The switch is on when the camera's association map has the lock's or doorbell's ID as a
		 * key.
		 */
		@Override public boolean isSelected(PairTarget target, NestCam camera) {
			if (target.hasLock()) {
				return camera.associatedLocks.containsKey(target.lock.getID());
			} else {
				return camera.associatedDoorbells.containsKey(target.doorbell.getID());
			}
		}

		/**
		 * Builds the headers from the focused structure's linked house and sorts the cameras by
		 * name before populating the list. An empty camera list returns early, so the adapter
		 * keeps what it held before.
		 */
		public void populateCameras(List<NestCam> cameras) {
			if (cameras.isEmpty() || nestStructures == null || nestStructures.get(selectedIndex) == null) {
				LOGGER.debug("camera list is empty. Not drawing camera UI");
				return;
			}
			// A house ID of "none" marks a structure with no linked house; such a structure gets
			// no camera list.
			House house = nestStructures.get(selectedIndex).getBrabeFenHouse();
			if (house.getHouseID().equals("none")) {
				LOGGER.debug("This nest structure is not associated with any Orvane House. Not drawing any Nest Cam UI.");
				return;
			}
			// Stored before populate so isMatch compares cameras against this house.
			this.house = house;
			List<Door> doorList = house.getDoors();

			// sort the doors by name
			if (doorList.size() > 1) {
				//noinspection ComparatorCombinators
				doorList.sort(Comparator.comparing(Door::getName));
			}

			// Doors are already sorted by name. Each door adds its lock first, if any, then each
			// of its doorbells. For example, doors "Back" (lock and one doorbell) and "Front"
			// (lock only) give the headers Back lock, Back doorbell, Front lock.
			List<PairTarget> locks = new ArrayList<>(doorList.size());
			for (int i = 0; i < doorList.size(); i++) {
				Door door = doorList.get(i);
				Lock lock = door.getLock();
				if (lock != null) {
					//Just add the Lock if it exists
					locks.add(new PairTarget(lock));
				}
				List<Doorbell> doorbells = door.getCameras();
				for (Doorbell thisDoorbell : doorbells) {
					locks.add(new PairTarget(thisDoorbell));
				}
			}

			//noinspection ComparatorCombinators
			cameras.sort(Comparator.comparing(camera -> camera.name));

			// Cameras are sorted by name just above, so rows under each header appear in name
			// order.
			this.populate(locks, cameras);
		}

		/**
		 * Holds the row binding so a recycled row can be updated without looking its views up
		 * again.
		 */
		public static class PairRowHolder {
			public CellLockPairRowBinding binding;
			public PairRowHolder(CellLockPairRowBinding binding) {
				this.binding = binding;
			}
		}
	}

	/**
	 * Inflates the house picker stub into the base layout and keeps its views in fields. A
	 * ViewStub can be inflated only once, so this happens here, once per view creation.
	 */
	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);

		FragmentStubNestSettingsSelectHouseBinding houseBinding = FragmentStubNestSettingsSelectHouseBinding.bind(binding.pairlockSelectHouseStub.inflate());
		houseField = houseBinding.nestSettingsBrabefenHouseField;
		houseTitle = houseBinding.nestSettingsBrabefenHouseTitle;
		housePickerButtonContainer = houseBinding.nestSettingsHousePickerButtonContainer;
		singleHouseContainer = houseBinding.nestSettingsHousePickerSingleHouseContainer;
		doubleHouseContainer = houseBinding.nestSettingsHousePickerDoubleHouseContainer;
		singleHouseName = houseBinding.nestSettingsSingleHouseName;
		firstHouseField = houseBinding.nestSettingsFirstHouseField;
		secondHouseField = houseBinding.nestSettingsSecondHouseField;
		firstHouseButton = houseBinding.nestSettingsFirstHouseButton;
		secondHouseButton = houseBinding.nestSettingsSecondHouseButton;
		houseContainer = houseBinding.nestSettingsBrabefenHouseContainer;

		return view;
	}

	/**
	 * Creates the adapter and wires the picker buttons, the house field and row taps; the list and
	 * buttons used by later handlers are all set up here.
	 */
	@Override public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		headerView.setText(R.string.show_related_motion_events);
		this.pairAdapter = new NestCamPairAdapter();

		//associate the listview with the pairAdapter
		this.listView.setAdapter(this.pairAdapter);

		firstHouseButton.setOnClickListener(this::onFirstHouseClicked);

		secondHouseButton.setOnClickListener(this::onSecondHouseClicked);

		houseContainer.setOnClickListener(this::onHousePickerClicked);

		this.listView.setOnItemClickListener(this::onItemClicked);

	}

	/**
	 * ORs isCalculatedOwner over every house, so owning any one house is enough. With no houses
	 * the house views are hidden and userOwnsHouse keeps its earlier value.
	 */
	@Override
	public void refreshData() {
		List<House> houses = User.currentUser().getHouses();
		if (houses != null && !houses.isEmpty()) {
			User user = User.currentUser();
			boolean ownsHouse = false;
			for (House house : houses) {
				ownsHouse |= house.isCalculatedOwner(user);
			}
			userOwnsHouse = ownsHouse;
			if(!userOwnsHouse) {
				hideHouseViews();
				return;
			}
		} else {
			hideHouseViews();
		}
		if(userOwnsHouse) {
			super.showProgressDialog();
			// retry(2) resubscribes up to twice on error, so there are at most three attempts
			// before onStructuresFailed runs.
			User.currentUser().getNestStructures()
				.retry(2)
				.as(Rx.autoDispose(this))
				.subscribe(this::onStructuresLoaded, this::onStructuresFailed);
		}
	}

	/**
	 * Hides the house pickers, header and list, and replaces the message text.
	 */
	public final void hideHouseViews() {
		Arrays.asList(houseField, houseTitle, housePickerButtonContainer, singleHouseContainer,
			doubleHouseContainer, headerView, listView).forEach(NestSettingsFragment::hideView);
		messageView.setText(R.string.nest_required_smart_lock);
	}

	public static void hideView(View v) {
		v.setVisibility(View.GONE);
	}

	/**
	 * The success flag is ignored. For a real house the house info is fetched and its result
	 * dropped; for the "none" house, which is used when unlinking, it completes at once.
	 */
	public static CompletableSource completeHouseInfo(House house, Boolean success) throws Exception {
		if (!house.getHouseID().equals("none")) {
			return BrabeFenAPIClient.getHouseInfo(house.getHouseID())
				.toCompletable();
		} else {
			return Completable.complete();
		}
	}

	/**
	 * Handles three cases. An unlinked structure is associated with the chosen house directly. A
	 * linked structure is first dissociated and then, if the chosen house is real, associated with
	 * it. Choosing "none" for a linked structure only dissociates it. Every case ends with
	 * completeHouseInfo for the chosen house.
	 */
	public final Completable associateStructure(NestStructure structure, House house) {
		House currentHouse = structure.getBrabeFenHouse();

		Single<Boolean> dissociateOldHouse;
		if (currentHouse.getHouseID().equals("none")) {
			LOGGER.debug("This nest structure did not previously have an Orvane House associated to it");
			dissociateOldHouse = houseRepository.associateNestStructure(house, structure);
		} else {
			dissociateOldHouse = houseRepository.dissociateNestStructure(currentHouse);
			if (!house.getHouseID().equals("none")) {
				// flatMap makes the association wait until the dissociation Single has emitted; a
				// dissociation error skips it.
				dissociateOldHouse = dissociateOldHouse
					.flatMap(success -> this.associateStructureOnSuccess(house, structure, success));
			}
		}

		return dissociateOldHouse
				.flatMapCompletable(success -> completeHouseInfo(house, success));
	}

	/**
	 * Chooses the lock or doorbell pairing call from the header type. Success flips the switch and
	 * force-reloads the cameras; failure shows a dialog that reloads once it is dismissed.
	 */
	public final void pairCameraWithLock(AbstractLockPairFragment.ListEntry<PairTarget, NestCam> item, View v) {

		LOGGER.debug("Pairing Nest Camera {} with Orvane Lock {}", item.row, item.header);

		Single<Boolean> pairAttempt;

		if (item.header.hasLock()) {
			pairAttempt = BrabeFenAPIClient.pairLockAndCamera(item.header.lock, item.row);
		} else {
			pairAttempt = BrabeFenAPIClient.pairDoorbellAndCamera(item.header.doorbell, item.row);
		}

		pairAttempt
			.retry(2)
			.as(Rx.autoDispose(this))
			.subscribe(s -> this.onPairSuccess(v, item, s),
				e -> this.onPairFailed(item, e));
	}

	/**
	 * Header rows are ignored. A selected row is unpaired. An unselected camera that already has a
	 * house is paired directly; otherwise it is first added to a house and then paired in
	 * onCamAdded.
	 */
	public void lockPairListItemClick(View v, int position) {

		final AbstractLockPairFragment.ListEntry<PairTarget, NestCam> item = pairAdapter.getItem(position);

		if (item.isHeader) {
			return;
		}

		// Shown before branching, so every path below runs while the progress dialog is up.
		super.showProgressDialog();

		if (item.selected) {
			/*
			 * Already associated with this lock/doorbell. Remove the association.
			 */

			LOGGER.debug("Camera {} is already paired to {}. Removing pairing.", item.row.device_id, item.header);

			this.removePairing(v, item);

		} else {
			LOGGER.debug("Camera {} is not paired to any lock. Checking if it is paired to a house.", item.row.device_id);

			if (item.row.hasHouse()) {
				LOGGER.debug("Camera {} is already associated with a house, pairing with {}", item.row, item.header);
				this.pairCameraWithLock(item, v);
			} else {
				// This house is only used for logging; addNestCamToHouse takes just the camera.
				House house = nestStructures.get(selectedIndex).getBrabeFenHouse();
				LOGGER.debug("Camera {} is not associated with a house, adding it to {}", item.row, house);

				BrabeFenAPIClient.addNestCamToHouse(item.row)
					.retry(2)
					.as(Rx.autoDispose(this))
					.subscribe(cam -> this.onCamAdded(item, v, cam),
						e -> this.onCamAddFailed(item, house, e));
			}
		}
	}

	/**
	 * Counts the camera's lock and doorbell links. Exactly one link removes all of the camera's
	 * associations, including its house link cleared in onRemoveSuccess. More than one removes
	 * only this pairing; for example, 2 locks and 1 doorbell give 3. Zero does nothing.
	 */
	public final void removePairing(View v, AbstractLockPairFragment.ListEntry<PairTarget, NestCam> item) {
		PairTarget lock = item.header;
		NestCam camera = item.row;

		LOGGER.debug("Removing NestCam {} pairing from {}. It has associations to {} locks and {} doorbells",
			camera, lock, camera.associatedLocks.size(), camera.associatedDoorbells.size());

		int numAssociations = camera.associatedLocks.size()
			+ camera.associatedDoorbells.size();

		if(numAssociations > 0) {
			if (numAssociations == 1) {
				// a single association left: remove all of the camera's associations
				BrabeFenAPIClient
					.removeAllNestCamAssociations(camera)
					.observeOn(AndroidSchedulers.mainThread())
					.as(Rx.autoDispose(this))
					.subscribe(success -> this.onRemoveSuccess(v, item, camera, success),
						e -> this.onRemoveAllFailed(lock, e));
			} else {

				// The camera keeps its other links, so only the pairing with this header's lock or
				// doorbell is removed.
				Single<Boolean> removeAttempt;
				if (lock.hasLock()) {
					removeAttempt = BrabeFenAPIClient.removeNestCamPairing(camera, lock.lock);
				} else {
					removeAttempt = BrabeFenAPIClient.removeNestCamPairing(camera, lock.doorbell);
				}

				removeAttempt
					.as(Rx.autoDispose(this))
					.subscribe(success -> this.onUnpairResult(v, item, lock, camera, success),
						e -> this.onUnpairFailed(lock, e));
			}
		}
	}

	/**
	 * Focuses index 0 and loads its cameras.
	 */
	public void firstHouseChosen() {
		LOGGER.debug("User selected first house");
		focusStructure(0, true);
	}

	/**
	 * Focuses index 1 and loads its cameras; this needs at least two structures.
	 */
	public void secondHouseChosen() {
		LOGGER.debug("User selected second house");
		focusStructure(1, true);
	}

	/**
	 * Focuses whatever selectedIndex currently holds, which is not necessarily index 0.
	 */
	public final void focusFirstStructure() {
		focusStructure(selectedIndex, true);
	}

	/**
	 * Marks the chosen button white and the other with the navigation colour, shows the linked
	 * house's name, and hides the list until cameras load. Pass load as false when the caller
	 * reloads the cameras itself, as onMoveSucceeded does.
	 */
	public final void focusStructure(int idx, boolean load) {

		selectedIndex = idx;
		NestStructure structure = nestStructures.get(selectedIndex);
		if (selectedIndex == 0) {
			firstHouseButton.setBackgroundColor(Color.WHITE);
			secondHouseButton.setBackgroundColor(getResources().getColor(com.assaabloy.yale.R.color.aug_navigation_b_g));
		} else if (selectedIndex == 1) {
			firstHouseButton.setBackgroundColor(getResources().getColor(com.assaabloy.yale.R.color.aug_navigation_b_g));
			secondHouseButton.setBackgroundColor(Color.WHITE);
		}

		House brabeFenHouse = structure.getBrabeFenHouse();
		houseField.setText(brabeFenHouse.getName());
		LOGGER.debug("User is focusing on Nest Structure {}, which is associated with the Orvane House {}", structure, brabeFenHouse);

		//hide the list views until the cameras are loaded
		listView.setVisibility(View.GONE);
		bottomDivider.setVisibility(View.GONE);
		headerView.setVisibility(View.INVISIBLE);

		// An unlinked structure loads nothing, so the list stays hidden.
		if (load && !brabeFenHouse.getHouseID().equals("none")) {
			loadNestCams(false);
		}

	}

	/**
	 * Adapter callbacks and click listeners just forward to the handlers below.
	 */
	public final void onItemClicked(AdapterView<?> parent, View v, int position, long id) {
		lockPairListItemClick(v, position);

	}

	public final void onFirstHouseClicked(View v) {
		firstHouseChosen();
	}

	private void onSecondHouseClicked(View v) {
		secondHouseChosen();
	}

	public final void onHousePickerClicked(View v) {
		brabeFenHouseClicked();
	}

	//allow user to change the House that is associated with the structure
	public void brabeFenHouseClicked() {

		// Only owned houses without Nest enabled are offered. For example, owned house A (no Nest)
		// and owned house B (Nest enabled) give the list A, None.
		final ArrayList<House> houseList = new ArrayList<>();
		final ArrayList<String> houseNames = new ArrayList<>();

		for (House house : User.currentUser().getHouses()) {
			if(!house.hasNestEnabled()){
				if (User.currentUser().isCalculatedOwnerOf(house)) {
					houseList.add(house);
					houseNames.add(house.getName());
				}
			}
		}

		// The "none" house is added last to both lists, so a dialog position indexes houseList and
		// houseNames alike.
		House None = House.noneHouse();
		houseList.add(None);
		houseNames.add(None.getName());

		// A tapped row passes its position to moveStructure, which uses it to index houseList.
		new MaterialDialog.Builder(this.requireActivity())
			.title(getString(R.string.select_house_for_nest_name, nestStructures.get(selectedIndex).name))
			.adapter(new StringListAdapter(houseNames, (dialog, itemView, which, text) -> moveStructure(houseList, dialog, itemView, which, text)), null)
			.show();
	}

	/**
	 * Retries after the load error dialog is closed, forcing a fresh fetch instead of the cache.
	 */
	public final void onDialogDismissedRetry(DialogInterface dialog) {
		this.loadNestCams(true);
	}

	/**
	 * Copies the list into the field. An empty list finishes the activity; otherwise focusing is
	 * posted to the UI thread, and showTwoHouses is posted after it.
	 */
	public final void onStructuresLoaded(List<NestStructure> nestStructures) throws Exception {
		LOGGER.debug("The current user has {} nest structures available", nestStructures.size());
		this.nestStructures = new ArrayList<>(nestStructures);

		super.hideProgressDialog();

		if (nestStructures.isEmpty()) {
			LOGGER.warn("No nest structures found for this user. Error.");
			getActivity().finish();
		} else {
			BrabeFenUtils.runOnUiThread(getActivity(), this::focusFirstStructure);
		}

		// Stored before showTwoHouses reads it to pick the one- or two-structure layout.
		this.structureCount = nestStructures.size();
		//skip the UI update when no activity is attached
		if(getActivity() == null) return;

		if (!userOwnsHouse) {
			return;
		}

		// Runs on the UI thread because showTwoHouses changes views.
		BrabeFenUtils.runOnUiThread(getActivity(), () -> showTwoHouses(nestStructures));
	}

	/**
	 * Reads the passed list for its loop and the field's copy for display and swapping.
	 */
	public final void showTwoHouses(List<NestStructure> nestStructures) {
		super.hideProgressDialog();
		// A single structure shows just its name; the two-button container is kept invisible.
		if (structureCount == 1) {
			//Display the single Nest Structure
			singleHouseName.setText(this.nestStructures.get(selectedIndex).name);
			singleHouseContainer.setVisibility(View.VISIBLE);
			doubleHouseContainer.setVisibility(View.INVISIBLE);
		} else if (structureCount == 2) {
			singleHouseContainer.setVisibility(View.INVISIBLE);
			doubleHouseContainer.setVisibility(View.VISIBLE);
			for (int j = 0; j < nestStructures.size(); j++) {
				NestStructure nestStructure = nestStructures.get(j);
				if (!nestStructure.getBrabeFenHouse().getHouseID().equals("none")) {
					// The loop reads the list as it arrived while the swap acts on the field's own
					// copy, so indexes stay stable. The first structure that has a linked house
					// is moved to index 0: j = 0 leaves the order, and j = 1 swaps 1 and 0. Index 0
					// is then focused and the cameras are loaded.
					Collections.swap(this.nestStructures, j, 0);
					selectedIndex = 0;
					focusStructure(selectedIndex, true);
					break;
				}
			}
			// Labels are set after any swap, so the first button shows the structure now at index
			// 0.
			firstHouseField.setText(this.nestStructures.get(0).name);
			secondHouseField.setText(this.nestStructures.get(1).name);
		} else {
			// Counts other than 1 or 2 leave both containers as they were.
			LOGGER.error("More than 2 Nest structures found. ");
		}
	}

	/**
	 * Only logs and hides the progress dialog; the picker stays unset.
	 */
	public final void onStructuresFailed(Throwable e) throws Exception {
		LOGGER.error("Error fetching user nest structures", e);
		super.hideProgressDialog();
	}

	/**
	 * Fetches when forced or when nothing is cached, otherwise wraps the cache in Single.just.
	 * Results are observed on the main thread because the handlers update views.
	 */
	public final void loadNestCams(boolean force) {
		Single<Set<NestCam>> cameras;
		if (force || cachedNestCams == null) {
			cameras = User.currentUser().fetchNestCameras();
		} else {
			cameras = Single.just(cachedNestCams);
		}

		super.showProgressDialog();

		cameras
			.observeOn(AndroidSchedulers.mainThread())
			.as(Rx.autoDispose(this))
			.subscribe(this::onNestCamsLoaded, this::onLoadCamsFailed);
	}

	/**
	 * The error dialog's dismiss listener forces a new fetch.
	 */
	public final void onLoadCamsFailed(Throwable e) throws Exception {
		LOGGER.error("Error loading Nest Cameras", e);
		super.hideProgressDialog();
		this.showDialog(getString(R.string.error_loading_nest_cams),
			getString(R.string.error_loading_nest_cams_list),
			this::onDialogDismissedRetry);
	}

	/**
	 * Returns before caching when the focused structure has no linked house. Otherwise it keeps
	 * only cameras whose structure_id equals the focused structure's; for example, three cameras
	 * of which two match pass two to the adapter.
	 */
	public final void onNestCamsLoaded(Set<NestCam> cams) throws Exception {
		super.hideProgressDialog();
		if (nestStructures.get(selectedIndex).getBrabeFenHouse().getHouseID().equals("none")) {
			LOGGER.debug("This nest structure is not associated with any Orvane House. Not drawing any Nest Cam UI.");
			return;
		}
		cachedNestCams = cams;
		List<NestCam> filteredCams = new ArrayList<>();
		for (NestCam cam : cams) {
			String structureId = nestStructures.get(selectedIndex).structure_id;
			if (cam.structure_id.equals(structureId)) {
				filteredCams.add(cam);
			} else {
				LOGGER.debug("NestCam {} filtered because it has structure_id: {}", cam, cam.structure_id);
			}
		}
		pairAdapter.populateCameras(filteredCams);
	}

	/**
	 * Copies the cameraId returned by the add call into the row's camera before pairing.
	 */
	public final void onCamAdded(AbstractLockPairFragment.ListEntry<PairTarget, NestCam> item, View v, NestCam cam) throws Exception {
		LOGGER.debug("Added camera {} to house successfully. Proceeding to pair with {}", cam, item.header);
		item.row.cameraId = cam.cameraId;
		this.pairCameraWithLock(item, v);
	}

	/**
	 * A 409 response is only logged as a warning. In every case the cameras are force-reloaded so
	 * the list matches the server.
	 */
	public final void onCamAddFailed(AbstractLockPairFragment.ListEntry<PairTarget, NestCam> item, House house, Throwable e) throws Exception {
		LOGGER.error("Error adding Nest Cam {} to House {}", item.row, house, e);
		if (e instanceof HttpException) {
			HttpException httpException = (HttpException) e;
			int code = httpException.code();
			if (code == 409) {
				LOGGER.warn("There is another house associated with {}", item.row);
			}
		}
		this.loadNestCams(true);
	}

	/**
	 * v is the tapped row, whose tag was set in getRowView. The result value is not checked; the
	 * switch is set and the list reloaded on the UI thread.
	 */
	public final void onPairSuccess(View v, AbstractLockPairFragment.ListEntry<PairTarget, NestCam> item, Boolean s) throws Exception {
		final NestCamPairAdapter.PairRowHolder tag = (NestCamPairAdapter.PairRowHolder) v.getTag();
		BrabeFenUtils.runOnUiThread(
			getActivity(),
			() -> {
				tag.binding.cellLockPairSwitch.setChecked(true);
				item.selected = true;
				NestSettingsFragment.this.loadNestCams(true);
			}
		);
	}

	/**
	 * The reload waits until the error dialog is dismissed.
	 */
	public final void onPairFailed(AbstractLockPairFragment.ListEntry<PairTarget, NestCam> item, Throwable e) throws Exception {
		LOGGER.error("Error pairing lock {} and camera {}, ", item.header, item.row, e);
		this.showDialog(getString(R.string.pairing_failed),
			getString(R.string.unable_to_pair_lock_nest_cam_try_again),
			this::onPairDialogDismissed);
	}

	/**
	 * Reloads with force so the switch shows the server's state after a failed pairing.
	 */
	public final void onPairDialogDismissed(DialogInterface dialog) {
		NestSettingsFragment.this.loadNestCams(true);
	}

	/**
	 * Reloads first so the row shows the server's state, then names the device type in the
	 * message.
	 */
	public final void onRemoveAllFailed(PairTarget lock, Throwable e) throws Exception {
		LOGGER.error("Error removing nest cam associations", e);
		NestSettingsFragment.this.loadNestCams(true);
		NestSettingsFragment.this.showDialog(getString(R.string.association_removal_failed), getString(R.string.unable_to_pair_device_with_nest, getString(lock.hasLock() ? R.string.lock : R.string.doorbell_cam)),
			null);
	}

	/**
	 * Clears the camera's house, lock and doorbell links locally to match the remove-all call,
	 * then reloads. Runs on the main thread because of observeOn in removePairing.
	 */
	public final void onRemoveSuccess(View v, AbstractLockPairFragment.ListEntry<PairTarget, NestCam> item, NestCam camera, Boolean s) throws Exception {

		NestCamPairAdapter.PairRowHolder tag = (NestCamPairAdapter.PairRowHolder) v.getTag();
		tag.binding.cellLockPairSwitch.setChecked(false);
		item.selected = false;
		camera.associatedHouse = null;
		camera.associatedLocks.clear();
		camera.associatedDoorbells.clear();
		NestSettingsFragment.this.loadNestCams(true);
	}

	/**
	 * Only a true result updates the row. The matching ID is removed from the lock or doorbell map
	 * before reloading, and a false result changes nothing.
	 */
	public final void onUnpairResult(View view, AbstractLockPairFragment.ListEntry<PairTarget, NestCam> item, PairTarget lock, NestCam camera,
		Boolean result) throws Exception {
		if (result) {
			NestCamPairAdapter.PairRowHolder itemTag = (NestCamPairAdapter.PairRowHolder) view.getTag();
			BrabeFenUtils.runOnUiThread(
				getActivity(),
				() -> {
					itemTag.binding.cellLockPairSwitch.setChecked(false);
					item.selected = false;
					if (lock.hasLock()) {
						camera.associatedLocks.remove(lock.lock.getID());
					} else {
						camera.associatedDoorbells.remove(lock.doorbell.getID());
					}
					NestSettingsFragment.this.loadNestCams(true);
				}
			);
		}
	}

	/**
	 * Hides the progress dialog and shows which device type failed to unpair.
	 */
	public final void onUnpairFailed(PairTarget lock, Throwable e) throws Exception {
		LOGGER.error("Error removing nest cam pairing", e);
		hideProgressDialog();
		showDialog(
			getString(R.string.association_removal_failed),
			getString(R.string.unable_to_unpair_device_with_nest, getString(lock.hasLock() ? R.string.lock : R.string.doorbell_cam)),
			null);
	}

	/**
	 * position comes from the picker dialog and indexes houseList, whose last entry is the "none"
	 * house. The picker is dismissed and replaced by an indeterminate moving dialog.
	 */
	public final void moveStructure(ArrayList<House> houseList, MaterialDialog dialog, View itemView, int position, CharSequence text) {
		NestStructure currentlySelectedStructure = nestStructures.get(selectedIndex);
		House newSelectedHouse = houseList.get(position);
		LOGGER.debug("User selected to move {} to {}", currentlySelectedStructure, newSelectedHouse);
		dialog.dismiss();
		MaterialDialog movingDialog = new MaterialDialog.Builder(getActivity())
			.content(R.string.moving_around)
			.progress(true, 100)
			.progressIndeterminateStyle(true)
			.show();

		NestStructure clickedStructure = nestStructures.get(selectedIndex);
		// clickedStructure is the same structure that is logged above. This chain has no
		// autoDispose, which is why onMoveSucceeded and onMoveFailed return early once the
		// fragment is detached.
		associateStructure(clickedStructure, newSelectedHouse)
			.retry(2)
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(
				() -> onMoveSucceeded(movingDialog),
				e -> NestSettingsFragment.this.onMoveFailed(movingDialog, e)
			);
	}

	/**
	 * Focuses without loading, because the forced loadNestCams call below fetches fresh cameras.
	 */
	public final void onMoveSucceeded(MaterialDialog movingDialog) throws Exception {
		if (BrabeFenUtils.isFragmentDetached(this)) {
			return;
		}
		focusStructure(selectedIndex, false);
		movingDialog.dismiss();
		loadNestCams(true);
	}

	/**
	 * Shows a generic error bar; duration 0 is passed to Lunabar as given.
	 */
	public final void onMoveFailed(MaterialDialog movingDialog, Throwable e) throws Exception {
		if (BrabeFenUtils.isFragmentDetached(this)) {
			return;
		}
		LOGGER.error("Error occurred associating Nest Structure", e);
		movingDialog.dismiss();
		Lunabar.with(coordinatorLayout)
			.message(R.string.generic_error_message2)
			.duration(0)
			.show();
	}

	//associate the structure with the House after the old house was dissociated
	public final SingleSource associateStructureOnSuccess(House house, NestStructure structure, Boolean success) throws Exception {
		// The success flag is ignored; the association runs only because flatMap waits for the
		// dissociation.
		return houseRepository
			.associateNestStructure(house, structure);
	}

	/**
	 * Static so it needs the activity passed in; onDismiss may be null, as the removal failure
	 * paths pass.
	 */
	public static void showMaterialDialog(FragmentActivity activity, String title, String message, DialogInterface.OnDismissListener onDismiss) {
		new MaterialDialog.Builder(activity)
			.title(title)
			.content(message)
			.positiveText(R.string.all_ok)
			.dismissListener(onDismiss)
			.show();
	}

	/**
	 * Captures the activity once, then builds the dialog on the UI thread.
	 */
	public final void showDialog(final String title, final String message, @Nullable final DialogInterface.OnDismissListener onDismiss) {
		final FragmentActivity activity = getActivity();
		BrabeFenUtils.runOnUiThread(
			getActivity(),
			() -> NestSettingsFragment.showMaterialDialog(activity, title, message, onDismiss)
		);
	}
}
