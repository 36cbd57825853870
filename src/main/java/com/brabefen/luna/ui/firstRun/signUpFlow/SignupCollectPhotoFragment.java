/*
 * Lets a new user add a profile photo during signup, then requests a validation email and moves on
 * to the two-factor screen. A starting URI comes from the navigation arguments or from saved
 * state. A PhotoHelper bound in onCreate returns camera or gallery results through a listener,
 * which stores the URI and redraws the preview. The camera and gallery buttons go through
 * permission launchers registered in onAttach; their grant, rationale and settings callbacks set
 * two state flows, which a compose view renders as dialogs. The chosen URI is handed to the shared
 * signup view model only after the email request succeeds and navigation has been called.
 */
package com.brabefen.luna.ui.firstRun.signUpFlow;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.Navigation;

import com.brabefen.luna.ui.settings.ListUtils;

import com.brabefen.luna.R;
import com.brabefen.luna.databinding.FragmentSignupCollectphotoBinding;
import com.brabefen.luna.model.User;
import com.brabefen.luna.network.http.BrabeFenAPIClient;
import com.brabefen.luna.system.LunaConfig;
import com.brabefen.luna.ui.BaseFragment;
import com.brabefen.luna.ui.PermissionComposeViewUseCase;
import com.brabefen.luna.ui.PermissionDialogState;
import com.brabefen.luna.ui.common.PermissionCheckingType;
import com.brabefen.luna.utils.BrabeFenUtils;
import com.brabefen.luna.utils.Compatibility;
import com.brabefen.luna.utils.PermissionResultLauncher;
import com.brabefen.luna.utils.PermissionResultLauncherKt;
import com.brabefen.luna.utils.libextensions.Lunabar;
import com.brabefen.luna.utils.photo.PhotoHelper;
import com.brabefen.luna.utils.photo.PhotoResultListener;
import com.brabefen.luna.viewmodel.SignUpErrorType;
import com.brabefen.luna.viewmodel.UserSignupViewModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Collect a photo to continue the account signup process
 */
@Deprecated(since = "Starting from version 2024.11.0, please use the file located in \"com.brabefen.luna.onboard\" for related features.")
public class SignupCollectPhotoFragment extends BaseFragment {

    private static final Logger logger = LoggerFactory.getLogger(SignupCollectPhotoFragment.class);
    /**
     * Bundle key for photoUri. onCreate reads it back, so a picture taken before the fragment was
     * recreated takes the place of the navigation argument.
     */
    private static final String KEY_PHOTO_URI = "signupCollectPhotoUri";
    private boolean hasProfileUri;
    /**
     * The photo to preview and to pass to the view model. It stays null until an argument, saved
     * state or the helper supplies one, and onResume then draws nothing.
     */
    private Uri photoUri = null;
    /**
     * Created in onCreateView and disposed in onDestroyView, so an email request started by
     * onNextClicked lives no longer than the view.
     */
    private CompositeDisposable disposables;
    private PhotoHelper photoHelper;
    private UserSignupViewModel viewModel;

    private FragmentSignupCollectphotoBinding binding;

    private PermissionResultLauncher cameraPermissionLauncher;
    private PermissionResultLauncher galleryPermissionLauncher;

    /**
     * Each flow holds which permission dialog, if any, the compose view should show for its
     * action. NONE means no dialog.
     */
    private final MutableStateFlow<PermissionDialogState> takePhotoDialogState =
            StateFlowKt.MutableStateFlow(PermissionDialogState.NONE);
    private final MutableStateFlow<PermissionDialogState> choosePhotoDialogState =
            StateFlowKt.MutableStateFlow(PermissionDialogState.NONE);
    /**
     * Keyed by permission type, so the compose view can find the flow to render for each type. Its
     * callbacks receive that same type back.
     */
    private final Map<PermissionCheckingType, MutableStateFlow<PermissionDialogState>> permissionDialogStates =
            new HashMap<>() {{
                put(PermissionCheckingType.getTakePhoto(), takePhotoDialogState);
                put(PermissionCheckingType.getChoosePhoto(), choosePhotoDialogState);
            }};

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // photoHelper already exists at this point, because onCreate runs first and creates it in
        // initPhotoHelper.
        photoHelper.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that arrive after detach are dropped; otherwise the helper's listener would try
        // to draw into this fragment's views.
        if (BrabeFenUtils.isFragmentDetached(this)) {
            return;
        }

