/*
 * Lists the locks a user can get a PIN or handle code on, lets the user set each lock's code,
 * schedule and text-message choice, and saves the changes. Shared state comes from an
 * activity-scoped ManageEntryCodeViewModel: the user, the map of credentials per lock, the locks
 * chosen for SMS and schedule rules that come back from the schedule screen. Rows appear only
 * after LockPolicyViewModel reports which of the eligible owned locks allow entry-code management.
 * On save, each changed credential is queued on an EntryCodeSequenceDriverV2 builder and the
 * sequence is run. An SMS is then offered for the changed locks that were chosen for texting, and
 * the activity is closed.
 */
package com.brabefen.luna.ui.settings.entrycode;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavDirections;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.brabefen.luna.R;
import com.brabefen.luna.ble2.ManagedLockConnection;
import com.brabefen.luna.commons.libextensions.CheckedLiveResult;
import com.brabefen.luna.databinding.CellCreatePinBinding;
import com.brabefen.luna.databinding.FragmentCreatePinBinding;
import com.brabefen.luna.model.House;
import com.brabefen.luna.model.Lock;
import com.brabefen.luna.model.User;
import com.brabefen.luna.model.credential.Credential;
import com.brabefen.luna.model.credential.CredentialType;
import com.brabefen.luna.model.entrycode.EntryCodeUser;
import com.brabefen.luna.model.schedule.EntryCodeSchedule;
import com.brabefen.luna.model.schedule.Rule;
import com.brabefen.luna.system.credential.entrycode.EntryCodeSequenceDriverV2;
import com.brabefen.luna.system.credential.entrycode.EntryCodeSyncException;
import com.brabefen.luna.system.credential.transportMode.TransportMode;
import com.brabefen.luna.utils.BrabeFenUtils;
import com.brabefen.luna.utils.AuResult;
import com.brabefen.luna.utils.rx.Rx;
import com.brabefen.luna.viewmodel.LockPolicyViewModel;
import com.brabefen.luna.viewmodel.LockPolicyViewModelFactory;
import com.brabefen.luna.viewmodel.ManageEntryCodeViewModel;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.common.base.Objects;

import dagger.hilt.android.AndroidEntryPoint;
import dagger.hilt.android.lifecycle.HiltViewModelExtensions;

import hilt.injection.HiltPinListFragment;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx_activity_result2.RxActivityResult;

/**
 * Lifecycle order matters: onCreate fetches the view model and house, onCreateView builds the
 * adapter and filters locks, onViewCreated attaches the click listener, and onStart starts
 * observing the PIN and rule LiveData.
 */
@AndroidEntryPoint
public class PinListFragment extends HiltPinListFragment {

    public static final Logger LOG = LoggerFactory.getLogger(PinListFragment.class);
    public FragmentCreatePinBinding binding;
    /**
     * Created in onCreateView, so it is null before the view exists, which is why
     * setLocksToSendSms checks it.
     */
    public LockCredentialAdapter adapter;
    /**
     * Rows shown by the adapter, rebuilt in place by updateEntryCodeLocks in the order of the ids
     * the policy result returns.
     */
    public List<Lock> locks;
    public User user;
    public ManageEntryCodeViewModel viewModel;
    /**
     * Replaced as a whole by the view model's LiveData; starts empty so rows bound before the
     * first emission show the switch off.
     */
    public Set<Lock> locksToSendSms = new HashSet<>();

    /**
     * Only the first element of each list is read by the adapter, the save button check and the
     * push logic. Stays null until onCreateView sets an empty map, then is replaced by
     * onPinCodesChanged.
     */
    public Map<Lock, List<Credential>> credentialsByLock;
    /**
     * One connection is reused by every queued push's transport mode and is shut down in
     * onDestroy.
     */
    public final ManagedLockConnection lockConnection = new ManagedLockConnection();
    public House house;

