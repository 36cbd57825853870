/*
 * Shows a house's settings tab: a list of doors plus owner-only entries for the house name and
 * photo and for editing owners. The house ID travels from newInstance through the fragment
 * arguments to onCreate, and then into the activity-scoped HouseViewModel, whose house LiveData
 * drives houseObserver. Each house update caches the House, hides owner-only views for non-owners
 * and hands the name-sorted doors to DoorAdapter. Screens opened for a result from the adapter,
 * from Wi-Fi setup or from the subscription screen make the view model reload the house on return.
 */
package com.brabefen.luna.ui.main.house;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.brabefen.luna.R;
import com.brabefen.luna.databinding.FragmentSettingsBinding;
import com.brabefen.luna.model.House;
import com.brabefen.luna.model.Lock;
import com.brabefen.luna.model.User;
import com.brabefen.luna.model.livedata.Resource;
import com.brabefen.luna.model.livedata.Status;
import com.brabefen.luna.model.utility.Door;
import com.brabefen.luna.repository.DeviceResourceRepository;
import com.brabefen.luna.repository.KeypadCapabilitiesRepository;
import com.brabefen.luna.settings.subscriptions.SubscriptionsDataStoreManager;
import com.brabefen.luna.settings.subscriptions.VideoStreamingSubscriptionActivity;
import com.brabefen.luna.ui.main.house.settings.DoorAdapter;
import com.brabefen.luna.ui.settings.EditHouseOwnersActivity;
import com.brabefen.luna.ui.settings.HouseNameAndPhotoSettingsActivity;
import com.brabefen.luna.ui.setup.xmWifiSetup.XmWifiSetupActivity;
import com.brabefen.luna.windowactuators.repository.WindowActuatorHubRepository;
import com.brabefen.luna.windowactuators.repository.WindowActuatorSystemRepository;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import dagger.hilt.android.AndroidEntryPoint;
import dagger.hilt.android.lifecycle.HiltViewModelExtensions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;


@AndroidEntryPoint
public class SettingsTabFragment extends Hilt_SettingsTabFragment implements SettingsTabInterface {

    /**
     * Shared by every instance and used for missing arguments, ERROR house updates and the
     * unsupported branch of the dialog.
     */
    public static final Logger logger = LoggerFactory.getLogger(SettingsTabFragment.class);
    /**
     * The five injected fields are set by field injection when the fragment attaches, and all of
     * them are passed to DoorAdapter in onViewCreated.
     */
    @Inject
    public DeviceResourceRepository deviceResourceRepository;
    @Inject
    public KeypadCapabilitiesRepository keypadCapabilitiesRepository;
    @Inject
    public WindowActuatorHubRepository hubRepository;
    @Inject
    public WindowActuatorSystemRepository waRepository;
    @Inject
    public SubscriptionsDataStoreManager subscriptionsDataStoreManager;

    /**
     * Created in onViewCreated before the house observer is registered, so the observer always has
     * an adapter to give doors to.
     */
    public DoorAdapter doorAdapter;
    /**
     * Read from the arguments in onCreate; stays null if the arguments or the key are missing, and
     * is what createHouseViewModel passes to the factory.
     */
    public String houseId;
    public HouseViewModel houseViewModel;
    /**
     * Set in onCreateView; the observer hides each of these when the current user is not an owner
     * of the house.
     */
    public List<View> ownerOnlyViews;
    /**
     * Latest house seen by houseObserver; null until the first Resource carrying data arrives, and
     * passed as-is to the owners and house-settings screens.
     */
    public House house;
    public RecyclerView recycler;
    /**
     * Kept so an open dialog is reused instead of stacked, and so onDestroy can dismiss it.
     */
    public MaterialDialog videoStreamingDialog;

    public SettingsTabFragment() {
        // required empty
    }

