/*
 * Shows six event rows for one lock, keeps at most one of them marked selected, and turns the
 * choice into a SmartAlert when Done is pressed. getInstance stores the device id in the
 * arguments, and onViewCreated reads it, binds each row through bindEvent and leaves Done
 * disabled. A row click goes to onEventClicked. Most events are selected at once, while the user
 * event first opens a dialog and is selected in onUserPicked. The binding and the row list exist
 * only between onViewCreated and onDestroyView.
 */
package com.brabefen.luna.ui.smartAlerts.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.brabefen.luna.R;
import com.brabefen.luna.commons.model.AAEDeviceType;
import com.brabefen.luna.databinding.FragmentChooseEventBinding;
import com.brabefen.luna.model.Lock;
import com.brabefen.luna.model.User;
import com.brabefen.luna.model.schedule.SmartAlert;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.ui.smartAlerts.viewmodel.NewSmartAlertViewModel;
import com.brabefen.luna.ui.widgets.CustomImageTextView;
import com.afollestad.materialdialogs.MaterialDialog;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Lets the user pick the event of a new smart alert for one lock. Done hands the alert to the
 * host's NewSmartAlertViewModel; NewSmartAlertActivity then pops this fragment.
 */
@AndroidEntryPoint
public class ChooseEventFragment extends HiltInjectedFragment {
    private static final Logger logger = LoggerFactory.getLogger(ChooseEventFragment.class);

    /**
     * Written by getInstance and read in onViewCreated, so both must use this same key.
     */
    private static final String KEY_DEVICE_ID = "deviceID";

    /**
     * Filled by Hilt field injection and read when the user dialog opens and again when Done is
     * pressed.
     */
    @Inject
    LockRepository lockRepository;

    /**
     * Null after onDestroyView, which is why onUserPicked checks it before touching the layout.
     */
    private FragmentChooseEventBinding binding;
    private NewSmartAlertViewModel viewModel;
    private String deviceId;
    /**
     * Filled by bindEvent and emptied in onDestroyView, so a recreated view starts with its own
     * six rows rather than stale ones.
     */
    private final List<CustomImageTextView> eventViews = new ArrayList<>();
    /**
     * Null until the first pick, and onDoneClicked refuses to publish while it is null.
     */
    @Nullable
    @SmartAlert.AlertType
    private String selectedAlertType;
    /**
     * Only set for AlertType.USER: a user id of the lock or SmartAlert.ANY_USER_ID.
     */
    @Nullable
    private String selectedUserId;

    /**
     * The device id must come through here, because onViewCreated uses requireArguments, which
     * throws when no arguments were set.
     */
    public static ChooseEventFragment getInstance(String deviceId) {
        ChooseEventFragment fragment = new ChooseEventFragment();
        Bundle arguments = new Bundle();
        arguments.putString(KEY_DEVICE_ID, deviceId);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = FragmentChooseEventBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        deviceId = requireArguments().getString(KEY_DEVICE_ID);
        // Shared with the host activity, which observes the published alert.
        viewModel = new ViewModelProvider(requireActivity()).get(NewSmartAlertViewModel.class);

        binding.chooseEventHeader.headerActionBarTitle.setText(R.string.smartalert_choose_an_event);
        binding.chooseEventHeader.headerBackButtonRipple.setOnClickListener(v -> requireActivity().onBackPressed());

        bindEvent(binding.chooseSmartAlertManualLock, R.string.smart_alert_manual, R.drawable.manual_operations, SmartAlert.AlertType.MANUAL_OPERATION);
        bindEvent(binding.chooseSmartAlertOneTouchLock, R.string.smart_alert_one_touch, R.drawable.keypad_lock, SmartAlert.AlertType.ONE_TOUCH_LOCK);
        bindEvent(binding.chooseSmartAlertAutoLock, R.string.smart_alert_auto_lock, R.drawable.auto_lock, SmartAlert.AlertType.AUTO_LOCK);
        bindEvent(binding.chooseSmartAlertDoorAjar, R.string.smart_alert_door_ajar, R.drawable.door_ajar, SmartAlert.AlertType.DOOR_AJAR);
        bindEvent(binding.chooseSmartAlertLinkedLock, R.string.smart_alert_linked_lock, R.drawable.linked_lock, SmartAlert.AlertType.LINKED_OPERATION);
        bindEvent(binding.chooseSmartAlertUserOperation, R.string.smart_alert_user, R.drawable.icon_user_multiple, SmartAlert.AlertType.USER);

        // Nothing is chosen yet, so Done stays off until an event is picked.
        binding.chooseSmartAlertDone.setEnabled(false);
        binding.chooseSmartAlertDone.setOnClickListener(v -> onDoneClicked());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        eventViews.clear();
        binding = null;
    }