        // Results of the camera and the image picker
        photoHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // Registered at attach time, before onCreate. The last three arguments here are the
        // callbacks for a granted permission, for showing a rationale and for sending the user to
        // settings, in that order.
        cameraPermissionLauncher = PermissionResultLauncherKt.registerForPermissionResult(
                this,
                ListUtils.asList(Compatibility.getCameraPermission()),
                null,
                true,
                this::startCameraCapture,
                this::showCameraRationale,
                this::showCameraSettings);

        // Gallery access can need several permissions, so this passes the list from Compatibility
        // rather than a one-item list.
        galleryPermissionLauncher = PermissionResultLauncherKt.registerForPermissionResult(
                this,
                Compatibility.getReadMediaImagePermissionList(requireContext()),
                null,
                true,
                this::startGalleryPick,
                this::showGalleryRationale,
                this::showChoosePhotoSettings);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Scoped to the activity, so the instance and its user are shared with other fragments of
        // that activity rather than tied to this fragment.
        viewModel = ViewModelProviders.of(requireActivity()).get(UserSignupViewModel.class);

        // fromBundle throws if the profileUri key is absent, but the value under that key may be
        // null; a null value leaves photoUri unset.
        SignupCollectPhotoFragmentArgs args = SignupCollectPhotoFragmentArgs.fromBundle(getArguments());
        String profileUri = args.getProfileUri();
        if (profileUri != null) {
            photoUri = Uri.parse(profileUri);
            hasProfileUri = true;
        }
        // A URI saved across recreation takes the place of the argument, since it comes from a
        // later capture or pick.
        if (savedInstanceState != null) {
            Uri savedUri = savedInstanceState.getParcelable(KEY_PHOTO_URI);
            if (savedUri != null) {
                photoUri = savedUri;
            }
        }

        // checkErrorType is the error handler of the email request in onNextClicked. This observer
        // shows a bar for any error type the view model publishes.
        viewModel.observeErrorType().observe(this, this::showSignUpError);

        // Runs after the view model and URI are set up. The null check inside means one helper per
        // fragment instance.
        initPhotoHelper();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // A fresh container for each view, because onDestroyView disposes the previous one and
        // sets the field to null.
        disposables = new CompositeDisposable();

        binding = FragmentSignupCollectphotoBinding.inflate(inflater,container,false);

        // Skip and Next share one handler, and both send the validation email. With Skip, photoUri
        // can still be null when it reaches the view model.
        binding.signupCollectphotoCamera.setOnClickListener(this::onCameraClick);
        binding.signupCollectphotoGallery.setOnClickListener(this::onGalleryClick);
        binding.signupCollectphotoSkip.setOnClickListener(this::onNextClicked);
        binding.signupCollectphotoNext.setOnClickListener(this::onNextClicked);

