/*
 * Lets the user pick one of their houses, or create a new one, for a device being set up, and
 * hands the result back through a one-shot signal. onCreate filters the locally stored houses into
 * candidates and picks a mode. onCreateView inflates one of two layouts and binds the shared view
 * fields. onContinueClick then creates a house (optionally uploading a photo), emits the chosen
 * house, or morphs the pick-a-house layout into the new-house layout. A house photo comes through
 * PhotoHelper, gated by a feature flag either through registered permission launchers with a
 * Compose dialog or through RxPermissions dialogs, while the alarm hub flow navigates onward
 * instead of emitting.
 */
package com.brabefen.luna.ui.setup.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.lifecycle.Lifecycle;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionManager;

import com.brabefen.luna.R;
import com.brabefen.luna.analytics.setupDevicesEvent.SetupDevicesFlowAnalytic;
import com.brabefen.luna.analytics.setupDevicesEvent.model.EventId;
import com.brabefen.luna.analytics.setupDevicesEvent.model.PageTracking;
import com.brabefen.luna.commons.model.AAEDeviceType;
import com.brabefen.luna.database.DatabaseSyncProxy;
import com.brabefen.luna.databinding.FragmentChooseHouseExistingBinding;
import com.brabefen.luna.databinding.FragmentChooseHouseNewBinding;
import com.brabefen.luna.model.House;
import com.brabefen.luna.model.Lock;
import com.brabefen.luna.model.User;
import com.brabefen.luna.model.intermediary.AppFeaturesModel;
import com.brabefen.luna.network.http.BrabeFenAPIClient;
import com.brabefen.luna.repository.HouseRepository;
import com.brabefen.luna.ui.PermissionComposeViewUseCase;
import com.brabefen.luna.ui.PermissionDialogState;
import com.brabefen.luna.ui.common.PermissionCheckingType;
import com.brabefen.luna.utils.BrabeFenUtils;
import com.brabefen.luna.utils.Compatibility;
import com.brabefen.luna.utils.FlavorUtilsKt;
import com.brabefen.luna.utils.PermissionResultLauncher;
import com.brabefen.luna.utils.PermissionResultLauncherKt;
import com.brabefen.luna.utils.photo.PhotoHelper;
import com.brabefen.luna.utils.photo.PhotoResultListener;
import com.brabefen.luna.utils.rx.RetryWithDelay;
import com.brabefen.luna.utils.rx.Rx;
import com.brabefen.luna.utils.rx.RxPermissions;
import com.brabefen.luna.utils.rx.rxmaterialdialog.RxMaterialDialogBuilder;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import dagger.hilt.android.AndroidEntryPoint;

import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.SingleSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import kotlin.Unit;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@AndroidEntryPoint
public class ChooseHouseFragment extends ChooseHouseFragmentHiltBase {
    public static final Logger LOGGER = LoggerFactory.getLogger(ChooseHouseFragment.class);
    /**
     * Value delivered through getSignal: the created or selected house plus the device name, which
     * is the typed text or the front-door default string.
     */
    public static class ChooseHouseResponse {
        public House house;
        public String deviceName;

        public ChooseHouseResponse(House house, String deviceName) {
            this.house = house;
            this.deviceName = deviceName;
        }

        public House getHouse() {
            return house;
        }

        @Nullable
        public String getDeviceName() {
            return deviceName;
        }
    }

    /**
     * View fields filled from whichever binding onCreateView inflated. Both layouts expose the
     * same view names, so the rest of the fragment uses these fields without knowing which layout
     * is showing.
     */
    public ConstraintLayout chooseHouseContainer;
    public EditText houseNameInput;
    public ImageView houseImage;
    public ImageButton houseImageOverlay;
    public TextView deviceTitle;
    public EditText deviceNameInput;
    public TextView housesTitle;
    public RecyclerView housesRecycler;
    public TextView continueButton;
    public ComposeView permissionComposeView;
    public FragmentChooseHouseNewBinding newHouseBinding;
    public FragmentChooseHouseExistingBinding existingHouseBinding;

