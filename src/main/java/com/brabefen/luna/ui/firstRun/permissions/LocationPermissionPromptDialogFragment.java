package com.brabefen.luna.ui.firstRun.permissions;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.brabefen.luna.R;
import com.brabefen.luna.databinding.FragmentDialogDoublepromptBinding;
import com.brabefen.luna.ui.BaseDialogFragment;
import com.brabefen.luna.ui.main.house.PermissionDelegate;
import com.brabefen.luna.utils.BrabeFenUtils;
import com.brabefen.luna.utils.rx.Rx;
import com.brabefen.luna.utils.rx.RxPermissions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.subjects.MaybeSubject;

import java.util.List;

/**
 * A generic permission prompting fragment that can be used to embed in a page or as a dialog.
 * Default style is set to {@link android.R.style#Theme_Light_NoTitleBar}.
 */
@Deprecated
public class LocationPermissionPromptDialogFragment extends BaseDialogFragment {
    /**
     * Emits true once the permissions are granted and false when the user declines or cancels. It
     * completes with no value when the dialog is dismissed first. A MaybeSubject keeps only its
     * first terminal event, so later outcomes are dropped. The field is set to null when the view
     * is destroyed.
     */
    public MaybeSubject<Boolean> signal = MaybeSubject.create();

    private static final String ARG_EMBEDDED = "luna:prompt:embedded";
    private static final String ARG_HERO = "luna:prompt:hero";
    private static final String ARG_BACKGROUND_IMAGE = "luna:prompt:backgroundImage";
    private static final String ARG_TITLE = "luna:prompt:title";
    private static final String ARG_MESSAGE = "luna:dialog:message:text";
    private static final String ARG_DESCRIPTION = "luna:dialog:description:text";
    private static final String ARG_POSITIVE_TEXT = "luna:prompt:positive:text";
    /**
     * These keys name entries in the arguments bundle, which is saved with the fragment, so
     * renaming a key breaks fragments restored from saved state.
     */
    private static final String ARG_INCLUDE_WIFI = "luna:promt:wifi";

    public boolean embedded;
    /**
     * Starts false and is set only by showSettingsPrompt. After that, a click opens app settings
     * instead of asking again.
     */
    public boolean needsSettings = false;
    public boolean includeWifi = false;

    public FragmentDialogDoublepromptBinding binding;