    /**
     * Stores houseId under the same argument key onCreate reads, so a fragment recreated by the
     * system gets the ID back from its arguments.
     */
    public static SettingsTabFragment newInstance(@NonNull String houseId) {
        SettingsTabFragment frag = new SettingsTabFragment();
        Bundle args = new Bundle(1);
        args.putString("com.brabefen.house_extras_key", houseId);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void clickVideoStreamingLockSubscription(Lock lock, boolean noStartActivity) {
        boolean hasSubscription = lock.hasAzureDragonModule();
        if (!hasSubscription) {
            showVideoStreamingEntranceDialog(lock);
        } else {
            startActivityForResult(VideoStreamingSubscriptionActivity.createIntent(requireActivity(), noStartActivity, lock.getID()), 100001);
        }
    }

    public final void showVideoStreamingEntranceDialog(Lock lock) {
        // The dialog is rebuilt whenever it is not showing, so its positive button uses the lock
        // passed on the call that opens it.
        if (videoStreamingDialog == null || !videoStreamingDialog.isShowing()) {
            videoStreamingDialog =
                    new MaterialDialog.Builder(requireContext())
                            .title(R.string.video_streaming_entrance_dialog_title)
                            .content(R.string.video_streaming_entrance_dialog_message)
                            .positiveText(R.string.go_to_settings)
                            .negativeText(R.string.all_cancel)
                            .onPositive((materialDialog, dialogAction) ->
                                    onVideoStreamingDialogPositive(lock, materialDialog, dialogAction))
                            .cancelable(false)
                            .build();
        }
        // After the block above, this is false only when the existing dialog was already open, so
        // a second call while it shows leaves that dialog and its lock unchanged.
        if (!videoStreamingDialog.isShowing()) {
            videoStreamingDialog.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent shouldReload) {
        super.onActivityResult(requestCode, resultCode, shouldReload);
        // The result code and the returned intent are not inspected, so a cancelled screen with
        // one of these codes also reloads.
        if (requestCode == 2001 || requestCode == 10001
                || requestCode == 100001) {
            // Returning from an adapter screen, Wi-Fi setup or the subscription screen: reload house.
            houseViewModel.reloadHouse();
        }
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments houseId stays null and the rest of onCreate is skipped; the fragment
        // still goes on to build its view.
        Bundle args = getArguments();
        if (args == null) {
            logger.error("Missing arguments for Settings fragment");
            return;
        }
        houseId = args.getString("com.brabefen.house_extras_key", null);
        if (houseId == null) {
            logger.error("Missing house ID for Settings fragment");
        }
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
                             final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Result unused; the binding below inflates the layout again
        inflater.inflate(R.layout.fragment_settings, container, false);
        FragmentSettingsBinding binding = FragmentSettingsBinding.inflate(inflater, container, false);
        recycler = binding.settingsRecycler;
        binding.settingsHouseSettings.setOnClickListener(this::onHouseSettingsClicked);
        binding.settingsHouseEditOwners.setOnClickListener(this::onEditOwnersClicked);
        // A fixed-size list over the binding's views; the observer only changes their visibility.
        ownerOnlyViews = Arrays.asList(
                binding.settingsHouseSettingsTitleDivider,
                binding.settingsHouseSettingsTitle,
                binding.settingsHouseSettings,
                binding.settingsHouseEditOwners);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        // Dismissing here keeps the dialog window from outliving the fragment; clearing the field
        // makes the next call build a fresh dialog.
        if (videoStreamingDialog != null) {
            if (videoStreamingDialog.isShowing()) {
                videoStreamingDialog.dismiss();
            }
            videoStreamingDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recycler.setHasFixedSize(false);
        doorAdapter = new DoorAdapter(
                this,
                this,
                deviceResourceRepository,
                keypadCapabilitiesRepository,
                hubRepository,
                waRepository,
                subscriptionsDataStoreManager);
        recycler.addItemDecoration(
                new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL));
        recycler.setAdapter(doorAdapter);

        // Scoped to the activity's ViewModelStore, so fragments in the same activity share one
        // HouseViewModel; the creation callback, and with it this fragment's houseId, is used only
        // when the store holds no instance yet.
        houseViewModel =
                new ViewModelProvider(
                        requireActivity().getViewModelStore(),
                        requireActivity().getDefaultViewModelProviderFactory(),
                        HiltViewModelExtensions.withCreationCallback(
                                requireActivity().getDefaultViewModelCreationExtras(),
                                (HouseViewModelFactory factory) -> createHouseViewModel(factory)))
                        .get(HouseViewModel.class);
        // Tied to the view lifecycle, so updates stop when the view is destroyed, and a new view
        // re-registers and receives the latest value again.
        houseViewModel.getHouseLiveData().observe(getViewLifecycleOwner(), houseObserver);
    }

    /**
     * Both branches close the dialog; only locks that support the setup start XmWifiSetupActivity,
     * with request code 10001 so that returning reloads the house.
     */
    public final void onVideoStreamingDialogPositive(Lock lock, MaterialDialog materialDialog, DialogAction dialogAction) {
        if (lock.isSupportsXMWiFiSetup()) {
            videoStreamingDialog.dismiss();
            startActivityForResult(XmWifiSetupActivity.createIntent(requireActivity(), lock.getSerial(), lock.getID(), false), 10001);
        } else {
            logger.info("This device does not support xunmei module, please check");
            videoStreamingDialog.dismiss();
        }
    }

    /**
     * A Resource with data and an ERROR status runs both branches; one with no data only logs,
     * leaving the last house and door list in place.
     */
    public final Observer<Resource<House>> houseObserver =
            r -> {
                if (r.data != null) {
                    house = r.data;
                    // Visibility is only ever set to GONE here; for owners the views keep the
                    // visibility from the layout.
                    if (!house.hasOwner(User.currentUser())) {
                        //hide owner only settings
                        for (View i : ownerOnlyViews) {
                            i.setVisibility(View.GONE);
                        }
                    }

                    ArrayList<Door> sortedDoors = house.getDoors();
                    // Sorts in place by name in natural String order, which is case-sensitive:
                    // "Back" comes before "Front", and both before "attic".
                    sortedDoors.sort(Comparator.comparing(Door::getName));
                    doorAdapter.doors = sortedDoors;
                    // The adapter gets the whole list and redraws every row.
                    doorAdapter.notifyDataSetChanged();
                }
                if (r.status == Status.ERROR) {
                    logger.error(r.message);
                }
            };

    /**
     * Called by the creation callback in onViewCreated, passing the ID read in onCreate.
     */
    public final ViewModel createHouseViewModel(HouseViewModelFactory factory) {
        return factory.create(houseId);
    }

    public void onEditOwnersClicked(View sender) {
        // Not started for a result, so returning from this screen does not reload the house.
        startActivity(EditHouseOwnersActivity.createIntent(requireActivity(), house));
    }

    @Override
    public void startActivityFromAdapter(@NotNull Intent intent) {
        // Request code 2001 marks adapter launches for the reload in onActivityResult; the
        // intent's "extra_bundle_transition" bundle, if present, is passed as the launch options.
        startActivityForResult(intent, 2001, intent.getBundleExtra("extra_bundle_transition"));
    }

    public void onHouseSettingsClicked(View sender) {
        // Also started without a result request, so coming back does not reload the house.
        startActivity(HouseNameAndPhotoSettingsActivity.createIntent(getActivity(), house));
    }

}