    /**
     * Cloned from the container when the view is created, then reloaded from the new-house layout
     * in onContinueClick to animate the switch into create mode.
     */
    public ConstraintSet constraintSet;
    public House selectedHouse = null;
    /**
     * Decides both the layout inflated and what continue does. It starts true only when no
     * eligible house remains after filtering, and becomes true when the user continues with no
     * house selected.
     */
    public boolean isCreatingNewHouse = true;
    public AAEDeviceType setupDeviceType;
    /**
     * Subscription to the adapter's item clicks. It is released when the screen switches into
     * create mode, so later clicks stop changing selectedHouse.
     */
    public Disposable houseSelectionDisposable;
    /**
     * Set only by the PhotoHelper success callback; while null, house creation skips the image
     * upload.
     */
    public Uri houseImageUri;
    public PhotoHelper photoHelper;
    public List<House> ownedHouses;
    @Inject
    public HouseRepository houseRepository;
    /**
     * Completes the flow for non-hub devices. Only the first success or error reaches subscribers
     * of getSignal.
     */
    public SingleSubject<ChooseHouseResponse> responseSubject = SingleSubject.create();

    public PermissionResultLauncher cameraPermissionLauncher;
    public PermissionResultLauncher photoPermissionLauncher;
    /**
     * Dialog state for the camera permission: NONE hides it, while REQUEST and OPEN_SETTING are
     * set by the launcher callbacks and read by the Compose permission view through the map below.
     */
    public final MutableStateFlow<PermissionDialogState> takePhotoDialogState = StateFlowKt.MutableStateFlow(PermissionDialogState.NONE);
    public final MutableStateFlow<PermissionDialogState> choosePhotoDialogState = StateFlowKt.MutableStateFlow(PermissionDialogState.NONE);
    /**
     * The instance initializer runs after the two state fields above because field initializers
     * run in textual order, so both put calls store non-null flows. Moving this field above them
     * would store nulls.
     */
    public final Map<PermissionCheckingType, MutableStateFlow<PermissionDialogState>> permissionDialogStates = new HashMap<PermissionCheckingType, MutableStateFlow<PermissionDialogState>>() {
        {
            put(PermissionCheckingType.getTakeHousePhoto(), takePhotoDialogState);
            put(PermissionCheckingType.getChooseHousePhoto(), choosePhotoDialogState);
        }
    };