    public static LocationPermissionPromptDialogFragment newInstance(boolean embedded, @Nullable String title, String message, String description, @DrawableRes int heroResId, boolean includeWifi) {
        Bundle args = new Bundle(5);
        args.putBoolean(ARG_EMBEDDED, embedded);
        args.putInt(ARG_HERO, heroResId);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        args.putString(ARG_DESCRIPTION, description);
        args.putBoolean(ARG_INCLUDE_WIFI, includeWifi);

        LocationPermissionPromptDialogFragment fragment = new LocationPermissionPromptDialogFragment();
        fragment.setStyle(STYLE_NO_TITLE, android.R.style.Theme_Light_NoTitleBar);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * @param embedded flag to display inline instead of as a dialog.
     * @param title toolbar title, used when not embedded
     * @param message text shown in the prompt
     * @param description text shown once the device settings have to be opened
     * @param heroResString image loaded into the device image view
     * @param backgroundImageResString image loaded into the background image view
     * @param includeWifi whether to also request the Wi-Fi scanning permissions
     * @return Fragment to be set up as a dialog or embedded for the flow
     */
    public static LocationPermissionPromptDialogFragment newInstance(boolean embedded, @Nullable String title, String message, String description, String heroResString, String backgroundImageResString, boolean includeWifi) {
        Bundle args = new Bundle(5);
        args.putBoolean(ARG_EMBEDDED, embedded);
        args.putString(ARG_HERO, heroResString);
        args.putString(ARG_BACKGROUND_IMAGE, backgroundImageResString);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        args.putString(ARG_DESCRIPTION, description);
        args.putBoolean(ARG_INCLUDE_WIFI, includeWifi);

        LocationPermissionPromptDialogFragment fragment = new LocationPermissionPromptDialogFragment();
        fragment.setStyle(STYLE_NO_TITLE, android.R.style.Theme_Light_NoTitleBar);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * @param embedded flag to display inline instead of as a dialog.
     * @param title toolbar title, used when not embedded
     * @param message text shown in the prompt
     * @param description text shown once the device settings have to be opened
     * @param heroResString image loaded into the device image view
     * @param backgroundImageResString image loaded into the background image view
     * @param includeWifi whether to also request the Wi-Fi scanning permissions
     * @param positiveText Text for the positive button
     * @return Fragment to be set up as a dialog or embedded for the flow
     */
    public static LocationPermissionPromptDialogFragment newInstance(boolean embedded, @Nullable String title, String message, String description, String heroResString, String backgroundImageResString, boolean includeWifi, String positiveText) {
        // Only this variant sets ARG_POSITIVE_TEXT. The other variants show the default
        // allow-location label.
        Bundle args = new Bundle(8);
        args.putBoolean(ARG_EMBEDDED, embedded);
        args.putString(ARG_HERO, heroResString);
        args.putString(ARG_BACKGROUND_IMAGE, backgroundImageResString);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        args.putString(ARG_DESCRIPTION, description);
        args.putBoolean(ARG_INCLUDE_WIFI, includeWifi);
        args.putString(ARG_POSITIVE_TEXT, positiveText);

        LocationPermissionPromptDialogFragment fragment = new LocationPermissionPromptDialogFragment();
        fragment.setStyle(STYLE_NO_TITLE, android.R.style.Theme_Light_NoTitleBar);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * A subscriber that arrives after the outcome still receives it, because the subject replays
     * its terminal event.
     */
    public Maybe<Boolean> getSignal() { return signal; }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // A back press or outside touch counts as a refusal, so false is emitted.
        onNegativeClick(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Both flags default to false when the argument is absent.
        embedded = args.getBoolean(ARG_EMBEDDED);
        includeWifi = args.getBoolean(ARG_INCLUDE_WIFI);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentDialogDoublepromptBinding.inflate(inflater,container,false);
        Bundle args = getArguments();

        if (embedded) {
            binding.doublepromptHero.setVisibility(View.GONE);
            binding.doublepromptNegative.setVisibility(View.GONE);
            binding.doublepromptHeader.getRoot().setVisibility(View.GONE);
        } else {
            binding.doublepromptHeader.headerToolbar.setTitle(args.getString(ARG_TITLE));
            binding.doublepromptHeader.headerToolbar.setNavigationOnClickListener(this::onNegativeClick);

            Object heroResString = args.get(ARG_HERO);
            String backgroundImageResString = args.getString(ARG_BACKGROUND_IMAGE);
            // INVISIBLE rather than GONE keeps the hero's space in the layout while the two Glide
            // targets show the images.
            binding.doublepromptHero.setVisibility(View.INVISIBLE);
            binding.doublepromptBackgroundImage.setVisibility(View.VISIBLE);
            binding.doublepromptDeviceImageView.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(backgroundImageResString)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(binding.doublepromptBackgroundImage);

            Glide.with(this)
                    .load(heroResString)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(binding.doublepromptDeviceImageView);
        }

        binding.doublepromptText.setText(args.getString(ARG_MESSAGE));
        binding.doublepromptPositive.setText(args.getString(ARG_POSITIVE_TEXT, getString(R.string.dialog_doubleprompt_allow_location_permission)));
        // Each click runs a permission request, and the first result settles the signal. A
        // settings redirect returns empty, which emits nothing, so the user can click again. The
        // subscription ends at ON_DESTROY.
        Rx.clickRx(binding.doublepromptPositive)
                .flatMapMaybe(this::requestPermissions2)
                .as(Rx.autoDispose(this, Lifecycle.Event.ON_DESTROY))
                .subscribe(signal::onSuccess, signal::onError);
        binding.doublepromptNegative.setOnClickListener(this::onNegativeClick);

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Cleared so that onDismiss and notifyGranted, which both check for null, skip the subject
        // once the view is gone.
        signal = null;
        super.onDestroyView();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (signal != null) {
            // Completing with no value reports a close without a decision. It has no effect if
            // true or false was already emitted.
            signal.onComplete();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checks again on every resume, so a grant made on the system settings screen is reported
        // when the user returns.
        checkPermissions();
    }

    /**
     * Emits true only when the BLE permissions are granted and, if includeWifi is set, no Wi-Fi
     * scanning permission is still needed. Otherwise nothing is emitted.
     */
    public final void checkPermissions() {
        if (!RxPermissions.isGranted(getActivity(), PermissionDelegate.blePermissions(requireActivity()))) {
            return;
        }

        if (includeWifi && PermissionDelegate.needsWiFiScanningPermissions(requireActivity())) {
            return;
        }

        notifyGranted();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Covers a page that becomes visible while already resumed, when onResume does not run
        // again.
        if (isVisibleToUser && isResumed()) { // Only run on VISIBLE transitions
            checkPermissions();
        }
    }

    /**
     * The Boolean argument is the click event and is not read. After showSettingsPrompt, a
     * permission that is still missing opens the app settings page and returns empty. onResume
     * then reports the grant. Otherwise the BLE permissions are requested, plus the Wi-Fi ones
     * when includeWifi is set.
     */
    public final MaybeSource<Boolean> requestPermissions2(Boolean granted) throws Exception {
        if (PermissionDelegate.needsBlePermissions(requireActivity()) && needsSettings) {
            startActivity(BrabeFenUtils.getAppAndroidSettingsIntent());
            return Maybe.empty();
        }

        if (PermissionDelegate.needsWiFiScanningPermissions(requireActivity()) && needsSettings) {
            startActivity(BrabeFenUtils.getAppAndroidSettingsIntent());
            return Maybe.empty();
        }

        List<String> permissions = PermissionDelegate.blePermissions(requireActivity());
        if (includeWifi) {
            // addAll changes the list returned by blePermissions, so that list must be mutable.
            permissions.addAll(PermissionDelegate.wifiScanningPermissions(requireActivity()));
        }
        return new RxPermissions(requireContext(), Maybe.just(false), this::showSettingsPrompt)
                    .requestPermissions(permissions);
    }

    /**
     * Replaces the message with the description text and relabels the button. needsSettings sends
     * the next click to app settings.
     */
    public void showSettingsPrompt() {
        binding.doublepromptText.setText(getArguments().getString(ARG_DESCRIPTION));
        binding.doublepromptPositive.setText(R.string.open_device_settings);
        needsSettings = true;
    }

    public void onNegativeClick(View v) {
        signal.onSuccess(false);
    }

    public void notifyGranted() {
        // hasComplete is true only after onComplete, that is after a dismiss. A value sent after
        // an earlier one is dropped by the subject.
        if (signal != null && !signal.hasComplete()) {
            signal.onSuccess(true);
        }
    }
}
