/*
 * Lets the user pick which locks and keypads get access for the listing held in the host
 * activity's view model, then pairs each choice with the server. onCreateView reads that listing
 * and fills a RecyclerView through ChooseLockAdapter, whose rows write check states into the
 * shared accessMap. Save sends one pairing request per accessMap entry and, once all succeed,
 * emits true on signalSubject and dismisses; any other dismissal completes the subject empty. The
 * listing must be set in the view model before this dialog's view is created.
 */
package com.brabefen.luna.ui.setup.brabeFenWorksWith.Airbnb;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brabefen.luna.R;
import com.brabefen.luna.constants.Urls;
import com.brabefen.luna.databinding.AirbnbHeaderBinding;
import com.brabefen.luna.databinding.CellAirbnbSelectKeypadHolderBinding;
import com.brabefen.luna.databinding.CellAirbnbSelectLockHolderBinding;
import com.brabefen.luna.databinding.DialogfragmentAirbnbBinding;
import com.brabefen.luna.model.workswith.AirBnbListing;
import com.brabefen.luna.model.workswith.AirBnbListingViewModelFactory;
import com.brabefen.luna.model.workswith.AirbnbListingViewModel;
import com.brabefen.luna.network.http.BrabeFenAPIClient;
import com.brabefen.luna.network.http.BrandedUrlCreator;
import com.brabefen.luna.promt.UserPromptManager;
import com.brabefen.luna.utils.libextensions.Lunabar;
import com.brabefen.luna.utils.rx.Rx;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import dagger.hilt.android.AndroidEntryPoint;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.MaybeSubject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;


@AndroidEntryPoint
public class AirbnbDialogFragment extends Hilt_AirbnbDialogFragment {
    public static final Logger LOGGER = LoggerFactory.getLogger(AirbnbDialogFragment.class);

    @Inject
    public UserPromptManager userPromptManager;

    @Inject
    public BrandedUrlCreator brandedUrlCreator;

    public DialogfragmentAirbnbBinding binding;
    public MaterialDialog progressDialog;
    /**
     * Keyed by lock ID. A lock row and a keypad row with the same ID share one Access object: one
     * sets its app flag, the other its keypad flag. Each row fills its entry when bound, so save
     * sends only locks whose rows have been bound at least once.
     */
    public Map<String, AirBnbListing.Access> accessMap = new HashMap<>();
    /**
     * Ends once, either with true after a successful save or empty on any other dismissal.
     * onDestroyView nulls it, and onDismiss checks for null before completing it.
     */
    public MaybeSubject<Boolean> signalSubject = MaybeSubject.create();
    public AirBnbListing selectedListing;

    /**
     * The back arrow closes the dialog without saving, and onDismiss then completes the signal
     * with no value.
     */
    private void onNavigationClick(View unused) {
        dismiss();
    }

    public final void onSaveClick(View unused) {
        onSaveListButtonClick();
    }

    public final void onKeypadPopupClick(View unused) {
        onKeypadInstructionPopupClick();
    }

    public final void openKeypadRequirements(MaterialDialog unused, DialogAction a) {
        startActivity(brandedUrlCreator.getBrandedIntent(Urls.AIRBNB_KEYPAD_REQUIREMENTS));
    }

    public final void openFaq(MaterialDialog unused, DialogAction a) {
        startActivity(brandedUrlCreator.getBrandedIntent(Urls.AIRBNB_FAQ));
    }

    /**
     * Renders the listing's eligible device items as header, lock or keypad rows. It keeps each
     * lock's last check state in appChecked and keypadChecked, so a recycled row shows the user's
     * choice rather than the item's starting access.
     */
    public class ChooseLockAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public List<AirBnbListing.AirbnbDeviceItem> deviceItems;
        private final Map<String, Boolean> appChecked = new HashMap<>();
        private final Map<String, Boolean> keypadChecked = new HashMap<>();

        public ChooseLockAdapter(List<AirBnbListing.AirbnbDeviceItem> items) {
            deviceItems = items;
        }

        /**
         * Records the app flag in both appChecked and accessMap. A lock with no entry yet gets a
         * new Access whose keypad flag is false; for example, updateAppAccess("L1", true) on an
         * empty map stores Access(L1, true, false).
         */
        public void updateAppAccess(String lockID, boolean checked) {
            appChecked.put(lockID, checked);
            if (accessMap.containsKey(lockID)) {
                AirBnbListing.Access access = accessMap.get(lockID);
                access.setAppAccess(checked);
                accessMap.put(lockID, access);
            } else {
                //  access not stored in hashmap
                AirBnbListing.Access access = new AirBnbListing.Access(lockID, checked, false);
                accessMap.put(lockID, access);
            }
        }