        // The compose view renders the two dialog flows. It calls back with the permission type
        // whose dialog the user confirmed, sent to settings or dismissed.
        new PermissionComposeViewUseCase().invoke(
                binding.permissionComposeView,
                permissionDialogStates,
                this::onPermissionRequested,
                this::onPermissionSettings,
                this::onPermissionDismissed);

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {

        // Disposing drops an in-flight email request, so its success, error and terminate
        // callbacks are not delivered after the view is gone.
        if(disposables != null && !disposables.isDisposed())
        {
            disposables.dispose();
            disposables = null;
        }


        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Releases the launchers registered in onAttach, pairing each registration with its
        // removal.
        cameraPermissionLauncher.unregister();
        galleryPermissionLauncher.unregister();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Any photo already passed in, captured or picked is redrawn on resume. A new capture or
        // pick is also shown through the helper's onSuccess.
        if (photoUri != null) {
            displayPhoto();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // The helper saves its own state under its own keys; the URI is stored next to it so that
        // onCreate can restore it.
        photoHelper.onSaveInstanceState(outState);
        outState.putParcelable(KEY_PHOTO_URI, photoUri);
    }

    private void initPhotoHelper() {
        // A second call keeps the existing helper and listener instead of binding again.
        if (photoHelper == null) {
            photoHelper = new PhotoHelper();

            PhotoResultListener listener = new PhotoResultListener() {
                @Override
                public void onSuccess(@NotNull Uri outputFileUri) {
                    // Replaces any earlier URI, including one from the navigation arguments, and
                    // then shows it at once.
                    SignupCollectPhotoFragment.this.photoUri = outputFileUri;

                    displayPhoto();
                }

                @Override
                public void onFail(@NotNull Exception e) {
                    // A failure is only logged; the preview and buttons stay as they were.
                    logger.error("Error taking picture");
                }
            };

            photoHelper.bind(this, listener);
        }
    }

    private void onCameraClick(final View v) {
        // The launcher decides, from the permission state, which of the three callbacks registered
        // in onAttach to run.
        cameraPermissionLauncher.invoke(requireActivity(), false);
    }

    private void onGalleryClick(final View v) {
        galleryPermissionLauncher.invoke(requireActivity(), false);
    }

    /**
     * The callbacks return Unit because the launcher takes Kotlin function types. Once access is
     * granted, any dialog still shown for this action is cleared.
     */
    private Unit startCameraCapture() {
        photoHelper.startCameraActivityForResult();
        takePhotoDialogState.setValue(PermissionDialogState.NONE);
        return Unit.INSTANCE;
    }

    private Unit showCameraRationale() {
        takePhotoDialogState.setValue(PermissionDialogState.REQUEST);
        return Unit.INSTANCE;
    }

    private Unit showCameraSettings() {
        takePhotoDialogState.setValue(PermissionDialogState.OPEN_SETTING);
        return Unit.INSTANCE;
    }

    private Unit startGalleryPick() {
        photoHelper.startSelectActivityForResult();
        choosePhotoDialogState.setValue(PermissionDialogState.NONE);
        return Unit.INSTANCE;
    }

    private Unit showGalleryRationale() {
        choosePhotoDialogState.setValue(PermissionDialogState.REQUEST);
        return Unit.INSTANCE;
    }

    private Unit showChoosePhotoSettings() {
        choosePhotoDialogState.setValue(PermissionDialogState.OPEN_SETTING);
        return Unit.INSTANCE;
    }

    /**
     * The user confirmed a rationale dialog. The dialog is hidden first, then the matching
     * launcher asks for the permission again.
     */
    private Unit onPermissionRequested(PermissionCheckingType permission) {
        if (permission instanceof PermissionCheckingType.TakePhoto) {
            takePhotoDialogState.setValue(PermissionDialogState.NONE);
            cameraPermissionLauncher.launch();
        } else if (permission instanceof PermissionCheckingType.ChoosePhoto) {
            choosePhotoDialogState.setValue(PermissionDialogState.NONE);
            galleryPermissionLauncher.launch();
        }
        return Unit.INSTANCE;
    }

    /**
     * Only the launcher's settings path starts here; the dialog flow is left as it is.
     */
    private Unit onPermissionSettings(PermissionCheckingType permission) {
        if (permission instanceof PermissionCheckingType.TakePhoto) {
            cameraPermissionLauncher.launchSettings();
        } else if (permission instanceof PermissionCheckingType.ChoosePhoto) {
            galleryPermissionLauncher.launchSettings();
        }
        return Unit.INSTANCE;
    }

    /**
     * Dismissing resets only the flow of the type passed in, and the other action's dialog keeps
     * its state.
     */
    private Unit onPermissionDismissed(PermissionCheckingType permission) {
        if (permission instanceof PermissionCheckingType.TakePhoto) {
            takePhotoDialogState.setValue(PermissionDialogState.NONE);
        } else if (permission instanceof PermissionCheckingType.ChoosePhoto) {
            choosePhotoDialogState.setValue(PermissionDialogState.NONE);
        }
        return Unit.INSTANCE;
    }

    private void displayPhoto() {
        // Glide loads the URI with a circular crop and a cross-fade. After a photo is shown,
        // camera, gallery and Skip are hidden, so Next is the only button left.
        Glide.with(this)
                .load(photoUri)
                .circleCrop()
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(binding.signupCollectphotoUserImg);

        binding.signupCollectphotoEncourage.setVisibility(View.VISIBLE);
        binding.signupCollectphotoEncourage.setVisibility(View.VISIBLE);

        binding.signupCollectphotoEncourage.setText(R.string.signupphoto_looking_good);

        binding.signupCollectphotoGallery.setVisibility(View.GONE);
        binding.signupCollectphotoSkip.setVisibility(View.GONE);
        binding.signupCollectphotoCamera.setVisibility(View.GONE);
        binding.signupCollectphotoNext.setVisibility(View.VISIBLE);

    }

    private void enableSkipButton() throws Exception {
        binding.signupCollectphotoSkip.setEnabled(true);
        binding.signupCollectphotoNext.setEnabled(true);
    }

    public void onNextClicked(View v) {

        // Nothing happens unless the shared user exists and has both a phone number and an email.
        // The email is where the validation message goes.
        final User user = viewModel.observeUser().getValue();
        if (user == null) {
            return;
        }

        if (user.getPhoneNumber() == null || user.getEmail() == null) {
            return;
        }

        // Disabled while the request runs. doAfterTerminate sits after observeOn, so it re-enables
        // the buttons on the main thread after either success or error.
        binding.signupCollectphotoSkip.setEnabled(false);
        binding.signupCollectphotoNext.setEnabled(false);

        // The request runs on the io scheduler. Success navigates on the main thread, and errors
        // go to the view model's checkErrorType.
        disposables.add(
                BrabeFenAPIClient.sendValidationEmail(user.getEmail())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doAfterTerminate(this::enableSkipButton)
                        .subscribe(sendValResponse -> onValidationSent(v, user, sendValResponse), viewModel::checkErrorType));
    }

    private void onValidationSent(View view, User user, BrabeFenAPIClient.SendValResponse sendValResponse) throws Exception {

        // The access token from the response is stored in the config before navigating, so the
        // next screen can use it.
        LunaConfig.getConfig().setAccessToken(sendValResponse.accessToken);

        // The two-factor action is built with a null phone and the user's email.
        SignupCollectPhotoFragmentDirections.ActionPhotoToTwofactor action =
                SignupCollectPhotoFragmentDirections
                        .actionPhotoToTwofactor(null, user.getEmail());

        Navigation.findNavController(view).navigate(action);

        // The photo, possibly null after Skip, reaches the view model only after navigate has been
        // called.
        viewModel.setUserPhoto(photoUri);
    }

    private void showSignUpError(SignUpErrorType signUpErrorType) {
        // A null error type is ignored. NO_NETWORK and BAD_REQUEST each get their own message, and
        // any other value gets the generic one.
        if (signUpErrorType == null) {
            return;
        }
        String errorMessage;
        switch (signUpErrorType) {
            case NO_NETWORK:
                logger.debug("Network error while creating account");
                errorMessage = getString(R.string.error_create_account_no_network);
                break;
            case BAD_REQUEST:
                logger.debug("HTTP error while creating account");
                errorMessage = getString(R.string.error_create_account_http);
                break;
            default:
                logger.debug("Other error while creating account");
                errorMessage = getString(R.string.error_create_account_other);
        }

        Lunabar.with(binding.coordinatorLayoutA).message(errorMessage).duration(0).show();
    }
}
