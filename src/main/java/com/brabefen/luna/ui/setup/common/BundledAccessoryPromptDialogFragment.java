/*
 * Shows a modal prompt asking whether to set up an accessory for a host device, and reports the
 * answer as a Single<Boolean>. newInstance packs the host ID and device type into the arguments,
 * shows the dialog and returns a read-only view of resultSubject. For a bridge host with no stored
 * lock, onCreate emits false and closes the dialog at once. onCreateView fills the layout for the
 * bridge case, and onViewCreated wires both buttons to one listener. The positive button emits
 * true and the neutral one emits false, each followed by dismissal.
 */
package com.brabefen.luna.ui.setup.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.brabefen.luna.R;
import com.brabefen.luna.commons.model.AAEDeviceType;
import com.brabefen.luna.databinding.FragmentDialogAccessoryBundlePromptBinding;
import com.brabefen.luna.repository.DoorbellRepository;
import com.brabefen.luna.repository.LockRepository;

import dagger.hilt.android.AndroidEntryPoint;

import io.reactivex.Single;
import io.reactivex.subjects.SingleSubject;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@AndroidEntryPoint
public class BundledAccessoryPromptDialogFragment extends BundledAccessoryPromptHiltBase {

    public static final Logger LOGGER =
            LoggerFactory.getLogger(BundledAccessoryPromptDialogFragment.class);

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the view
     * exists.
     */
    public FragmentDialogAccessoryBundlePromptBinding binding;
    /**
     * Read from the arguments in onCreate and used again in onCreateView. It must be non-null,
     * because a switch on a null enum throws NullPointerException.
     */
    public AAEDeviceType deviceType;

    @Inject
    public DoorbellRepository doorbellRepository;

    @Inject
    public LockRepository lockRepository;

    /**
     * Tells the buttons apart by comparing the clicked view with the bound button objects; clicks
     * from any other view are ignored.
     */
    public final View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v == binding.accessoryBundlePromptButtonPositive){
                onConnectSetupClick();
            }else if(v == binding.accessoryBundlePromptButtonNeutral){
                onDismissClick();
            }
        }
    };

    /**
     * Completes at most once: a SingleSubject ignores every onSuccess after the first, so a second
     * tap after a result has no further effect.
     */
    public final SingleSubject<Boolean> resultSubject = SingleSubject.create();

    /**
     * Creates this dialog fragment and shows it in the given activity.
     *
     * @param hostDeviceID the device ID of the device that is being checked to see if it has a secondairy device.
     * @return a Single emitting true if the user chose to set up the accessory, false otherwise
     */
    public static Single<Boolean> newInstance(FragmentActivity owner,
                                              AAEDeviceType deviceType,
                                              String hostDeviceID){
        final Bundle args = new Bundle(2);
        args.putString("com.brabefen.luna.ui.setup.common::hostdeviceKey",hostDeviceID);
        args.putParcelable("com.brabefen.luna:deviceType",deviceType);

        BundledAccessoryPromptDialogFragment result =
                new BundledAccessoryPromptDialogFragment();
        result.setStyle(DialogFragment.STYLE_NO_TITLE,
                android.R.style.Theme_Light_NoTitleBar);
        result.setArguments(args);
        // Back presses and outside touches do not close the dialog. The Single therefore ends only
        // through a button or the missing-lock path in onCreate.
        result.setCancelable(false);

        result.show(owner.getSupportFragmentManager(),
                BundledAccessoryPromptDialogFragment.class.getSimpleName());

        // hide() gives callers a Single that cannot be cast back to the subject, so only this
        // fragment can emit a result.
        return result.resultSubject.hide();
    }


    public void onConnectSetupClick(){
       resultSubject.onSuccess(true);
       dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle args = getArguments();
        final String hostDeviceID = args.getString("com.brabefen.luna.ui.setup.common::hostdeviceKey");
        deviceType = args.getParcelable("com.brabefen.luna:deviceType");

        // Only BRIDGE is handled. A host with no stored lock closes the dialog here, and false is
        // emitted. Other types are only logged.
        switch (deviceType) {
            case BRIDGE:
                if (lockRepository.lockFromDB(hostDeviceID) == null) {
                    LOGGER.error("Error - null lock!");
                    resultSubject.onSuccess(false);
                    dismiss();
                }
                break;
            default:
                LOGGER.error("Unknown target device type: {}", deviceType);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentDialogAccessoryBundlePromptBinding.inflate(inflater,
                container,
                false);

        // Only BRIDGE yields a view. For any other type null is returned and the dialog has no
        // content; Android then skips onViewCreated, so no buttons are wired.
        switch(deviceType){
            case BRIDGE:
                String accessoryName = getString(R.string.setup_accessory_venus);
                binding.accessoryBundlePromptHero.setImageResource(R.drawable.connect_solo_image);
                binding.accessoryBundlePromptContent.setText(getString(R.string.setup_accessory_question, accessoryName));
                binding.accessoryBundlePromptButtonNeutral.setText(R.string.not_now);
                binding.accessoryBundlePromptButtonPositive.setText(getString(
                        R.string.accessory_setup_positive, accessoryName));
                return binding.getRoot();
            default:
                return null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the binding so the fragment no longer holds the destroyed view. The click listener
        // reads binding, so it may only run while a view exists.
        binding = null;
    }

    public void onDismissClick(){
        resultSubject.onSuccess(false);
        dismissAllowingStateLoss();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.accessoryBundlePromptButtonPositive.setOnClickListener(buttonClickListener);
        binding.accessoryBundlePromptButtonNeutral.setOnClickListener(buttonClickListener);
    }
}