    /**
     * The device type travels in the arguments under this key, and onCreate reads it back with the
     * same key. A fragment made without these arguments fails in onCreate.
     */
    public static ChooseHouseFragment newInstance(AAEDeviceType deviceType) {
        ChooseHouseFragment fragment = new ChooseHouseFragment();
        Bundle args = new Bundle(1);
        args.putParcelable("com.brabefen.luna:deviceType", deviceType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Creates the helper once and binds it to this fragment. On success it stores the URI and
     * shows the image, while a failure is only logged. onActivityCreated, onSaveInstanceState and
     * onActivityResult all dereference photoHelper, so this must run from onCreate before them.
     */
    private void initPhotoHelper() {
        if (photoHelper == null) {
            photoHelper = new PhotoHelper();
            PhotoResultListener callback = new PhotoResultListener() {
                @Override
                public void onSuccess(@NotNull Uri uri) {
                    houseImageUri = uri;
                    showHouseImage();
                }

                @Override
                public void onFail(@NotNull Exception e) {
                    LOGGER.error("Error taking picture");
                }
            };
            photoHelper.bind(this, callback);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Registers one launcher per photo source, to be released in onDetach. In each, the first
        // callback starts the camera or picker and clears the dialog, and the other two set
        // REQUEST or OPEN_SETTING so the Compose view shows the matching dialog. The boolean is
        // forced true on the China flavor and otherwise follows the permission-order feature flag.
        List<String> permissionList = PermissionListUtils.wrapInList(Compatibility.getCameraPermission());
        cameraPermissionLauncher = PermissionResultLauncherKt.registerForPermissionResult(this, permissionList, null,
                FlavorUtilsKt.isChinaApp() ? true : AppFeaturesModel.isPermissionOrderEnabled(),
                () -> {
                    photoHelper.startCameraActivityForResult();
                    takePhotoDialogState.setValue(PermissionDialogState.NONE);
                    return Unit.INSTANCE;
                },
                () -> {
                    takePhotoDialogState.setValue(PermissionDialogState.REQUEST);
                    return Unit.INSTANCE;
                },
                () -> {
                    takePhotoDialogState.setValue(PermissionDialogState.OPEN_SETTING);
                    return Unit.INSTANCE;
                });

        // Same shape as the camera launcher, but driven by the read-media permission list for this
        // context and the choosePhotoDialogState flow.
        photoPermissionLauncher = PermissionResultLauncherKt.registerForPermissionResult(this, Compatibility.getReadMediaImagePermissionList(requireContext()), null,
                FlavorUtilsKt.isChinaApp() ? true : AppFeaturesModel.isPermissionOrderEnabled(),
                () -> {
                    photoHelper.startSelectActivityForResult();
                    choosePhotoDialogState.setValue(PermissionDialogState.NONE);
                    return Unit.INSTANCE;
                },
                () -> {
                    choosePhotoDialogState.setValue(PermissionDialogState.REQUEST);
                    return Unit.INSTANCE;
                },
                () -> {
                    choosePhotoDialogState.setValue(PermissionDialogState.OPEN_SETTING);
                    return Unit.INSTANCE;
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Get device
        setupDeviceType = getArguments().getParcelable("com.brabefen.luna:deviceType");

        // Example: houses A (owned, plain locks), B (owned, one lock in integration mode) and C
        // (not owned) give ownedHouses = [A]. B is added, then removed by its lock, and C is never
        // added. For an alarm hub, a house that already has alarms is also removed. Removing an
        // absent house, or removing B once per integration lock, does nothing further.
        List<House> houses = houseRepository.housesFromDB();
        isCreatingNewHouse = houses.isEmpty();
        if (isCreatingNewHouse) {
            ownedHouses = Collections.emptyList();
            LOGGER.debug("OwnedHouses size: {}", ownedHouses.size());
        } else {
            User user = User.currentUser();
            // Only a capacity hint; the list grows if more than half the houses are kept.
            ownedHouses = new ArrayList<>(houses.size() / 2 + 1);
            for (House h : houses) {
                if (h.hasOwner(user)) {
                    ownedHouses.add(h);
                    for (Lock lock: h.ownedLocks()) {
                        if (lock != null && lock.isIntegrationModeEnabled()) {
                            ownedHouses.remove(h);
                        }
                    }
                }
                if (setupDeviceType ==  AAEDeviceType.ALARM_HUB && h.hasAlarms()) {
                    ownedHouses.remove(h);
                }
            }
            LOGGER.debug("OwnedHouses size: {}", ownedHouses.size());

            // If every house was filtered out, the screen falls back to create mode even though
            // the user has houses.
            if (ownedHouses.isEmpty()) {
                isCreatingNewHouse = true;
            }
        }

        // Must follow the filtering, since it needs no view and has to exist before any
        // saved-state or result callback.
        initPhotoHelper();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view;

        // Each branch also logs the analytics page start, so the page recorded matches the layout
        // shown.
        if (isCreatingNewHouse) {
            SetupDevicesFlowAnalytic.logEventPageStart(PageTracking.CREATE_NEW_HOUSE_PAGE, EventId.CREATE_NEW_HOUSE_PAGE);

            newHouseBinding = FragmentChooseHouseNewBinding.inflate(inflater, container, false);
            view = newHouseBinding.getRoot();

            //Views
            chooseHouseContainer = newHouseBinding.chooseHouseContainer;
            houseNameInput = newHouseBinding.chooseHouseNewName;
            houseImage = newHouseBinding.chooseHouseNewImage;
            houseImageOverlay = newHouseBinding.chooseHouseNewImageOverlay;
            deviceTitle = newHouseBinding.chooseHouseTitleDevice;
            deviceNameInput = newHouseBinding.chooseHouseNameDevice;
            housesTitle = newHouseBinding.chooseHouseHousesTitle;
            housesRecycler = newHouseBinding.chooseHouseHousesRecycler;
            continueButton = newHouseBinding.chooseHouseContinue;
            permissionComposeView = newHouseBinding.permissionComposeView;
        } else {
            SetupDevicesFlowAnalytic.logEventPageStart(PageTracking.SELECT_HOUSE_PAGE, EventId.SELECT_HOUSE_PAGE);

            existingHouseBinding = FragmentChooseHouseExistingBinding.inflate(inflater, container, false);
            view = existingHouseBinding.getRoot();

            //Views
            chooseHouseContainer = existingHouseBinding.chooseHouseContainer;
            houseNameInput = existingHouseBinding.chooseHouseNewName;
            houseImage = existingHouseBinding.chooseHouseNewImage;
            houseImageOverlay = existingHouseBinding.chooseHouseNewImageOverlay;
            deviceTitle = existingHouseBinding.chooseHouseTitleDevice;
            deviceNameInput = existingHouseBinding.chooseHouseNameDevice;
            housesTitle = existingHouseBinding.chooseHouseHousesTitle;
            housesRecycler = existingHouseBinding.chooseHouseHousesRecycler;
            continueButton = existingHouseBinding.chooseHouseContinue;
            permissionComposeView = existingHouseBinding.permissionComposeView;
        }

        // The list, its selection and the title texts exist only in pick-a-house mode.
        if (!isCreatingNewHouse) {
            housesRecycler.setHasFixedSize(true);
            //Setup recycler view
            HouseListAdapter adapter = new HouseListAdapter(ownedHouses);
            housesRecycler.setAdapter(adapter);
            housesRecycler.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
            // The adapter emits a wrapper whose value may be null; a null value clears
            // selectedHouse, so continue then switches into create mode instead of emitting.
            houseSelectionDisposable = adapter.observeListItem().subscribe(house -> {
                LOGGER.debug("Chose house: {}", house.get() != null ? BrabeFenUtils.idLogHash(house.get().getHouseID()) : null);
                this.selectedHouse = house.get();
            }, BrabeFenAPIClient.DEFAULT_SUBSCRIBE_ERROR);
            //Set title text
            String deviceType;
            // The device label fills both title templates. The alarm hub hides the device-name
            // input because its flow navigates with only the house ID and name and never reads
            // that name.
            switch (setupDeviceType) {
                case LOCK:
                    deviceType = getString(R.string.device);
                    break;
                case DOORBELL:
                    deviceType = getString(R.string.doorbell_cam);
                    break;
                case ALARM_HUB:
                    deviceType = getString(R.string.device_name_alarm_hub);
                    deviceTitle.setVisibility(View.GONE);
                    deviceNameInput.setVisibility(View.GONE);
                    break;
                default:
                    deviceType = null;
            }
            deviceTitle.setText(getString(R.string.choose_name_for_device, deviceType));
            housesTitle.setText(getString(R.string.choose_house_title, deviceType));
        } else if (isCreatingNewHouse && ownedHouses.isEmpty()) {
            // In this branch isCreatingNewHouse is already true, so the condition only checks that
            // no candidate house exists, and the device-name fields are forced visible.
            deviceTitle.setVisibility(View.VISIBLE);
            deviceNameInput.setVisibility(View.VISIBLE);
        }

        //Setup animation for chooseHouseContainer
        constraintSet = new ConstraintSet();
        // Captures the constraints of the inflated container so a later clone and applyTo has a
        // set to work on.
        constraintSet.clone(chooseHouseContainer);

        // Both inputs share one listener, which hides the keyboard.
        houseNameInput.setOnEditorActionListener(editorActionListener);

        deviceNameInput.setOnEditorActionListener(editorActionListener);

        return view;
    }

    // Hides the keyboard on done, next or an enter key
    public final TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Done and Next IME actions, and a hardware or numpad Enter key-down, all count.
            // Returning true consumes the action, while false leaves default handling in place.
            if (actionId == EditorInfo.IME_ACTION_DONE ||
                    actionId == EditorInfo.IME_ACTION_NEXT ||
                    (event != null && event.getAction() == KeyEvent.ACTION_DOWN
                            && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                            || event.getKeyCode() == KeyEvent.KEYCODE_NUMPAD_ENTER))) {
                InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The device-name input's window token serves both inputs, since they share the
                // fragment's window.
                imm.hideSoftInputFromWindow(deviceNameInput.getWindowToken(), 0);
                return true;
            }
            return false;
        }
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // savedInstanceState is null on a first creation and is passed through as is. This relies
        // on onCreate having already created photoHelper.
        photoHelper.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // Lets PhotoHelper persist its pending state across recreation; onActivityCreated reads it
        // back.
        photoHelper.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Camera and picker results arrive on the fragment, so they are forwarded here for
        // PhotoHelper to turn into onSuccess or onFail.
        photoHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The image and its overlay share the upload path, and continue drives the main flow. The
        // listener dispatches on view ID.
        houseImage.setOnClickListener(clickListener);
        houseImageOverlay.setOnClickListener(clickListener);
        continueButton.setOnClickListener(clickListener);

        // Wires the Compose dialogs to the launchers. The first callback clears the dialog and
        // requests the permission again, the second opens app settings, and the third only resets
        // the state to NONE so the dialog closes.
        new PermissionComposeViewUseCase().invoke(permissionComposeView, permissionDialogStates,
                type -> {
                    if (type instanceof PermissionCheckingType.TakeHousePhoto) {
                        takePhotoDialogState.setValue(PermissionDialogState.NONE);
                        cameraPermissionLauncher.launch();
                    } else if (type instanceof PermissionCheckingType.ChooseHousePhoto) {
                        choosePhotoDialogState.setValue(PermissionDialogState.NONE);
                        photoPermissionLauncher.launch();
                    }
                    return Unit.INSTANCE;
                },
                type -> {
                    if (type instanceof PermissionCheckingType.TakeHousePhoto) {
                        cameraPermissionLauncher.launchSettings();
                    } else if (type instanceof PermissionCheckingType.ChooseHousePhoto) {
                        photoPermissionLauncher.launchSettings();
                    }
                    return Unit.INSTANCE;
                },
                type -> {
                    if (type instanceof PermissionCheckingType.TakeHousePhoto) {
                        takePhotoDialogState.setValue(PermissionDialogState.NONE);
                    } else if (type instanceof PermissionCheckingType.ChooseHousePhoto) {
                        choosePhotoDialogState.setValue(PermissionDialogState.NONE);
                    }
                    return Unit.INSTANCE;
                }
        );
    }

    /**
     * The image and overlay IDs share a case because either one opens the photo chooser. Other IDs
     * are ignored.
     */
    public final View.OnClickListener clickListener = view -> {
        switch (view.getId()) {
            case R.id.choose_house_new_image:
            case R.id.choose_house_new_image_overlay:
                onUploadImageClick(view);
                break;
            case R.id.choose_house_continue:
                onContinueClick(view);
                break;
            default:
                break;
        }
    };
    /** Hides the image overlay and shows the selected house image*/
    public final void showHouseImage() {
        BrabeFenUtils.animateOut(houseImageOverlay);
        // Glide.with(this) ties the load to the fragment's lifecycle, so it stops when the
        // fragment does.
        Glide.with(this)
                .load(houseImageUri)
                .transition(new DrawableTransitionOptions().crossFade())
                .into(houseImage);
    }

    /**
     * Index 0 of the list is the camera and index 1 is the gallery. With the permission-order flag
     * on, the choice passes straight through and the registered launcher handles permission and
     * dialogs. Otherwise RxPermissions shows a rationale dialog, requests the matching permission
     * and maps the result back to the event. A completion with no item is logged as not granted.
     * Disposal at ON_STOP ends the chain when the screen leaves the foreground.
     */
    public void onUploadImageClick(View view) {
        switch (view.getId()) {
            case R.id.choose_house_new_image:
            case R.id.choose_house_new_image_overlay:
                new RxMaterialDialogBuilder(requireActivity())
                        .title(R.string.add_photo)
                        .items(getString(R.string.take_picture), getString(R.string.choose_picture))
                        .observeListCallback()
                        .flatMap(event ->
                                AppFeaturesModel.isPermissionOrderEnabled() ? Maybe.just(event)
                                        :
                                        new RxPermissions(requireContext(),
                                                event.index == 0 ? showCameraAccessDialog() : showPhotoAccessDialog(),
                                                event.index == 0 ? this::showCameraSettingsDialog : this::showPhotoSettingsDialog
                                        ).requestPermissions(
                                                event.index == 0
                                                        ? Compatibility.getCameraPermission()
                                                        : Compatibility.getReadMediaImagePermission(requireContext())
                                        ).map(result -> event))
                        .observeOn(AndroidSchedulers.mainThread())
                        .as(Rx.autoDispose(this, Lifecycle.Event.ON_STOP))
                        .subscribe(event -> {
                            // The flag is read again here to choose between the launchers, which
                            // run their own permission check, and starting PhotoHelper directly
                            // after RxPermissions has granted.
                            if (AppFeaturesModel.isPermissionOrderEnabled()) {
                                if (event.index == 0) {
                                    cameraPermissionLauncher.invoke(requireActivity(), false);
                                } else {
                                    photoPermissionLauncher.invoke(requireActivity(), false);
                                }
                            } else {
                                if (event.index == 0) {
                                    photoHelper.startCameraActivityForResult();
                                } else {
                                    photoHelper.startSelectActivityForResult();
                                }
                            }
                        }, error -> {
                            LOGGER.error("Error during permissions:", error);
                        }, () -> LOGGER.debug("User did not grant permissions."));
                break;
            default:
                break;
        }
    }

    /**
     * Rationale dialog for the camera. Only the first button action is taken, and it maps to true
     * for the positive button and false for the negative one.
     */
    public Maybe<Boolean> showCameraAccessDialog() {
        return new RxMaterialDialogBuilder(requireActivity())
                .title(R.string.camera_access)
                .content(R.string.camera_access_dialog_content_house)
                .positiveText(R.string.grant_access)
                .negativeText(R.string.all_cancel)
                .observeButtonAction()
                .firstElement()
                .map(action -> action.second == DialogAction.POSITIVE);
    }

    /**
     * Rationale dialog for photo access, with the same first-button-to-boolean mapping as the
     * camera one.
     */
    public Maybe<Boolean> showPhotoAccessDialog() {
        return new RxMaterialDialogBuilder(requireActivity())
                .title(R.string.photo_access)
                .content(R.string.photo_permission_for_customizing_house_photo)
                .positiveText(R.string.grant_access)
                .negativeText(R.string.all_cancel)
                .observeButtonAction()
                .firstElement()
                .map(action -> action.second == DialogAction.POSITIVE);
    }

    /**
     * Shown when the camera permission has to be changed in system settings. It cannot be
     * cancelled, so the user must press a button, and the positive one opens the app's settings
     * page.
     */
    public void showCameraSettingsDialog() {
        new MaterialDialog.Builder(requireActivity())
                .title(R.string.camera_access)
                .content(R.string.camera_access_dialog_content_house)
                .positiveText(R.string.open_device_settings)
                .negativeText(R.string.all_cancel)
                .onPositive((dialog, action) -> startActivity(BrabeFenUtils.getAppAndroidSettingsIntent()))
                .cancelable(false)
                .show();
    }

    /**
     * Same as the camera settings dialog but with the photo-access texts.
     */
    public void showPhotoSettingsDialog() {
        new MaterialDialog.Builder(requireActivity())
                .title(R.string.photo_access)
                .content(R.string.photo_permission_for_customizing_house_photo)
                .positiveText(R.string.open_device_settings)
                .negativeText(R.string.all_cancel)
                .onPositive((dialog, action) -> startActivity(BrabeFenUtils.getAppAndroidSettingsIntent()))
                .cancelable(false)
                .show();
    }

    /**
     * Logs the back click against the create-new-house page whatever mode the screen is in.
     */
    public void onPerformBackPress() {
        SetupDevicesFlowAnalytic.logEventButtonClicked(PageTracking.CREATE_NEW_HOUSE_PAGE, EventId.CREATE_NEW_HOUSE_PAGE_CLICK_BACK, getString(R.string.go_back));
    }

    /**
     * Logs nothing in create mode. In pick-a-house mode, continue with no selection is logged as
     * the create-new-house click, because that click switches the screen into create mode.
     */
    public final void logContinueClicked() {
        if (!isCreatingNewHouse) {
            if (selectedHouse == null) {
                SetupDevicesFlowAnalytic.logEventButtonClicked(PageTracking.SELECT_HOUSE_PAGE, EventId.SELECT_HOUSE_PAGE_CLICK_CREATE_NEW_HOUSE, getString(R.string.all_continue));
            } else {
                SetupDevicesFlowAnalytic.logEventButtonClicked(PageTracking.SELECT_HOUSE_PAGE, EventId.SELECT_HOUSE_PAGE_CLICK_CONTINUE, getString(R.string.all_continue));
            }
        }
    }

    /**
     * Three outcomes: in create mode it creates a house, with a selected house it hands that house
     * on, and with no selection it animates into create mode and waits for a second continue.
     * Logging runs first, so it sees the mode before any switch.
     */
    public void onContinueClick(View view) {
        logContinueClicked();
        //Starting 'Creating house' flow
        if (isCreatingNewHouse) {
            //Determine house name
            String houseName = getString(R.string.default_house_name);
            // Empty input falls back to the default house name; the device name below falls back
            // to the front-door string in the same way.
            if (!TextUtils.isEmpty(houseNameInput.getText())) {
                houseName = houseNameInput.getText().toString();
            }

            //Determine device name
            String yourName = !TextUtils.isEmpty(deviceNameInput.getText()) ? deviceNameInput.getText().toString() : getString(R.string.front_door);

            //Create WaitDialog
            final MaterialDialog dialog = new MaterialDialog.Builder(requireContext())
                    .title(getString(R.string.creating_housename, houseName))
                    .content(R.string.creating_house_uploading_photo)
                    .progress(true, 100)
                    .progressIndeterminateStyle(true)
                    .show();

            // The indeterminate dialog stays up until the chain succeeds or fails; both handlers
            // dismiss it.
            LOGGER.debug("Creating a new house for user");
            //Create a house
            String finalYourName = yourName;
            // Creation and the optional image upload are each wrapped in RetryWithDelay(3, 5
            // seconds). The upload result is mapped back to the house so the subscriber always
            // receives the house. Results are observed on the main thread because the handlers
            // touch the dialog and navigation.
            User.currentUser().createNewHouse(houseName)
                    .retryWhen(new RetryWithDelay(3, 5L, TimeUnit.SECONDS))
                    .flatMap(house -> {
                        LOGGER.debug("Created a new house for user.");
                        //Set image if selected
                        if (houseImageUri != null) {
                            // Runs only when a photo was picked; otherwise the house passes
                            // through unchanged.
                            return house.setHouseImageRx(houseImageUri, getActivity())
                                    .retryWhen(new RetryWithDelay(3, 5L, TimeUnit.SECONDS))
                                    .map(done -> house);
                        } else {
                            return Single.just(house);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(Rx.autoDispose(this))
                    .subscribe(house -> {
                        dialog.dismiss();
                        // The alarm hub flow syncs the new house and navigates with its ID and
                        // name instead of emitting on responseSubject.
                        if (setupDeviceType == AAEDeviceType.ALARM_HUB) {
                            DatabaseSyncProxy.performHouseSync(house.getHouseID());
                            Navigation.findNavController(view).navigate(ChooseHouseFragmentDirections.actionChooseHouseForHubToCreateUserAlarm(house.getHouseID(), house.getName()));
                        } else {
                            responseSubject.onSuccess(new ChooseHouseResponse(house, finalYourName));
                        }
                    }, e -> {
                        // A failure after the retries reaches getSignal's subscribers as an error.
                        dialog.dismiss();
                        responseSubject.onError(e);
                    });
        } else { //Choosing existing house
            // No house selected: the screen morphs into create mode in place rather than
            // navigating. beginDelayedTransition has to come before applyTo so the constraint
            // change animates. The selection subscription is dropped first so list clicks cannot
            // set selectedHouse afterwards.
            if (selectedHouse == null) { //Transition into creating new house
                SetupDevicesFlowAnalytic.logEventPageDuration(PageTracking.SELECT_HOUSE_PAGE, EventId.SELECT_HOUSE_PAGE_DURATION);
                //Animate out list
                BrabeFenUtils.safeUnsubscribe(houseSelectionDisposable);
                constraintSet.clone(getActivity(), R.layout.fragment_choose_house_new);
                TransitionManager.beginDelayedTransition(chooseHouseContainer);
                constraintSet.applyTo(chooseHouseContainer);

                // The next continue click takes the create branch and reads the name inputs now
                // shown by the new constraints.
                isCreatingNewHouse = true;

                SetupDevicesFlowAnalytic.logEventPageStart(PageTracking.CREATE_NEW_HOUSE_PAGE, EventId.CREATE_NEW_HOUSE_PAGE);

            } else { //Determined house
                // As in create mode, the alarm hub navigates with the house, and other devices
                // emit it with the device name.
                if (setupDeviceType == AAEDeviceType.ALARM_HUB) {
                    Navigation.findNavController(view).navigate(ChooseHouseFragmentDirections.actionChooseHouseForHubToCreateUserAlarm(selectedHouse.getHouseID(), selectedHouse.getName()));
                } else {
                    //Determine device name
                    String yourName = !TextUtils.isEmpty(deviceNameInput.getText()) ? deviceNameInput.getText().toString() : getString(R.string.front_door);
                    responseSubject.onSuccess(new ChooseHouseResponse(selectedHouse, yourName));
                }
            }
        }
    }

    /**
     * hide() exposes the subject only as a Single, so callers can subscribe but never emit.
     */
    public Single<ChooseHouseResponse> getSignal() {
        return responseSubject.hide();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        existingHouseBinding = null;
        newHouseBinding = null;
        // Closes the duration for whichever page the analytics currently tracks, which covers a
        // switch from pick-a-house to create mode during this view's life.
        if (SetupDevicesFlowAnalytic.getCurrentTrackingPage() == PageTracking.SELECT_HOUSE_PAGE) {
            SetupDevicesFlowAnalytic.logEventPageDuration(PageTracking.SELECT_HOUSE_PAGE, EventId.SELECT_HOUSE_PAGE_DURATION);
        } else if (SetupDevicesFlowAnalytic.getCurrentTrackingPage() == PageTracking.CREATE_NEW_HOUSE_PAGE) {
            SetupDevicesFlowAnalytic.logEventPageDuration(PageTracking.CREATE_NEW_HOUSE_PAGE, EventId.CREATE_NEW_HOUSE_PAGE_DURATION);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the registrations made in onAttach.
        cameraPermissionLauncher.unregister();
        photoPermissionLauncher.unregister();
    }
}