    /**
     * Resets the row to unselected and appends it to eventViews. The click lambda captures this
     * row and its type for onEventClicked.
     */
    private void bindEvent(CustomImageTextView eventView, int textId, int drawableId, @SmartAlert.AlertType String alertType) {
        eventView.setText(textId);
        eventView.setLeftImage(null, drawableId);
        eventView.setSelected(false);
        eventView.setOnClickListener(v -> onEventClicked(eventView, alertType));
        eventViews.add(eventView);
    }

    private void onEventClicked(CustomImageTextView eventView, @SmartAlert.AlertType String alertType) {
        if (SmartAlert.AlertType.USER.equals(alertType)) {
            // A user alert needs a user first; the choice is only made once one is picked.
            chooseUser(eventView);
        } else {
            select(eventView, alertType, null);
        }
    }

    /**
     * Marks only eventView as selected. For example, after a click on the auto lock row, a click
     * on door ajar clears auto lock. Non-user events pass null for userId, which drops an id left
     * from an earlier user pick so it cannot reach onDoneClicked.
     */
    private void select(CustomImageTextView eventView, @SmartAlert.AlertType String alertType, @Nullable String userId) {
        for (CustomImageTextView view : eventViews) {
            view.setSelected(view == eventView);
        }
        selectedAlertType = alertType;
        selectedUserId = userId;
        binding.chooseSmartAlertDone.setEnabled(true);
    }

    /**
     * The first entry is "any user", followed by the lock's users.
     */
    private void chooseUser(CustomImageTextView eventView) {
        // May be null, in which case the dialog offers only the any-user entry. userIds and
        // userNames grow in step, so the dialog index maps straight to an id: with users Ann and
        // Bob, which = 2 gives Bob's id.
        Lock lock = lockRepository.lockFromDB(deviceId);
        final List<String> userIds = new ArrayList<>();
        final List<CharSequence> userNames = new ArrayList<>();
        userIds.add(SmartAlert.ANY_USER_ID);
        userNames.add(getString(R.string.smart_alert_text_any_user));
        if (lock != null) {
            for (User user : lock.getAllUsers()) {
                userIds.add(user.getUserID());
                userNames.add(user.fullName());
            }
        }
        // Dismissing without a pick calls nothing, so the previous selection and Done state stay
        // as they were.
        new MaterialDialog.Builder(requireActivity())
                .title(R.string.smartalert_choose_a_user)
                .items(userNames)
                .itemsCallback((dialog, itemView, which, text) -> onUserPicked(eventView, userIds.get(which)))
                .show();
    }

    private void onUserPicked(CustomImageTextView eventView, String userId) {
        // The dialog can outlive the fragment's view, so a late pick is ignored here.
        if (binding == null) {
            return;
        }
        // The any-user choice skips the lookup. It, and an id not found in the database, both get
        // the multiple-users icon and no thumbnail URL.
        User user = SmartAlert.ANY_USER_ID.equals(userId) ? null : User.getFromDB(userId);
        eventView.setLeftImage(user != null ? user.getThumbnailUrl() : null,
                user != null ? R.drawable.ic_blank_profile : R.drawable.icon_user_multiple);
        select(eventView, SmartAlert.AlertType.USER, userId);
    }

    private void onDoneClicked() {
        // Read again when Done is pressed, so the lock's current timezone goes into the alert.
        Lock lock = lockRepository.lockFromDB(deviceId);
        if (lock == null || selectedAlertType == null) {
            logger.error("Cannot publish smart alert, lock {} or event {} missing", lock, selectedAlertType);
            return;
        }
        // The user id goes in only for the user event, and every other event uses the overload
        // without it.
        SmartAlert smartAlert = selectedUserId != null
                ? SmartAlert.create(null, selectedAlertType, selectedUserId, deviceId, AAEDeviceType.LOCK, lock.getLockTimezone())
                : SmartAlert.create(null, selectedAlertType, deviceId, AAEDeviceType.LOCK, lock.getLockTimezone());
        viewModel.updateSmartAlertData(smartAlert);
    }
}