        /**
         * Mirrors updateAppAccess for the keypad flag, and a new entry starts with app access
         * false. A later updateAppAccess on the same ID flips only the app flag of that same
         * object.
         */
        public void updateKeypadAccess(String lockID, boolean checked) {
            keypadChecked.put(lockID, checked);
            if (accessMap.containsKey(lockID)) {
                AirBnbListing.Access access = accessMap.get(lockID);
                access.setKeypadAccess(checked);
                accessMap.put(lockID, access);
            } else {
                AirBnbListing.Access access = new AirBnbListing.Access(lockID, false, checked);
                accessMap.put(lockID, access);
            }
        }

        @Override
        public int getItemCount() {
            return deviceItems.size();
        }

        @Override
        public int getItemViewType(int position) {
            AirBnbListing.AirbnbDeviceItem item = deviceItems.get(position);

            switch (item.getType()) {
                case HEADER:
                    return R.layout.airbnb_header;
                case KEYPAD:
                    return R.layout.cell_airbnb_select_keypad_holder;
                default:
                    return R.layout.cell_airbnb_select_lock_holder;
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // viewType is the layout ID from getItemViewType, so it is inflated as is.
            // attachToRoot false leaves attaching the view to the RecyclerView.
            View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            RecyclerView.ViewHolder viewHolder;
            if (viewType == R.layout.airbnb_header) {
                viewHolder = new HeaderViewHolder(AirbnbHeaderBinding.bind(view));
            } else if (viewType == R.layout.cell_airbnb_select_keypad_holder) {
                viewHolder = new ChooseKeypadViewHolder(CellAirbnbSelectKeypadHolderBinding.bind(view));
            } else {
                viewHolder = new ChooseLockViewHolder(CellAirbnbSelectLockHolderBinding.bind(view));
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            // Recomputes the type from the position, so each cast below matches the holder that
            // onCreateViewHolder built for that same layout.
            int viewType = getItemViewType(position);
            if (viewType == R.layout.airbnb_header) {
                ((HeaderViewHolder)holder).bind(deviceItems.get(position));
            } else if (viewType == R.layout.cell_airbnb_select_keypad_holder) {
                ((ChooseKeypadViewHolder) holder).bind(deviceItems.get(position));
            } else {
                ((ChooseLockViewHolder) holder).bind(deviceItems.get(position));
            }

        }

        public class HeaderViewHolder extends RecyclerView.ViewHolder {
            public AirbnbHeaderBinding binding;

            public HeaderViewHolder(@NonNull AirbnbHeaderBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }

            public void bind(AirBnbListing.AirbnbDeviceItem item) {
                binding.airbnbHeaderText.setText(item.getTitle());
            }
        }

        public class ChooseLockViewHolder extends RecyclerView.ViewHolder {
            public CellAirbnbSelectLockHolderBinding binding;

            public ChooseLockViewHolder(CellAirbnbSelectLockHolderBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }

            /**
             * Positive action of the removal dialog. It records false only after the user
             * confirms; the box already shows unchecked.
             */
            private void revokeLockAccess(String lockID, MaterialDialog dialog, DialogAction which) {
                updateAppAccess(lockID, false);
            }

            /**
             * Negative action. Re-checking the box fires the row's listener with true, which goes
             * back through onLockCheckedChanged into updateAppAccess(lockID, true).
             */
            private static void restoreChecked(CompoundButton compoundButton,
                                               MaterialDialog dialog, DialogAction which) {
                compoundButton.setChecked(true);
            }

            /**
             * Unchecking does not change the stored access right away; a dialog the user cannot
             * cancel forces a choice between Remove and Cancel. Checking records access at once
             * with no prompt.
             */
            private void onLockCheckedChanged(String lockID, CompoundButton compoundButton, boolean checked) {
                if (!checked) {
                    new MaterialDialog.Builder(getContext())
                            .title(R.string.remove_airbnb_access_title)
                            .content(R.string.remove_airbnb_access_content)
                            .positiveText(R.string.au_networks_remove)
                            .positiveColorRes(com.assaabloy.yale.R.color.aug_red)
                            .negativeText(R.string.all_cancel)
                            .onPositive((dialog, which) -> revokeLockAccess(lockID, dialog, which))
                            .onNegative((dialog, which) -> restoreChecked(compoundButton, dialog, which))
                            .cancelable(false)
                            .show();
                } else {
                    updateAppAccess(lockID, true);
                }
            }

            public void bind(AirBnbListing.AirbnbDeviceItem item) {
                binding.airbnbSelectLockName.setText(item.getTitle());
                // Detached first because the holder may be recycled from another lock. Otherwise
                // setChecked below would fire the old listener, which holds the previous lock's ID
                // and could open a removal prompt for that lock.
                binding.airbnbLockCheckbox.setOnCheckedChangeListener(null);
                String lockId = item.getLock().getID();
                // A stored choice wins over item.getAccess(). If an item starts with access true
                // and the user confirms removal, scrolling the row away and back still shows it
                // unchecked.
                Boolean stored = appChecked.get(lockId);
                boolean access = stored != null ? stored : item.getAccess();
                binding.airbnbLockCheckbox.setChecked(access);

                // Seeds the map with the row's current state, so save sends this lock even if the
                // box is never touched.
                updateAppAccess(lockId, access);

                // Attached last, so neither setChecked nor the seeding call above prompts the
                // user.
                binding.airbnbLockCheckbox.setOnCheckedChangeListener((compoundButton, checked) -> {
                    onLockCheckedChanged(lockId, compoundButton, checked);
                });
            }
        }

        /**
         * Follows the lock row's confirm-on-uncheck flow but writes the keypad flag, and adds a
         * link that explains keypad entry codes.
         */
        public class ChooseKeypadViewHolder extends RecyclerView.ViewHolder {
            public CellAirbnbSelectKeypadHolderBinding binding;

            public ChooseKeypadViewHolder(CellAirbnbSelectKeypadHolderBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }

            public final void revokeKeypadAccess(String lockID, MaterialDialog dialog, DialogAction which) {
                updateKeypadAccess(lockID, false);
            }

            public static void restoreChecked(CompoundButton compoundButton,
                                              MaterialDialog dialog, DialogAction which) {
                compoundButton.setChecked(true);
            }

            public final void onKeypadCheckedChanged(String lockID, CompoundButton compoundButton, boolean checked) {
                if (!checked) {
                    new MaterialDialog.Builder(getContext())
                            .title(R.string.remove_airbnb_access_title)
                            .content(R.string.remove_airbnb_access_content)
                            .positiveText(R.string.au_networks_remove)
                            .positiveColorRes(com.assaabloy.yale.R.color.aug_red)
                            .negativeText(R.string.all_cancel)
                            .onPositive((dialog, which) -> revokeKeypadAccess(lockID, dialog, which))
                            .onNegative((dialog, which) -> restoreChecked(compoundButton, dialog, which))
                            .cancelable(false)
                            .show();
                }else{
                    updateKeypadAccess(lockID, true);
                }
            }

            public void bind(AirBnbListing.AirbnbDeviceItem item) {

                String lockId = item.getLock().getID();
                binding.airbnbSelectKeypadName.setText(item.getTitle());
                // The listener is cleared before setChecked for the same recycling reason as the
                // lock row. The stored keypad choice wins over the item's value and then seeds
                // accessMap, so an untouched keypad row is still sent on save.
                binding.airbnbKeypadCheckbox.setOnCheckedChangeListener(null);
                Boolean stored = keypadChecked.get(lockId);
                boolean access = stored != null ? stored : item.getAccess();
                binding.airbnbKeypadCheckbox.setChecked(access);
                updateKeypadAccess(lockId, access);



                binding.airbnbKeypadCheckbox.setOnCheckedChangeListener((compoundButton, checked) -> {
                    onKeypadCheckedChanged(lockId, compoundButton, checked);
                });

                // Set again on every bind. The click opens this holder's entry-code dialog, whose
                // Learn more button leads to openKeypadHelp.
                binding.keypadRequirements.setOnClickListener(this::onRequirementsClick);
            }

            public final void onRequirementsClick(View v) {
                onClickKeypadRequirements();
            }

            /**
             * Opens the same FAQ page as the fragment's openFaq.
             */
            public final void openKeypadHelp(MaterialDialog unused, DialogAction a) {
                startActivity(brandedUrlCreator.getBrandedIntent(Urls.AIRBNB_FAQ));
            }

            public void onClickKeypadRequirements() {
                new MaterialDialog.Builder(getContext())
                        .title(R.string.keypad_entry_codes)
                        .content(R.string.onclick_keypad_requirements_content_message)
                        .positiveText(R.string.learn_more)
                        .negativeText(R.string.dismiss)
                        .onPositive((dialog, which) -> openKeypadHelp(dialog, which))
                        .show();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar, since the layout's own toolbar carries the title and back arrow.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_Light_DialogWhenLarge_NoActionBar);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = DialogfragmentAirbnbBinding.inflate(inflater, container, false);

        binding.toolbar.setTitle(R.string.airbnb_choose_lock_header);
        binding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black);
        binding.toolbar.setNavigationOnClickListener(this::onNavigationClick);

        //  Get the listing selected in the activity's view model
        ViewModelProvider.Factory factory = new AirBnbListingViewModelFactory();
        // Scoped to the activity rather than this fragment, so it returns the same instance the
        // host used to store the chosen listing.
        AirbnbListingViewModel airbnbListingViewModel = new ViewModelProvider(requireActivity(), factory)
                .get(AirbnbListingViewModel.class);
        // getValue reads the listing once, so later changes in the view model do not reach this
        // dialog.
        selectedListing = airbnbListingViewModel.getSelectedListing().getValue();

        binding.houseRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        ChooseLockAdapter adapter = new ChooseLockAdapter(selectedListing.getEligibleDevicesForListing());
        binding.houseRecyclerView.setAdapter(adapter);

        // The popup button is made visible only for listings that require a keypad; otherwise it
        // keeps the layout's own visibility.
        if (selectedListing.isKeypadRequired()) {
            binding.keypadInstructionPopup.setVisibility(View.VISIBLE);
        }

        String headerText = getResources().getString(R.string.airbnb_choose_lock_header_text, selectedListing.getName());
        binding.chooseLockHeaderText.setText(headerText);

        // Built once here and reused on every save. It cannot be cancelled, so the user cannot
        // close it while requests run.
        progressDialog = new MaterialDialog.Builder(getContext())
                .progress(true, 100)
                .content(R.string.saving)
                .cancelable(false)
                .build();

        binding.saveListingButton.setOnClickListener(this::onSaveClick);
        binding.keypadInstructionPopup.setOnClickListener(this::onKeypadPopupClick);

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        signalSubject = null;
        super.onDestroyView();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);

        // After a save, onPairSuccess has already emitted true, so a MaybeSubject ignores this
        // completion. On a back press or other dismissal it ends the Maybe with no value.
        if (signalSubject != null) {
            signalSubject.onComplete();
        }
    }

    public Maybe<Boolean> getObservableSignal() {
        // hide() gives callers a plain Maybe that they cannot cast back to the subject to emit
        // into. It must be called while signalSubject is set, which means before onDestroyView.
        return signalSubject.hide();
    }

    public void onKeypadInstructionPopupClick() {
        // The info dialog appears only when airBnbConnectPromo returns false. Its positive and
        // negative buttons open the keypad requirements page and the FAQ page; the neutral button
        // just closes it.
        if (!userPromptManager.airBnbConnectPromo(getActivity())) {
            new MaterialDialog.Builder(getContext())
                    .title(R.string.keypad_requirements)
                    .content(R.string.keypad_airbnb_info_message)
                    .positiveText(R.string.shop_connect)
                    .negativeText(R.string.get_more_help)
                    .neutralText(R.string.dismiss)
                    .onPositive((dialog, which) -> openKeypadRequirements(dialog, which))
                    .onNegative((dialog, which) -> openFaq(dialog, which))
                    .show();
        }
    }

    /**
     * Each accessMap entry becomes one pairing request for the selected listing's ID, carrying the
     * Access as JSON. toList emits only after every request succeeds, and the first failure goes
     * to onPairError instead. doFinally hides the progress dialog on both paths, and autoDispose
     * ties the subscription to this fragment. An empty map gives an empty list, which still counts
     * as success.
     */
    public void onSaveListButtonClick() {

        // The guard stops repeated taps from calling show twice, but the request chain below still
        // starts on each tap.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }

        LOGGER.debug("AccessList hashmap size :{}", accessMap.size());

        //  Pair every lock in the access map with the selected listing
        Observable.fromIterable(accessMap.entrySet())
                .flatMapSingle(item ->
                        BrabeFenAPIClient.pairAirbnbWithLock(
                                selectedListing.getId_str(), item.getKey(), item.getValue().toJson()))
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> hideProgressDialog())
                .as(Rx.autoDispose(this))
                .subscribe(this::onPairSuccess, this::onPairError);

    }

    public final void hideProgressDialog() throws Exception {
        progressDialog.dismiss();
    }

    /**
     * Runs on the main thread and does not read the result list. dismiss then triggers onDismiss,
     * where the later completion has no effect.
     */
    public final void onPairSuccess(List<?> status) throws Exception {

        //  Signal success to subscribers of getObservableSignal()
        signalSubject.onSuccess(true);
        dismiss();

    }

    /**
     * Keeps the dialog and its choices, so the user can tap save again. The error message is shown
     * in the coordinator layout.
     */
    public final void onPairError(Throwable e) throws Exception {
        LOGGER.debug("Error pairing Airbnb Lock");
        Lunabar.with(binding.airbnbCoordinatorLayout)
                .message(R.string.error_airbnb_pairing_message)
                .duration(0)
                .show();
    }
}
