/*
 * Lets the user view and change a house's name and photo. On create it shows a progress dialog,
 * reads the cached house from the repository, then fetches the house from the API, merges the
 * result into the cached copy and shows it. The shared field house is set by that merge, by the
 * load-error fallback or by state restore, and most later actions read it. The photo button runs a
 * reactive chain: options dialog, then a permission or delete confirmation, then camera, gallery
 * or delete. A name edit only changes the on-screen text until Save sends it to the server and
 * resyncs the local copy.
 */
package com.brabefen.luna.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.lifecycle.Lifecycle;

import com.brabefen.luna.BuildConfig;
import com.brabefen.luna.R;
import com.brabefen.luna.database.DatabaseSyncProxy;
import com.brabefen.luna.databinding.ActivityHouseSettingsBinding;
import com.brabefen.luna.model.House;
import com.brabefen.luna.model.intermediary.AppFeaturesModel;
import com.brabefen.luna.network.http.BrabeFenAPIClient;
import com.brabefen.luna.repository.HouseRepository;
import com.brabefen.luna.ui.PermissionComposeViewUseCase;
import com.brabefen.luna.ui.PermissionDialogState;
import com.brabefen.luna.ui.common.PermissionCheckingType;
import com.brabefen.luna.utils.BrabeFenUtils;
import com.brabefen.luna.utils.Compatibility;
import com.brabefen.luna.utils.FlavorType;
import com.brabefen.luna.utils.FlavorUtilsKt;
import com.brabefen.luna.utils.PermissionResultLauncher;
import com.brabefen.luna.utils.PermissionResultLauncherKt;
import com.brabefen.luna.utils.libextensions.Lunabar;
import com.brabefen.luna.utils.photo.PhotoHelper;
import com.brabefen.luna.utils.photo.PhotoResultListener;
import com.brabefen.luna.utils.rx.Rx;
import com.brabefen.luna.utils.rx.RxPermissions;
import com.brabefen.luna.utils.rx.rxmaterialdialog.RxMaterialDialogBuilder;
import com.brabefen.luna.utils.rx.rxmaterialdialog.operators.ListSingleChoiceObservable;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import dagger.hilt.android.AndroidEntryPoint;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.operators.maybe.MaybeEmpty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import kotlin.Unit;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.HttpException;

/**
 * Hilt fills houseRepository during super.onCreate, so onCreate can use it straight after that
 * call.
 */
@AndroidEntryPoint
public class HouseNameAndPhotoSettingsActivity extends HouseNameAndPhotoSettingsActivityBase {
    /**
     * Assigned in onCreate and used by nearly every UI callback afterwards.
     */
    public ActivityHouseSettingsBinding binding;
    public static final Logger logger = LoggerFactory.getLogger(HouseNameAndPhotoSettingsActivity.class);

    @Inject
    public HouseRepository houseRepository;

    public MaterialDialog nameDialog;
    /**
     * Stays null until mergeHouse, onHouseLoadError or onRestoreInstanceState sets it.
     * showNameDialog, saveName, showPhotoOptions, uploadPhoto and deleteHousePhoto read it without
     * a null check, so they expect it to be set.
     */
    public House house;
    /**
     * Created once by initPhotoHelper; it receives this activity's results and saved state and
     * reports picked images back through uploadPhoto.
     */
    public PhotoHelper photoHelper;

    /**
     * One reference shared by the initial load, upload, name update, delete loading and delete
     * failure dialogs; dismissProgressDialog closes whichever was assigned last.
     */
    public MaterialDialog progressDialog;

    public PermissionResultLauncher cameraPermissionLauncher;
    public PermissionResultLauncher galleryPermissionLauncher;

    /**
     * Set to REQUEST, OPEN_SETTING or NONE by the camera launcher callbacks and the compose view
     * callbacks below.
     */
    public final MutableStateFlow<PermissionDialogState> cameraPermissionState = StateFlowKt.MutableStateFlow(PermissionDialogState.NONE);
    public final MutableStateFlow<PermissionDialogState> galleryPermissionState = StateFlowKt.MutableStateFlow(PermissionDialogState.NONE);

