/*
 * Screen for choosing a user's access level on a lock, window actuator system or alarm hub with a
 * radio group, publishing each choice to subscribers. newInstance takes the user, the device and
 * an optional preset level. onCreateView inflates the layout, derives the starting level from the
 * device and user when none was preset, checks the matching radio button and calls
 * updateAccessLevel. That first call and every later radio change go through updateAccessLevel,
 * which stores the level, sets the explanation text for locks and emits on accessLevelSubject. The
 * Done listener logs the level and then runs the caller's callback.
 */
package com.brabefen.luna.ui.settings;

import android.os.Bundle;
import android.text.ParcelableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.brabefen.luna.alarms.data.AlarmRepositoryImpl;
import com.brabefen.luna.alarms.data.dto.CredentialsResponse;
import com.brabefen.luna.alarms.model.AlarmDevice;
import com.brabefen.luna.commons.StringAnnotationHelper;
import com.brabefen.luna.databinding.FragmentAccessLevelBinding;
import com.brabefen.luna.model.AAEDevice;
import com.brabefen.luna.model.User;
import com.brabefen.luna.ui.BaseFragment;
import com.assaabloy.yale.R;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.Objects;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AccessLevelFragment extends BaseFragment {
    public static final Logger logger = LoggerFactory.getLogger(AccessLevelFragment.class);

    /**
     * Only NONE, GUEST and OWNER have radio buttons here; the other levels can reach this fragment
     * only as a preset passed to newInstance.
     */
    public enum AccessLevel {
        NONE,
        GUEST,
        OWNER,
        PIN_ONLY,
        RFID_ONLY,
        FINGERPRINT_ONLY,
        INSIDE_DOOR_PIN_ONLY,
        FACE_ONLY,
        PALM_ONLY;

        @NonNull
        @Override
        public String toString() {
            // NONE, GUEST and OWNER print their lowercase names, so GUEST gives guest, while the
            // rest use fixed English phrases; each constant has a case, so null is never returned.
            String text = null;
            switch (this) {
                case NONE:
                case GUEST:
                case OWNER:
                    text = name().toLowerCase();
                    break;
                case PIN_ONLY:
                    text = "entry code";
                    break;
                case RFID_ONLY:
                    text = "contact less only";
                    break;
                case FINGERPRINT_ONLY:
                    text = "fingerprint only";
                    break;
                case INSIDE_DOOR_PIN_ONLY:
                    text = "handle code";
                    break;
                case FACE_ONLY:
                    text = "face scan only";
                    break;
                case PALM_ONLY:
                    text = "palm scan only";
                    break;
            }
            return text;
        }
    }

    public FragmentAccessLevelBinding binding;
    public final PublishSubject<AccessLevel> accessLevelSubject = PublishSubject.create();
    public User user;
    public AAEDevice device;

    /**
     * Set only when newInstance receives a level, and it stops onCreateView from deriving one.
     */
    public boolean preSetOwner = false;
    @Inject
    public AlarmRepositoryImpl alarmRepository;
    /**
     * Both texts are loaded in onCreateView and read by updateAccessLevel for locks, so they must
     * be loaded before its first call.
     */
    public String ownerExplanation;
    public String noneExplanation;

    /**
     * The user and device are held in fields rather than in the arguments bundle; setUser and
     * setDevice can replace them later.
     */
    public static AccessLevelFragment newInstance(User user, AAEDevice device, @Nullable AccessLevel accessLevel) {
        AccessLevelFragment fragment = new AccessLevelFragment();
        fragment.user = user;
        fragment.device = device;
        if(accessLevel != null) {
            fragment.preSetOwner = true;
            fragment.accessLevel = accessLevel;
        }
        return fragment;
    }

    /**
     * Callback for StringAnnotationHelper that returns a foreground color span only for an
     * annotation whose key is color and whose value is red, and null for anything else. key must
     * be non-null, while a null value is handled by Objects.equals.
     */
    public static ParcelableSpan createRedSpan (final int color, String key, final String value) {
        if (key.equals("color") && Objects.equals(value, "red")) {
            return new ForegroundColorSpan(color);
        }
        return null;
    }

    /**
     * Returns the subject itself. It completes in onDestroy.
     */
    public Observable<AccessLevel> accessLevelTypeSignal() {
        return this.accessLevelSubject;
    }

    /**
     * With a null onDone the listener only logs the level.
     */
    public View.OnClickListener actionBarDoneListener(@Nullable final Runnable onDone) {
        return view -> onDoneClicked(onDone, view);
    }

    public AccessLevel accessLevel;

    public void updateAccessLevel(AccessLevel accessLevel) {
        this.accessLevel = accessLevel;
        // The explanation text changes only for locks; for other devices, and for levels without a
        // case below, it keeps whatever it last showed.
        if(device.isLock()) {
            switch(accessLevel) {
                case OWNER:
                    binding.accessLevelExplanationTextview.setText(ownerExplanation);
                    break;
                case GUEST:
                    // The guest explanation is assembled from six string resources, with parts
                    // annotated as color red painted in aug_red.
                    final int redColor = ContextCompat.getColor(requireContext(), R.color.aug_red);
                    StringAnnotationHelper stringAnnotationHelper = new StringAnnotationHelper(
                            requireContext(),
                            (key, value) -> createRedSpan(redColor, key, value),
                            com.brabefen.luna.R.string.access_explanation_guest_1,
                            com.brabefen.luna.R.string.access_explanation_guest_2,
                            com.brabefen.luna.R.string.access_explanation_guest_3,
                            com.brabefen.luna.R.string.access_explanation_guest_4,
                            com.brabefen.luna.R.string.access_explanation_guest_5,
                            com.brabefen.luna.R.string.access_explanation_guest_6
                    );
                    binding.accessLevelExplanationTextview.setText(stringAnnotationHelper.getAnnotated());
                    break;
                case NONE: binding.accessLevelExplanationTextview.setText(noneExplanation);
                    break;
            }
        }
        // Emits even when the level is unchanged, so subscribers can receive the same level more
        // than once in a row.
        this.accessLevelSubject.onNext(accessLevel);
    }

    public final void onDoneClicked(@Nullable final Runnable onDone, View view) {
        logAccessLevel();
        if (onDone != null) onDone.run();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.binding = FragmentAccessLevelBinding.inflate(inflater, container, false);
        ownerExplanation = getString(com.brabefen.luna.R.string.access_explanation_owner);
        noneExplanation = getString(com.brabefen.luna.R.string.access_level_none_explanation);
        // The listener is attached before the buttons are checked below, so the first check
        // already reports through onAccessLevelChecked.
        binding.accessLevelGroup.setOnCheckedChangeListener(this::onAccessLevelChecked);
        // The guest option is hidden for window actuator systems that support an omni hub, though
        // the level derived below can still be GUEST.
        if(device.isWindowActuatorSystem() && device.getAsWindowActuatorSystem().supportOmniHub()) {
            binding.accessLevelGuestButton.setVisibility(View.GONE);
        }
        if (!preSetOwner) {
            if (device.isLock()) {
                if (user.isOwnerForLock(device.getAsLock())) {
                    accessLevel = AccessLevel.OWNER;
                } else {
                    accessLevel = AccessLevel.GUEST;
                }
            } else if (device.isWindowActuatorSystem()) {
                accessLevel = device.getAsWindowActuatorSystem().hasOwner(user) ? AccessLevel.OWNER : AccessLevel.GUEST;
            } else if(device.isAlarmHub()) {
                // For an alarm hub the level comes from credentials stored in the local database:
                // a superuser gets OWNER, any other stored credentials GUEST, and no credentials
                // NONE.
                AlarmDevice hub = device.getAsAlarmHub();
                CredentialsResponse credentials = alarmRepository.getAlarmUserCredentialsFromDb(hub.getAlarmId(), user.getUserID());
                if(credentials != null) {
                    accessLevel = credentials.isSuperuser() ? AccessLevel.OWNER : AccessLevel.GUEST;
                } else {
                    accessLevel = AccessLevel.NONE;
                }
            }
        }
        // A level outside the three radio options leaves no button checked; a check that changes
        // the selection fires the listener and emits once before the call below.
        switch (accessLevel) {
            case OWNER:
                binding.accessLevelGroup.check(com.brabefen.luna.R.id.access_level_owner_button);
                break;
            case GUEST:
                binding.accessLevelGroup.check(com.brabefen.luna.R.id.access_level_guest_button);
                break;
            case NONE:
                binding.accessLevelGroup.check(com.brabefen.luna.R.id.access_level_none_button);
                break;
        }
        // Runs even if the check above already emitted, so the starting level may be published
        // twice; for a preset level without a button, this is the only emission.
        this.updateAccessLevel(this.accessLevel);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        // Completed when the picker is destroyed, not when it stops, so choices made after the
        // app returns from the background still reach subscribers.
        accessLevelSubject.onComplete();
        super.onDestroy();
    }

    public final void onAccessLevelChecked(RadioGroup group, int checkedId) {
        // Starts from the current level, so an unknown id, or -1 when the group is cleared,
        // re-emits the current level.
        AccessLevel accessLevel = this.accessLevel;
        switch (checkedId) {
            case com.brabefen.luna.R.id.access_level_owner_button:
                accessLevel = AccessLevel.OWNER;
                break;
            case com.brabefen.luna.R.id.access_level_guest_button:
                accessLevel = AccessLevel.GUEST;
                break;
            case com.brabefen.luna.R.id.access_level_none_button:
                accessLevel = AccessLevel.NONE;
                break;
        }

        this.updateAccessLevel(accessLevel);
    }

    public final void logAccessLevel() {
        // This log only supports three levels.
        String none = getString(com.brabefen.luna.R.string.acccess_level_none).toUpperCase();
        // The chain picks the logged text: OWNER gives the owner string, GUEST the guest string
        // and any other level the none string, each upper-cased.
        String guest = accessLevel == AccessLevel.GUEST ?
                getString(com.brabefen.luna.R.string.access_level_guest).toUpperCase() : none;
        String owner = accessLevel == AccessLevel.OWNER ?
                getString(com.brabefen.luna.R.string.access_level_owner).toUpperCase() : guest;
        logger.debug("Setting user User access level to {}", owner);
    }

    public void setDevice(AAEDevice device) {
        this.device = device;
    }

    public void setUser(User user) {
        this.user = user;
    }

}