    /**
     * Needs binding to exist; it is only registered as an observer inside onCreateView, after
     * binding is inflated.
     */
    public final void setUser(User user) {
        this.user = user;
        binding.createPinUserNameContainer.setText(user.fullName());
    }

    public final void setLocksToSendSms(Set<Lock> locks) {
        this.locksToSendSms = locks;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Non-success results leave the list empty, so every row disappears. Ids without an entry in
     * locksById are skipped; e.g. ids ["a","x"] with only "a" eligible gives a single row for lock
     * a.
     */
    public final void updateEntryCodeLocks(Map<String, Lock> locksById, AuResult<? extends List<String>> result) {
        locks.clear();
        if (result instanceof AuResult.Success) {
            List<String> ids = ((AuResult.Success<? extends List<String>>) result).getValue();
            for (String id : ids) {
                if (locksById.containsKey(id)) {
                    locks.add(locksById.get(id));
                }
            }
        }
        adapter.notifyDataSetChanged();
        updateSaveButton();
    }

    // Queues a push when the credential differs from the lock's entry code, or when the lock has none yet
    public final SingleSource<Map.Entry<Lock, List<Credential>>> pushCredentialForLock(CredentialType credentialType, List<Map.Entry<Lock, List<Credential>>> changedSelection, EntryCodeSequenceDriverV2.Builder locksDriveBuilder, Map.Entry<Lock, List<Credential>> e) throws Exception {
        // If getEntryCode emits a current code, pushIfChanged compares against it and isEmpty then
        // yields false, so pushUnverifiedCredential does nothing. If it completes empty, isEmpty
        // yields true and the credential is queued with no previous code. The Single always emits
        // the entry itself.
        return e.getKey().getEntryCode(user, credentialType)
                .map(pin -> pushIfChanged(e, changedSelection, locksDriveBuilder, pin))
                .isEmpty()
                .map(it -> pushUnverifiedCredential(e, changedSelection, locksDriveBuilder, it));
    }

    public final Map.Entry<Lock, List<Credential>> pushIfChanged(Map.Entry<Lock, List<Credential>> lockCredentialsEntry,
                                                            List<Map.Entry<Lock, List<Credential>>> changedSelection,
                                                            EntryCodeSequenceDriverV2.Builder locksDriveBuilder,
                                                            Credential existingCredential) throws Exception {
        List<Credential> list = lockCredentialsEntry.getValue();
        final Credential credential;
        if (list == null || list.isEmpty()) {
            credential = null;
        } else {
            credential = list.get(0);
        }

        // Pushes when the selected credential is not equal to the lock's current one, or when they
        // are equal but their states differ; e.g. the same PIN whose state changed is still
        // pushed. No push happens without a selected credential.
        if (credential != null && (!Objects.equal(existingCredential, credential) || (existingCredential != null && !Objects.equal(existingCredential.getState(), credential.getState())))) {
            // there is change with the PIN code
            credential.setUnverified(true);
            // Recorded so that only changed locks are offered in the SMS after saving.
            changedSelection.add(lockCredentialsEntry);
            // The current credential is passed along as the previous value of this push.
            locksDriveBuilder.push(credential, lockCredentialsEntry.getKey(), new EntryCodeUser(this.user), new TransportMode.Seamless.PreferConnect(this.lockConnection),
                    existingCredential);
        }
        return lockCredentialsEntry;
    }

    public final Map.Entry<Lock, List<Credential>> pushUnverifiedCredential(Map.Entry<Lock, List<Credential>> lockCredentialsEntry,
                                                                       List<Map.Entry<Lock, List<Credential>>> changedSelection,
                                                                       EntryCodeSequenceDriverV2.Builder locksDriveBuilder,
                                                                       Boolean noExistingPin) throws Exception {
        List<Credential> list = lockCredentialsEntry.getValue();
        final Credential credential;
        if (list == null || list.isEmpty()) {
            credential = null;
        } else {
            credential = list.get(0);
        }

        // Objects.equal(null, credential) is true only when credential is null, so this queues a
        // push only when the lock has no code yet and one has been chosen.
        if (noExistingPin && !Objects.equal(null, credential)) {
            // there is change with the PIN code
            credential.setUnverified(true);
            changedSelection.add(lockCredentialsEntry);
            locksDriveBuilder.push(credential, lockCredentialsEntry.getKey(), new EntryCodeUser(this.user), new TransportMode.Seamless.PreferConnect(this.lockConnection),
                    null);
        }
        return lockCredentialsEntry;
    }

    /**
     * Lets the anonymous listener in onViewCreated reach the logger.
     */
    public static Logger getLog() {
        return LOG;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity, so any fragment of the same activity that asks for
        // ManageEntryCodeViewModel gets this same instance.
        viewModel = new ViewModelProvider(requireActivity()).get(ManageEntryCodeViewModel.class);
        // Read once rather than observed; it can be null, which onCreateView logs and treats as no
        // locks.
        house = viewModel.getHouse().getValue();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = FragmentCreatePinBinding.inflate(inflater, container, false);
        // Stays disabled until updateSaveButton finds at least one complete credential.
        binding.createPinSave.setEnabled(false);
        // Both observers are tied to the view lifecycle and are removed when the view is
        // destroyed.
        viewModel.getUser().observe(getViewLifecycleOwner(), this::setUser);
        viewModel.getLocksToSendSMSLive().observe(getViewLifecycleOwner(), this::setLocksToSendSms);
        List<Lock> availableLocks = new ArrayList<>();
        if (house != null) {
            availableLocks.addAll(house.ownedLocks());
        } else {
            LOG.error("House is null");
        }
        locks = new ArrayList<>();
        // The field outlives the view, so a map loaded before the view was recreated is kept; the
        // empty map keeps later get and entrySet calls from hitting null.
        if (credentialsByLock == null) {
            credentialsByLock = Collections.emptyMap();
        }
        ArrayList<String> eligibleLockIds = new ArrayList<>();
        Map<String, Lock> locksById = new HashMap<>();
        CredentialType credentialType = viewModel.getCredentialType();

        // The switch sets the loop variable to null to drop locks that lack the capability for the
        // selected credential type.
        for (Lock lock : availableLocks) {
            switch (credentialType) {
                case PIN:
                    lock = lock.supportsEntryCodes() ? lock : null;
                    break;
                case INSIDE_DOOR_PIN:
                    lock = lock.supportsInsideDoorPinCredentials() ? lock : null;
                    break;
                // Any other credential type yields no eligible locks, so the list stays empty.
                default:
                    LOG.warn("This credential type is not supported when adding pin codes");
                    lock = null;
                    break;
            }
            if (lock != null) {
                eligibleLockIds.add(lock.getID());
                locksById.put(lock.getID(), lock);
            }
        }

        // Starts with zero rows, because locks is still empty until the policy result arrives.
        adapter = new LockCredentialAdapter();
        binding.createPinRecycler.setAdapter(adapter);
        updateSaveButton();

        // Any type other than PIN gets the handle-code label.
        int buttonTitle = credentialType == CredentialType.PIN ?
                R.string.create_pin_save_entry_code : R.string.create_pin_save_handle_code;
        binding.createPinSave.setText(buttonTitle);

        // Activity-scoped, built through the Hilt creation callback with a null factory argument.
        LockPolicyViewModel lockPolicyViewModel = new ViewModelProvider(
                requireActivity().getViewModelStore(),
                requireActivity().getDefaultViewModelProviderFactory(),
                HiltViewModelExtensions.withCreationCallback(
                        requireActivity().getDefaultViewModelCreationExtras(),
                        (LockPolicyViewModelFactory factory) -> factory.create(null)
                )).get(LockPolicyViewModel.class);

        // The answer arrives through getEntryCodeManageableLocks, which fills the rows via
        // updateEntryCodeLocks.
        lockPolicyViewModel.fetchEntryCodeManagementEnabledLock(eligibleLockIds);
        lockPolicyViewModel.getEntryCodeManageableLocks().observe(getViewLifecycleOwner(),
                (it) -> {
                    updateEntryCodeLocks(locksById, it);
                });
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        // Done in onDestroy rather than onDestroyView, so the connection lasts through view
        // recreation; the save pipeline is also disposed on ON_DESTROY.
        this.lockConnection.shutdownNow();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // These observers use the fragment, not its view, as owner; onPinCodesChanged skips events
        // already marked handled.
        viewModel.getPinCodes().observe(this, this::onPinCodesChanged);
        viewModel.getLockRule().observe(this, this::applyLockRule);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        final NavController navController = Navigation.findNavController(view);

        // The adapter's click handlers forward each row tap to these callbacks.
        adapter.setListener(new PinActionListener() {
            @Override
            public void onScheduleRequested(Lock lock, Credential credential) {
                // Schedule editing is skipped for locks carrying this capability flag, for rows
                // with no credential, and for locks without schedule support.
                if (lock.getCapabilities() != null && lock.getCapabilities().isFirstAugustLock())
                    return;

                if (credential == null) {
                    getLog().info("lock {} no PIN code for user {}", lock.getID(), user.getUserID());
                    return;
                }

                if (lock.isNoEntryCodeSchedule()) {
                    getLog().info("The lock {} didn't support PIN code schedule, invite user PIN code can not edit schedule", lock.getID());
                    return;
                }
                // The schedule is turned into a Rule in the lock's own timezone and published
                // through the view model for the schedule screen.
                final Rule rule = credential.getSchedule().toRule(lock.getLockTimezone());
                viewModel.setLockRule(Pair.create(lock, rule));

                // Navigating only from this list avoids firing the action from another
                // destination, which Navigation rejects, e.g. after a fast double tap.
                NavDestination navDestination = navController.getCurrentDestination();
                if (navDestination != null && navDestination.getId() == R.id.createPin_pinList) {
                    final NavDirections action = PinListFragmentDirections.actionPinListManageSchedule()
                            .setInvitingPinOnlyUserFlow(true);
                    navController.navigate(action);
                }
            }

            @Override
            public void onPinRequested(Lock lock) {
                NavDestination navDestination = navController.getCurrentDestination();
                if (navDestination != null && navDestination.getId() == R.id.createPin_pinList) {
                    // The PIN screen gets the lock id, the invite flag and the current credential
                    // type.
                    final NavDirections action = PinListFragmentDirections.actionPinListManagePin(lock.getID())
                            .setIsInviteFlow(true)
                            .setCredentialType(viewModel.getCredentialType());
                    navController.navigate(action);
                }
            }

            @Override
            public void onSendTextToggled(Lock lock) {
                // The updated set comes back through getLocksToSendSMSLive to setLocksToSendSms,
                // which redraws the rows.
                viewModel.toggleLockToSendSMS(lock);
            }
        });
        binding.createPinSave.setOnClickListener(this::onSaveClicked);
    }


    public final void onPinCodesChanged(CheckedLiveResult.LiveResult<Map<Lock, List<Credential>>> event) {

        if (event.isHandled()) {
            return;
        }
        // Replaces the whole map, so edits come in only through the view model, then rows and the
        // save button are refreshed.
        credentialsByLock = event.getIfNotHandled();
        adapter.notifyDataSetChanged();
        updateSaveButton();
    }

    public final boolean matchesCredentialType(final Credential credential) {
        return credential.getType() == viewModel.getCredentialType();
    }

    /**
     * Unlike the adapter, which reads the list's first element, this takes the first credential
     * whose type matches the current one.
     */
    public final void applyLockRule(Pair<Lock, Rule> lockRulePair) {
        final List<Credential> credentialList = credentialsByLock.get(lockRulePair.first);
        if (credentialList != null) {
            credentialList
                    .stream()
                    .filter(this::matchesCredentialType)
                    .findFirst().ifPresent(credential -> applySchedule(lockRulePair, credential));
        }
    }

    public final void applySchedule(Pair<Lock, Rule> lockRulePair, Credential credential) {
        // Mutates the credential inside credentialsByLock, so the next save sees the new schedule.
        credential.setSchedule(new EntryCodeSchedule(lockRulePair.second));
        adapter.notifyDataSetChanged();
        updateSaveButton();
    }

    public final void onSaveClicked(View view) {
        savePinCodes();
    }

    /**
     * Failure becomes an error and Success its value. Any other result becomes an
     * IllegalArgumentException. A Success holding false still completes once toCompletable drops
     * the value.
     */
    public static SingleSource<Boolean> toSingle(AuResult<Boolean> result) throws Exception {
        if (result instanceof AuResult.Failure) {
            return Single.error(((AuResult.Failure) result).getError());
        } else if (result instanceof AuResult.Success) {
            return Single.just(((AuResult.Success<Boolean>) result).getValue());
        } else {
            return Single.error(new IllegalArgumentException("wrong pin code execute result"));
        }
    }

    public void savePinCodes() {
        // One shared dialog for all the locks
        MaterialDialog dialog = new MaterialDialog.Builder(requireContext())
                .title(R.string.save_entry_code)
                .content(R.string.all_one_moment)
                .progress(true, 100)
                .progressIndeterminateStyle(true)
                .build();

        // Filled as a side effect while the per-lock pushes are queued and read later when the SMS
        // is built, which Completable.defer delays until then.
        List<Map.Entry<Lock, List<Credential>>> changedSelection = new ArrayList<>();
        final CredentialType credentialType = viewModel.getCredentialType();
        EntryCodeSequenceDriverV2.Builder locksDriveBuilder = new EntryCodeSequenceDriverV2.Builder();
        // toList waits until every entry is checked before the sequence runs. Deferring
        // executePinSequence matters: called at assembly time it would run the builder while still
        // empty. The result is switched to the main thread before the dialog is dismissed and the
        // SMS app is started.
        Observable.fromIterable(credentialsByLock.entrySet())
                .flatMapSingle(it -> pushCredentialForLock(credentialType, changedSelection, locksDriveBuilder, it))
                .toList()
                .ignoreElement()
                .doOnSubscribe(it -> showSavingDialog(dialog, it))
                .andThen(Completable.defer(() -> executePinSequence(locksDriveBuilder)))
                .observeOn(AndroidSchedulers.mainThread())
                .andThen(Completable.defer(() -> dismissAndSendSms(dialog, changedSelection)))
                .as(Rx.autoDispose(this, Lifecycle.Event.ON_DESTROY))
                .subscribe(this::finishActivity, e -> showCommitError(dialog, e));
    }

    public static CompletableSource executePinSequence(EntryCodeSequenceDriverV2.Builder locksDriveBuilder) throws Exception {
        // Any Failure result from the sequence becomes an error, which reaches showCommitError.
        return locksDriveBuilder.executeRx(true).flatMap(PinListFragment::toSingle).toCompletable();
    }

    public final void showSavingDialog(MaterialDialog dialog, Disposable d) throws Exception {
        // The dialog show is posted through the UI-thread helper, since it is called from the
        // subscribe side effect.
        BrabeFenUtils.runOnUiThread(getActivity(), dialog::show);
    }

    public final CompletableSource dismissAndSendSms(MaterialDialog dialog, List<Map.Entry<Lock, List<Credential>>> changedSelection) throws Exception {
        // Closed before the SMS screen opens. The returned Completable ends after that screen
        // returns, or at once when no chosen lock changed.
        dialog.dismiss();
        return sendSmsInvitations(changedSelection);
    }

    public final void finishActivity() throws Exception {
        // Runs only after the push sequence and the optional SMS step both complete.
        getActivity().supportFinishAfterTransition();
    }

    public final void showCommitError(MaterialDialog dialog, Throwable e) throws Exception {
        LOG.error("onError committing PIN change", e);
        dialog.dismiss();
        // Sync errors get their own dialog from EntryCodeSyncException and the activity stays open
        // here. Other errors get a generic dialog whose OK closes the activity.
        if (e instanceof EntryCodeSyncException) {
            EntryCodeSyncException.showErrorDialog(getActivity(), (EntryCodeSyncException) e);
        } else {
            new MaterialDialog.Builder(getActivity())
                    .content(R.string.set_pin_code_error)
                    .positiveText(R.string.all_ok)
                    .onPositive(this::onErrorDialogPositive)
                    .show();
        }
    }

    public final void onErrorDialogPositive(MaterialDialog dialog, DialogAction which) {
        getActivity().supportFinishAfterTransition();
    }

    /**
     * Only changed locks that are also chosen for texting are included; a lock chosen for SMS
     * whose code did not change gets no line.
     */
    public Completable sendSmsInvitations(List<Map.Entry<Lock, List<Credential>>> credentialListEntries) {
        return Observable.fromIterable(credentialListEntries)
                .filter(this::isLockSelected)
                .toList()
                .flatMapMaybe(this::buildSmsIntent)
                .ignoreElement();
    }

    public final MaybeSource<?> buildSmsIntent(List<Map.Entry<Lock, List<Credential>>> entries) throws Exception {
        // An empty selection yields Maybe.empty, so no SMS screen opens and the save finishes
        // directly.
        if (entries.isEmpty()) return Maybe.empty();
        // With a phone number the message is addressed to it; otherwise a bare sms: URI lets the
        // user pick the recipient.
        Uri smsUri = user.getPhoneNumber() != null ? Uri.parse("smsto:" + user.getPhoneNumber()) : Uri.parse("sms:");
        StringBuilder smsBodyBuilder = new StringBuilder();
        for (Map.Entry<Lock, List<Credential>> entry : entries) {
            // One line per lock, built from the lock's name and the PIN of its first credential.
            String text = getString(R.string.entry_code_sms_body, entry.getKey().getName(), entry.getValue().get(0).getPin());
            smsBodyBuilder.append(text);
        }
        // The invitation text comes first, then the per-lock lines with a trailing newline.
        String smsMsg = getString(R.string.entry_code_sms_invitation) + smsBodyBuilder.append('\n');
        // RxActivityResult starts the intent and emits its result; firstElement ends after the
        // first result.
        return RxActivityResult.on(this)
                .startIntent(new Intent(Intent.ACTION_VIEW, smsUri)
                        .putExtra("sms_body", smsMsg)
                        .putExtra("exit_on_sent", true))
                .firstElement();
    }

    public final boolean isLockSelected(Map.Entry<Lock, List<Credential>> entry) throws Exception {
        // Reads the set as it is when sendSmsInvitations runs, after the pushes.
        return locksToSendSms.contains(entry.getKey());
    }

    /**
     * Enabled when any lock's first credential has a non-empty PIN and a schedule, checked over
     * every map entry and not just shown rows; e.g. one lock with PIN "1234" and a schedule plus
     * one empty lock enables saving.
     */
    public final void updateSaveButton() {
        boolean enabled = false;
        if (credentialsByLock != null) {
            for (List<Credential> list : credentialsByLock.values()) {
                if (list != null && !list.isEmpty()) {
                    Credential credential = list.get(0);
                    if (credential != null && !TextUtils.isEmpty(credential.getPin()) && credential.getSchedule() != null) {
                        enabled = true;
                        break;
                    }
                }
            }
        }
        binding.createPinSave.setEnabled(enabled);
    }

    /**
     * Implemented in onViewCreated; the adapter calls it for each row tap.
     */
    public interface PinActionListener {
        void onScheduleRequested(Lock lock, Credential credential);

        void onPinRequested(Lock lock);

        void onSendTextToggled(Lock lock);
    }

    /**
     * Inner class that reads the fragment's locks, credentialsByLock and locksToSendSms directly,
     * so each change to them is followed by notifyDataSetChanged.
     */
    public class LockCredentialAdapter extends RecyclerView.Adapter<LockViewHolder> {
        public PinActionListener listener;

        @NonNull
        @Override
        public LockViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new LockViewHolder(CellCreatePinBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull LockViewHolder holder, int position) {
            final Lock lock = locks.get(position);
            // Needs credentialsByLock to be non-null; onCreateView sets it before the adapter is
            // attached.
            final List<Credential> credentialList = credentialsByLock.get(lock);
            final Credential existingCredential;
            if (credentialList != null && !credentialList.isEmpty()) {
                existingCredential = credentialList.get(0);
            } else {
                existingCredential = null;
            }
            holder.bind(lock, existingCredential);

            // Listeners are set again on every bind and capture this row's lock and credential as
            // of that bind; data changes trigger a full rebind, which refreshes them.
            holder.binding.createPinCodeContainer.setOnClickListener(v -> onCodeClicked(lock, v));
            holder.binding.createPinAccessScheduleContainer.setOnClickListener(v -> onScheduleClicked(lock, existingCredential, v));
            holder.binding.createPinUserSendTextSwitch.setOnClickListener(v -> onSendTextClicked(lock, v));
        }

        @Override
        public int getItemCount() {
            return locks.size();
        }

        public void setListener(PinActionListener listener) {
            this.listener = listener;
        }

        public final void onCodeClicked(final Lock lock, View v) {
            // Copied into a local and null-checked, so taps before setListener are ignored.
            final PinActionListener listener = this.listener;
            if (listener == null) return;
            listener.onPinRequested(lock);
        }

        public final void onScheduleClicked(final Lock lock, @Nullable final Credential credential, View v) {
            final PinActionListener listener = this.listener;
            if (listener == null) return;
            listener.onScheduleRequested(lock, credential);
        }

        public final void onSendTextClicked(final Lock lock, View v) {
            final PinActionListener listener = this.listener;
            if (listener == null) return;
            listener.onSendTextToggled(lock);
        }
    }

    public class LockViewHolder extends RecyclerView.ViewHolder {

        public CellCreatePinBinding binding;

        public LockViewHolder(CellCreatePinBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(Lock lock, @Nullable Credential credential) {
            binding.lockname.setValue(lock.getName());
            binding.lockname.setColor(Color.parseColor("#717171"));
            // A row shows as unset unless it has both a PIN and a schedule; e.g. PIN "1234" with
            // no schedule still shows the tap-to-set placeholder.
            if (credential == null || credential.getPin() == null || credential.getSchedule() == null) {
                binding.createPinCodeContainer.setValue(R.string.tap_to_set);
                binding.createPinAccessScheduleContainer.setValue(R.string.no_code_schedule);
            } else {
                binding.createPinCodeContainer.setValue(credential.getPin());
                // The schedule type's toString is lowercased for display.
                binding.createPinAccessScheduleContainer.setValue(credential.getSchedule().getType().toString().toLowerCase());
            }
            binding.createPinCodeContainer.setTitle(getCredentialTitle());
            // Reflects membership in locksToSendSms; the click itself goes through
            // onSendTextToggled.
            binding.createPinUserSendTextSwitch.setChecked(locksToSendSms.contains(lock));
        }

        public final int getCredentialTitle() {
            // Only INSIDE_DOOR_PIN gets the handle-code title; every other type is labelled as an
            // entry code.
            return viewModel.getCredentialType() == CredentialType.INSIDE_DOOR_PIN ?
                    R.string.handle_code_title : R.string.entry_code_title;
        }
    }

}