    /**
     * Keys each permission type to its state flow for the compose view. The instance initializer
     * runs after both flows exist because field initializers run in declaration order.
     */
    public final Map<PermissionCheckingType, MutableStateFlow<PermissionDialogState>> permissionStates =
            new HashMap<PermissionCheckingType, MutableStateFlow<PermissionDialogState>>() {
                {
                    put(PermissionCheckingType.getTakeHousePhoto(), cameraPermissionState);
                    put(PermissionCheckingType.getChooseHousePhoto(), galleryPermissionState);
                }
            };

    /**
     * Only the house ID travels in the intent; onCreate reloads the house itself from the database
     * and the API.
     */
    public static Intent createIntent(Context context, @NonNull House house) {
        return new Intent(context, HouseNameAndPhotoSettingsActivity.class)
                .putExtra("com.brabefen.house_extras_key", house.getHouseID());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Camera and gallery results must reach photoHelper, which then calls the listener set up
        // in initPhotoHelper.
        photoHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityHouseSettingsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        final String houseID = getIntent().getStringExtra("com.brabefen.house_extras_key");

        // Indeterminate progress dialog covering the fetch; onHouseUpdated or onHouseLoadError
        // dismisses it, and so does onPause.
        progressDialog = new MaterialDialog.Builder(this)
                .title(R.string.updating_info)
                .progress(true, 100)
                .content(R.string.house_update_wait)
                .show();

        // Read synchronously before the network call so the error path can fall back to this copy.
        final House cachedHouse = houseRepository.houseFromDB(houseID);

        // mergeHouse runs inside map, before observeOn, so house is set and written to the
        // database before onHouseUpdated runs on the main thread.
        BrabeFenAPIClient.getHouseInfo(houseID)
                .map(fetchedHouse -> mergeHouse(cachedHouse, fetchedHouse))
                .observeOn(AndroidSchedulers.mainThread())
                .as(Rx.autoDispose(this))
                .subscribe(this::onHouseUpdated, error -> onHouseLoadError(cachedHouse, error));

        // Must run before any click or activity result can reach photoHelper.
        initPhotoHelper();

        // throttleFirst keeps only the first tap in each one-second window. showPhotoOptions emits
        // the chosen row, and handlePhotoOption turns it into an index or emits nothing.
        // onPhotoOptionSelected then acts on the index, and the third handler runs when the stream
        // completes.
        Rx.clickRx(binding.houseSettingsHouseImageButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .flatMapMaybe(this::showPhotoOptions)
                .flatMapMaybe(this::handlePhotoOption)
                .observeOn(AndroidSchedulers.mainThread())
                .as(Rx.autoDispose(this, Lifecycle.Event.ON_DESTROY))
                .subscribe(this::onPhotoOptionSelected,
                        HouseNameAndPhotoSettingsActivity::logPermissionError,
                        HouseNameAndPhotoSettingsActivity::logPermissionDenied);

        binding.houseSettingsBackButtonRipple.setOnClickListener(this::onBackButtonClicked);
        binding.houseSettingsNameContainer.setOnClickListener(this::onNameContainerClicked);
        binding.houseSettingsActionBarRightButton.setOnClickListener(this::onSaveClicked);

        // Camera launcher for the single camera permission. The boolean argument is true for the
        // China build or when permission order is on. Its three callbacks move
        // cameraPermissionState between NONE, REQUEST and OPEN_SETTING.
        cameraPermissionLauncher = PermissionResultLauncherKt.registerForPermissionResult(this,
                SingleListBuilder.listOfOne(Compatibility.getCameraPermission()),
                null,
                FlavorUtilsKt.isChinaApp() || AppFeaturesModel.isPermissionOrderEnabled(),
                this::onCameraPermissionGranted,
                this::onCameraPermissionRequested,
                this::onCameraPermissionDenied
        );
        // Same setup for the gallery, using whatever media-read permission list Compatibility
        // returns for this device.
        galleryPermissionLauncher = PermissionResultLauncherKt.registerForPermissionResult(this,
                Compatibility.getReadMediaImagePermissionList(this),
                null,
                FlavorUtilsKt.isChinaApp() || AppFeaturesModel.isPermissionOrderEnabled(),
                this::onGalleryPermissionGranted,
                this::onGalleryPermissionRequested,
                this::onGalleryPermissionDenied
        );
        // The compose view observes permissionStates and reports request, settings and dismiss
        // actions back through the three callbacks.
        new PermissionComposeViewUseCase().invoke(
                binding.permissionComposeView,
                permissionStates,
                this::onPermissionRequested,
                this::onPermissionSettingsRequested,
                this::onPermissionDismissed
        );
    }

    @Override
    public void onDestroy() {
        // Dismissing before destruction keeps the reused dialog from outliving its window;
        // clearing it makes showNameDialog rebuild it next time.
        if (nameDialog != null) {
            nameDialog.dismiss();
            nameDialog = null;
        }
        cameraPermissionLauncher.unregister();
        galleryPermissionLauncher.unregister();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (progressDialog != null && progressDialog.isShowing()) {
            // Skipped while the activity is finishing.
            if (!BrabeFenUtils.isActivityFinishing(this))
                progressDialog.dismiss();
        }
        super.onPause();
    }

    @Override
    public void onPerformBackPress() {

        // onNameEntered changes only the text view, so a mismatch with house.getName() means an
        // unsaved edit. For example, stored "Home" and shown "Cabin" opens the discard prompt. If
        // the house never loaded, back proceeds at once.
        if (house != null && !binding.houseSettingsNameTextview.getText().toString().equals(house.getName())) {
            new MaterialDialog.Builder(this)
                    .title(R.string.discard_changes_prompt)
                    .content(R.string.discard_edited_house_name)
                    .positiveText(R.string.discard_changes)
                    .negativeText(R.string.all_cancel)
                    .onPositive(this::onDiscardConfirmed)
                    .show();
        } else {
            super.onPerformBackPress();
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Reload the house from the saved ID if it is not set yet.
        if (house == null) {
            // Reads the key written by onSaveInstanceState.
            final String houseIDFromSavedState = savedInstanceState.getString("com.brabefen.house_extras_key");
            house = houseRepository.houseFromDB(houseIDFromSavedState);
        }

        // photoHelper already exists here because onCreate runs before onRestoreInstanceState.
        photoHelper.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        photoHelper.onSaveInstanceState(outState);
        // house may still be unset while the fetch runs, in which case the intent's ID is kept.
        outState.putString("com.brabefen.house_extras_key",
                house != null ? house.getHouseID() : getIntent().getStringExtra("com.brabefen.house_extras_key"));
    }

    /**
     * Given to RxPermissions as the denied callback; not cancelable, so the user must choose
     * settings or cancel.
     */
    public void showCameraDeniedDialog() {
        new MaterialDialog.Builder(this)
                .title(R.string.camera_access)
                .content(R.string.camera_access_dialog_content_house)
                .positiveText(R.string.open_device_settings)
                .negativeText(R.string.all_cancel)
                .onPositive(this::openAppSettingsForCamera)
                .cancelable(false)
                .show();
    }

    public void showStorageDeniedDialog() {
        new MaterialDialog.Builder(this)
                .title(R.string.photo_access)
                .content(R.string.device_storage_permission)
                .positiveText(R.string.open_device_settings)
                .negativeText(R.string.all_cancel)
                .onPositive(this::openAppSettingsForStorage)
                .cancelable(false)
                .show();
    }

    public final void initPhotoHelper() {
        // The guard keeps repeated calls from creating and binding a second helper.
        if (photoHelper == null) {
            photoHelper = new PhotoHelper();
            PhotoResultListener resultListener = new PhotoResultListener() {
                @Override
                public void onSuccess(@NotNull Uri uri) {
                    uploadPhoto(uri);
                }

                @Override
                public void onFail(@NotNull Exception exception) {
                    // A failed capture or pick is only logged; the UI does not change.
                    logger.error("Error taking picture");
                }
            };
            photoHelper.bind(this, resultListener);
        }
    }

    public final void uploadPhoto(Uri imageUri) {
        // The local image is shown at once, before the upload finishes.
        Glide.with(this)
                .load(imageUri)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(binding.houseSettingsHouseImageButton);

        // The new dialog replaces the progressDialog reference that onPhotoUploaded later
        // dismisses.
        if (!isFinishing())
            progressDialog = new MaterialDialog.Builder(this)
                    .progress(true, 0)
                    .title(R.string.uploading_picture)
                    .content(R.string.settings_up_new_house_picture)
                    .show();

        // The upload runs through the House model; its Boolean result goes to onPhotoUploaded and
        // any error goes to onPhotoUploadError.
        house.updatePicture(imageUri, this)
                .observeOn(AndroidSchedulers.mainThread())
                .as(Rx.autoDispose(this))
                .subscribe(
                        this::onPhotoUploaded,
                        this::onPhotoUploadError
                );
    }

    public final void onPhotoUploadError(Throwable throwable) throws Exception {
        // Uses the null-safe dismiss before showing the failure dialog.
        dismissProgressDialog();
        new MaterialDialog.Builder(this)
                .title(R.string.upload_failed)
                .content(R.string.hosue_picture_upload_failed)
                .show();
    }

    /**
     * The Boolean is not checked; any success emission just closes the dialog.
     */
    public final void onPhotoUploaded(Boolean isUploadSuccessfull) throws Exception {
        logger.debug("Successfully updated house picture.");
        progressDialog.dismiss();
    }

    /**
     * Transparent window background so only the custom loading layout is visible; deleteHousePhoto
     * uses it.
     */
    public final void showLoadingDialog() {
        progressDialog = new MaterialDialog.Builder(this)
                .customView(R.layout.loading_layout, false)
                .build();
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.show();
    }

    /**
     * Emits true only for the positive button and false for any other; firstElement ends the Maybe
     * after the first press. RxPermissions receives it as the rationale prompt.
     */
    public Maybe<Boolean> getCameraPermissionObservable() {
        return new RxMaterialDialogBuilder(this)
                .title(R.string.camera_access)
                .content(R.string.camera_access_dialog_content_house)
                .positiveText(R.string.grant_access)
                .negativeText(R.string.all_cancel)
                .observeButtonAction()
                .map(input -> isCameraDialogPositive(input))
                .firstElement();
    }

    /**
     * Same pattern as the camera prompt, for photo storage access.
     */
    public Maybe<Boolean> getStoragePermissionObservable() {
        return new RxMaterialDialogBuilder(this)
                .title(R.string.photo_access)
                .content(R.string.device_storage_permission)
                .positiveText(R.string.grant_access)
                .negativeText(R.string.all_cancel)
                .observeButtonAction()
                .map(input -> isStorageDialogPositive(input))
                .firstElement();
    }

    /**
     * Confirms a delete; the result reaches toSelectedIndexIfConfirmed.
     */
    public Maybe<Boolean> getDeletePhotoConfirmation() {
        return new RxMaterialDialogBuilder(this)
                .title(R.string.delete_photo_title)
                .content(R.string.delete_photo_description)
                .positiveText(R.string.all_confirm)
                .negativeText(R.string.all_cancel)
                .observeButtonAction()
                .map(input -> isDeleteDialogPositive(input))
                .firstElement();
    }

    /**
     * Both settings handlers open the same app settings screen; the dialog arguments are unused.
     */
    public final void openAppSettingsForCamera(MaterialDialog materialDialog, DialogAction dialogAction) {
        startActivity(BrabeFenUtils.getAppAndroidSettingsIntent());
    }

    public final void openAppSettingsForStorage(MaterialDialog materialDialog, DialogAction dialogAction) {
        startActivity(BrabeFenUtils.getAppAndroidSettingsIntent());
    }

    public void showNameDialog() {
        // The dialog is built once and reused until onDestroy clears it.
        if (nameDialog == null) {
            nameDialog = new MaterialDialog.Builder(this)
                    .title(R.string.house_settings_name)
                    .customView(R.layout.luna_gray_entry_field, /* wrapInScrollView = */ false)
                    .positiveText(R.string.all_save)
                    .negativeText(R.string.all_cancel)
                    .onPositive(this::onNameEntered)
                    .build();

            final View customView = nameDialog.getCustomView();
            if (customView != null) {
                EditText entryField = customView.findViewById(R.id.entry_field);
                // Save is enabled only while the field has non-blank text. The listener is already
                // attached when setText below fills the field, so the stored name sets the initial
                // button state.
                entryField.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        nameDialog
                                .getActionButton(DialogAction.POSITIVE)
                                .setEnabled(!s.toString().isBlank());
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
            }
        }

        // Each show refills the field with the stored name and puts the cursor at its end,
        // dropping any text that was typed before.
        EditText entryField = nameDialog.getCustomView().findViewById(R.id.entry_field);
        entryField.setText(house.getName());
        entryField.setSelection(entryField.getText().length());

        nameDialog.show();
    }

    /**
     * The three predicates are identical; each maps a button press to true only for POSITIVE.
     */
    public static Boolean isCameraDialogPositive(Pair<MaterialDialog, DialogAction> input) throws Exception {
        return input.second == DialogAction.POSITIVE;
    }

    public static Boolean isStorageDialogPositive(Pair<MaterialDialog, DialogAction> input) throws Exception {
        return input.second == DialogAction.POSITIVE;
    }

    public static Boolean isDeleteDialogPositive(Pair<MaterialDialog, DialogAction> input) throws Exception {
        return input.second == DialogAction.POSITIVE;
    }

    /**
     * Trims the input first. Empty text or text equal to the stored name hides Save; for example "
     * Home " against "Home" hides it. Any other name goes into the text view and shows Save, but
     * nothing is sent until saveName.
     */
    public final void onNameEntered(MaterialDialog dialog, DialogAction dialogAction) {
        final String oldName = house.getName();
        final EditText editText = dialog.getCustomView().findViewById(R.id.entry_field);
        final String newName = editText.getText().toString().trim();

        if (TextUtils.isEmpty(newName) || newName.equals(oldName)) {
            binding.houseSettingsActionBarRightButton.setVisibility(View.INVISIBLE);
        } else {
            binding.houseSettingsNameTextview.setText(newName);
            binding.houseSettingsActionBarRightButton.setVisibility(View.VISIBLE);
        }
    }

    private void onBackButtonClicked(View view) {
        onPerformBackPress();
    }

    private void onNameContainerClicked(View view) {
        showNameDialog();
    }

    /**
     * Save button handler; saveName does nothing when the shown name equals the stored one.
     */
    public final void onSaveClicked(View view) {
        saveName();
    }

    /**
     * Calls the base back handling directly so the unsaved-name check does not prompt again.
     */
    public final void onDiscardConfirmed(MaterialDialog materialDialog, DialogAction dialogAction) {
        super.onPerformBackPress();
    }

    /**
     * After the server accepts the new name, this runs a database sync for the house ID. It then
     * reloads the house from the repository.
     */
    public final SingleSource<House> syncHouse(House initialHouseObject) throws Exception {
        return DatabaseSyncProxy.performHouseSync(HouseNameAndPhotoSettingsActivity.this, initialHouseObject.getHouseID())
                .map(synced -> loadHouseAfterSync(initialHouseObject, synced));
    }

    /**
     * The sync result flag is ignored; the house is always reread by ID.
     */
    public final House loadHouseAfterSync(House initialHouseObject, Boolean isSynced) throws Exception {
        return houseRepository.houseFromDB(initialHouseObject.getHouseID());
    }

    /**
     * house was already set by mergeHouse, so this only refreshes the name, the image and the
     * dialog.
     */
    public final void onHouseUpdated(House updatedHouse) throws Exception {
        binding.houseSettingsNameTextview.setText(updatedHouse.getName());
        Glide.with(this)
                .load(updatedHouse.getImageUrl())
                .into(binding.houseSettingsHouseImageButton);
        progressDialog.dismiss();
    }

    /**
     * Falls back to the cached house, which may be null. In that case house stays null, and later
     * actions that read it expect a value. A persistent error message is shown either way.
     */
    public final void onHouseLoadError(House cachedHouse, Throwable throwable) throws Exception {
        this.house = cachedHouse;
        if (cachedHouse != null) {
            binding.houseSettingsNameTextview.setText(cachedHouse.getName());
            Glide.with(this)
                    .load(house.getImageUrl())
                    .into(binding.houseSettingsHouseImageButton);
        }
        progressDialog.dismiss();
        logger.error("Error updating House Settings UI for house ", throwable);
        Lunabar.with(binding.houseSettingsCoordinatorLayout)
                .message(R.string.error_fetching_settings)
                .duration(-1)
                .show();
    }

    /**
     * With a cached copy, the fetched fields are copied into it in place, so the cached object
     * stays the shared house. Without one, the fetched object is used. The result is written to
     * the database asynchronously.
     */
    public final House mergeHouse(House cachedHouse, House fetchedHouse) throws Exception {
        if (cachedHouse == null) {
            house = fetchedHouse;
        } else {
            cachedHouse.updateHouse(fetchedHouse);
            house = cachedHouse;
        }
        houseRepository.writeToDBAsync(house);
        return house;
    }

    /**
     * 0 opens the camera, 1 the gallery and 2 deletes. Any non-Integer value, such as the
     * MaybeEmpty instance emitted on refusal, is ignored.
     */
    public final void onPhotoOptionSelected(Object tag) throws Exception {
        if (tag instanceof Integer) {
            int choice = (int) tag;
            if (choice == 0) {
                photoHelper.startCameraActivityForResult();

            } else if (choice == 1) {
                photoHelper.startSelectActivityForResult();

            } else if (choice == 2) {
                deleteHousePhoto();
            }
        }
    }

    public final void deleteHousePhoto() {
        showLoadingDialog();
        // saveHousePhotoUrl runs in map, before observeOn, so house holds the new URL and default
        // flag before onPhotoDeleted runs.
        houseRepository.deleteHousePhotoRx(house.getHouseID())
                .map(this::saveHousePhotoUrl)
                .observeOn(AndroidSchedulers.mainThread())
                .as(Rx.autoDispose(HouseNameAndPhotoSettingsActivity.this, Lifecycle.Event.ON_DESTROY))
                .subscribe(this::onPhotoDeleted,
                        this::onDeletePhotoError);
    }

    public final void onDeletePhotoError(Throwable throwable) throws Exception {
        logger.error("Error during delete photo:", throwable);
        // Posted to the view's queue so the failure dialog appears after the current main-thread
        // work. That dialog then takes the progressDialog reference.
        dismissProgressDialog();
        binding.houseSettingsHouseImageButton.post(this::showDeletePhotoFailed);
    }

    public final void onPhotoDeleted(String newUrl) throws Exception {
        dismissProgressDialog();
        // Loads house.getImageUrl(), which saveHousePhotoUrl has already set to newUrl.
        Glide.with(HouseNameAndPhotoSettingsActivity.this)
                .load(house.getImageUrl())
                .into(binding.houseSettingsHouseImageButton);
    }

    public final String saveHousePhotoUrl(String newUrl) throws Exception {
        house.setImageUrl(newUrl);
        // Marking the photo as default makes showPhotoOptions stop offering delete.
        house.setDefaultHousePhoto(true);
        houseRepository.writeToDBAsync(house);
        return (newUrl);
    }

    /**
     * The Boolean from the click stream is ignored. Rows are 0 take, 1 choose, and 2 delete.
     * Delete is added only when the current photo is not the default and the build's flavor type
     * matches the checked one.
     */
    public final MaybeSource<ListSingleChoiceObservable.ListSingleChoiceEvent> showPhotoOptions(Boolean tag) throws Exception {
        ArrayList<String> listOfOptions = new ArrayList<>(PairListBuilder.listOfTwo(
                getString(R.string.take_picture),
                getString(R.string.choose_picture)
        ));
        if (!house.isDefaultHousePhoto() && BuildConfig.FLAVOR_TYPE == FlavorType.YALE) {
            listOfOptions.add(getString(R.string.delete_picture));
        }
        return new RxMaterialDialogBuilder(this)
                .title(R.string.update_house_photo)
                .items(listOfOptions)
                .observeListCallback();
    }

    public final MaybeSource<Object> handlePhotoOption(ListSingleChoiceObservable.ListSingleChoiceEvent input) throws Exception {
        switch (input.index) {
            case 0:
            case 1:
                // With permission order enabled, the launchers take over. Their granted callbacks
                // open the camera or gallery, so this chain emits nothing.
                if (AppFeaturesModel.isPermissionOrderEnabled()) {
                    if (input.index == 0)
                        cameraPermissionLauncher.invoke(this, false);
                    else
                        galleryPermissionLauncher.invoke(this, false);
                    // Nothing is emitted here; the permission launcher callbacks open the camera or gallery.
                    return MaybeEmpty.INSTANCE;
                }
                // Otherwise RxPermissions gets the matching rationale prompt and denied dialog for
                // index 0 (camera) or 1 (gallery). A grant maps to the row index.
                return new RxPermissions(
                        this,
                        (input.index == 0) ? getCameraPermissionObservable() : getStoragePermissionObservable(),
                        (input.index == 0) ? this::showCameraDeniedDialog : this::showStorageDeniedDialog
                )
                        .requestPermissions(input.index == 0 ? Compatibility.getCameraPermission() : Compatibility.getReadMediaImagePermission(this))
                        .map(isGranted -> toSelectedIndexIfGranted(input, isGranted));
            // Only row 2, the delete row, reaches this branch, because showPhotoOptions offers no
            // other rows.
            default:
                // Any other option deletes the photo after confirmation
                return getDeletePhotoConfirmation().map(isGranted -> toSelectedIndexIfConfirmed(input, isGranted));
        }
    }

    public static Object toSelectedIndexIfGranted(ListSingleChoiceObservable.ListSingleChoiceEvent input, Boolean isGranted) throws Exception {
        // On refusal, the MaybeEmpty instance is emitted as a plain value rather than ending the
        // Maybe, and onPhotoOptionSelected ignores it because it is not an Integer.
        return isGranted ? input.index : MaybeEmpty.INSTANCE;
    }

    public static Object toSelectedIndexIfConfirmed(ListSingleChoiceObservable.ListSingleChoiceEvent input, Boolean isGranted) throws Exception {
        return isGranted ? input.index : MaybeEmpty.INSTANCE;
    }

    public final void showDeletePhotoFailed() {
        // Stored in progressDialog, so a later dismissProgressDialog can also close this failure
        // dialog.
        progressDialog = new MaterialDialog.Builder(HouseNameAndPhotoSettingsActivity.this)
                .title(R.string.fail_delete_photo_title)
                .content(R.string.fail_delete_photo_title_body)
                .positiveText(R.string.all_ok)
                .show();
    }

    public final void dismissProgressDialog() {
        // Several paths call this before progressDialog may be assigned, hence the null check.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public static void logPermissionError(Throwable error) throws Exception {
        logger.error("Error during permissions:", error);
    }

    /**
     * Passed as the completion handler of the photo click stream.
     */
    public static void logPermissionDenied() throws Exception {
        logger.debug("User did not grant permissions.");
    }

    public void saveName() {
        TextView nameView = binding.houseSettingsNameTextview;
        String updatedName = nameView.getText().toString();
        // Compares the shown name with the stored one; for example "Home" shown against "Home"
        // stored sends nothing.
        if (!updatedName.equals(house.getName())) {
            progressDialog = new MaterialDialog.Builder(this)
                    .progress(true, 0)
                    .title(R.string.updating)
                    .content(getString(R.string.update_house_name, updatedName))
                    .build();
            progressDialog.show();
            // The server update comes first, then syncHouse rereads the local copy; the results
            // arrive on the main thread.
            houseRepository.setHouseName(house, updatedName)
                    .flatMap(this::syncHouse)
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(Rx.autoDispose(this))
                    .subscribe(this::onNameUpdated,
                            error -> onNameUpdateError(updatedName, error));
        }
    }

    public final void onNameUpdateError(String updatedName, Throwable error) throws Exception {
        // For HTTP failures the response body is logged too, as an extra detail next to the
        // exception.
        if (error instanceof HttpException) {
            logger.error("Error updating name for house {}\n{}", house, BrabeFenUtils.getStringFromResponse((HttpException) error), error);
        } else {
            logger.error("Error updating name for house {}", house, error);
        }

        dismissProgressDialog();
        // Shows a dialog with the rejected name; the Save button stays visible so the user can
        // retry.
        BrabeFenUtils.runOnUiThread(this, () -> showNameUpdateError(updatedName));
    }

    public final void showNameUpdateError(String updatedName) {
        new MaterialDialog.Builder(HouseNameAndPhotoSettingsActivity.this)
                .title(R.string.update_failed)
                .content(R.string.house_name_changed_failed, updatedName, updatedName)
                .show();
    }

    public final void onNameUpdated(House updatedHouse) throws Exception {
        logger.info("House name updated.");
        // Hides Save once the new name is stored.
        if (binding != null)
            binding.houseSettingsActionBarRightButton.setVisibility(View.INVISIBLE);
        progressDialog.dismiss();
    }

    public final Unit onPermissionRequested(PermissionCheckingType type) {
        if (type instanceof PermissionCheckingType.TakeHousePhoto) {
            // Resetting the state to NONE first hides the compose prompt before the system request
            // starts.
            cameraPermissionState.setValue(PermissionDialogState.NONE);
            cameraPermissionLauncher.launch();
        } else if (type instanceof PermissionCheckingType.ChooseHousePhoto) {
            galleryPermissionState.setValue(PermissionDialogState.NONE);
            galleryPermissionLauncher.launch();
        }
        return Unit.INSTANCE;
    }

    public final Unit onPermissionSettingsRequested(PermissionCheckingType type) {
        if (type instanceof PermissionCheckingType.TakeHousePhoto) {
            // Opens the app settings through the matching launcher; the state flow is left
            // unchanged.
            cameraPermissionLauncher.launchSettings();
        } else if (type instanceof PermissionCheckingType.ChooseHousePhoto) {
            galleryPermissionLauncher.launchSettings();
        }
        return Unit.INSTANCE;
    }

    public final Unit onPermissionDismissed(PermissionCheckingType type) {
        // Dismissal only clears the prompt state; no permission is requested.
        if (type instanceof PermissionCheckingType.TakeHousePhoto) {
            cameraPermissionState.setValue(PermissionDialogState.NONE);
        } else if (type instanceof PermissionCheckingType.ChooseHousePhoto) {
            galleryPermissionState.setValue(PermissionDialogState.NONE);
        }
        return Unit.INSTANCE;
    }

    public final Unit onCameraPermissionGranted() {
        // A grant opens the camera right away, then clears the prompt state.
        photoHelper.startCameraActivityForResult();
        cameraPermissionState.setValue(PermissionDialogState.NONE);
        return Unit.INSTANCE;
    }

    public final Unit onCameraPermissionRequested() {
        cameraPermissionState.setValue(PermissionDialogState.REQUEST);
        return Unit.INSTANCE;
    }

    public final Unit onCameraPermissionDenied() {
        // OPEN_SETTING makes the compose view offer the settings route for the camera.
        cameraPermissionState.setValue(PermissionDialogState.OPEN_SETTING);
        return Unit.INSTANCE;
    }

    public final Unit onGalleryPermissionGranted() {
        // A grant opens the gallery picker right away, then clears the prompt state.
        photoHelper.startSelectActivityForResult();
        galleryPermissionState.setValue(PermissionDialogState.NONE);
        return Unit.INSTANCE;
    }

    public final Unit onGalleryPermissionRequested() {
        galleryPermissionState.setValue(PermissionDialogState.REQUEST);
        return Unit.INSTANCE;
    }

    public final Unit onGalleryPermissionDenied() {
        // OPEN_SETTING makes the compose view offer the settings route for the gallery.
        galleryPermissionState.setValue(PermissionDialogState.OPEN_SETTING);
        return Unit.INSTANCE;
    }
}
