/*
 * Shows the user's Airbnb listings with their locks and keypads in a list and lets them disconnect
 * the account. Each resume calls refreshData, which fetches listings through BrabeFenAPIClient,
 * flattens every listing's enabled-device items into the shared listings list the adapter reads,
 * and shows a guest or host message depending on whether any listing came back. Disconnect goes
 * through the activity-scoped view model, and its result is forwarded to the host activity.
 * Tapping a header row opens AirbnbDialogFragment, and its signal triggers another reload.
 */
package com.brabefen.luna.ui.setup.brabeFenWorksWith.Airbnb;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brabefen.luna.R;
import com.brabefen.luna.databinding.CellAirbnbHeaderBinding;
import com.brabefen.luna.databinding.CellAirbnbKeypadHolderBinding;
import com.brabefen.luna.databinding.CellAirbnbLockHolderBinding;
import com.brabefen.luna.databinding.FragmentAirbnbBinding;
import com.brabefen.luna.model.workswith.AirBnbListing;
import com.brabefen.luna.model.workswith.AirBnbListingViewModelFactory;
import com.brabefen.luna.model.workswith.AirbnbListingViewModel;
import com.brabefen.luna.network.http.BrabeFenAPIClient;
import com.brabefen.luna.utils.libextensions.Lunabar;
import com.brabefen.luna.utils.rx.Rx;
import com.brabefen.luna.utils.viewmodel.ViewModelResult;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import dagger.hilt.android.AndroidEntryPoint;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.HttpException;


@AndroidEntryPoint
public class AirBnbListingFragment extends Hilt_AirBnbListingFragment {

    public static final Logger logger = LoggerFactory.getLogger(AirBnbListingFragment.class);

    public TextView messageTextView;
    public CoordinatorLayout coordinatorLayout;
    public RecyclerView recyclerView;

    public AirBnbAdapter adapter;
    public MaterialDialog progressDialog;
    public AirbnbDeleteAuthTokenSuccessListener deleteAuthTokenListener;

    public AirbnbListingViewModel viewModel;

    /**
     * The adapter keeps this same list object, so reloads must change it in place with clear and
     * addAll. Assigning a new list would leave the adapter showing the old rows.
     */
    public final List<AirBnbListing.AirbnbListingItem> listings = new ArrayList<>();

    public static AirBnbListingFragment newInstance() {
        return new AirBnbListingFragment();
    }

    private void onDisconnectClicked(View view) {
        disconnectButtonClick();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // The host activity must implement AirbnbDeleteAuthTokenSuccessListener; otherwise this
        // cast throws ClassCastException as soon as the fragment attaches.
        this.deleteAuthTokenListener = (AirbnbDeleteAuthTokenSuccessListener) requireActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        FragmentAirbnbBinding binding = FragmentAirbnbBinding.inflate(inflater, container, false);

        messageTextView = binding.airbnbMessageTop;
        coordinatorLayout = binding.coordinatorLayoutAirbnb;
        recyclerView = binding.listingsRecyclerView;

        binding.airbnbListingDisconnectButton.setOnClickListener(this::onDisconnectClicked);

        // Using the activity as the ViewModelProvider owner means the same view model instance is
        // returned across view recreation and to any other caller that uses this activity as the
        // owner.
        viewModel = new ViewModelProvider(requireActivity(), new AirBnbListingViewModelFactory()).get(AirbnbListingViewModel.class);

        // An indeterminate spinner is shown while the first load runs. onListingsLoaded,
        // onListingsError or onDestroyView dismisses it, whichever runs first.
        progressDialog = new MaterialDialog.Builder(requireContext())
                .content(R.string.chatting_with_partner_name, getString(R.string.airbnb_name))
                .progress(true, 100)
                .progressIndeterminateStyle(true)
                .build();

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new AirBnbAdapter(listings);

        recyclerView.setAdapter(adapter);

        // The spinner is shown only when the view is created. Later refreshData calls from
        // onResume or a dialog close reload without showing it again.
        progressDialog.show();

        // The disconnect result started by disconnectButtonClick arrives here, observed against
        // the view's lifecycle.
        viewModel.getDeleteAuthTokenResultLiveData().observe(getViewLifecycleOwner(), this::onDeleteAuthTokenResult);

        return binding.getRoot();
    }

    public void disconnectButtonClick() {
        viewModel.handleAirBnbDisconnectButtonClicked();
    }

    @Override
    public void onDestroyView() {
        // The dialog is dismissed before the view is torn down, so it is not left open after the
        // fragment's view is gone.
        progressDialog.dismiss();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Dropping the reference here keeps the fragment from holding on to the activity after
        // detach.
        deleteAuthTokenListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listings are reloaded on every resume, so changes made on other screens show up when the
        // user returns.
        this.refreshData();
    }

    public void refreshData() {
        // The results update views, so they are delivered on the main thread. Rx.autoDispose ties
        // the subscription to this fragment's lifecycle.
        BrabeFenAPIClient.getAirBnbListings()
                .observeOn(AndroidSchedulers.mainThread())
                .as(Rx.autoDispose(this))
                .subscribe(this::onListingsLoaded, this::onListingsError);
    }

    /**
     * Only Success and Failure are handled; any other ViewModelResult subtype is ignored.
     */
    public final void onDeleteAuthTokenResult(ViewModelResult viewModelResult) {
        if (viewModelResult instanceof ViewModelResult.Success) {
            deleteAuthTokenListener.deletedAirBnbAuthTokenSuccess();
        }

        if (viewModelResult instanceof ViewModelResult.Failure) {
            logger.error("Error Deleting AuthToken due to {}", ((ViewModelResult.Failure) viewModelResult).getError());
        }
    }

    public final void onListingsLoaded(List<AirBnbListing> airbnbListings) throws Exception {
        progressDialog.dismiss();
        // For an empty response the list is only made INVISIBLE, which keeps its layout space. The
        // shared list keeps whatever rows it held before.
        if (airbnbListings.isEmpty()) {
            messageTextView.setText(R.string.airbnb_guest_message);
            recyclerView.setVisibility(View.INVISIBLE);
        } else {
            listings.clear();

            // Each listing adds all of its items in order. For example, two listings that each
            // return a header and two device items give six rows, in the same order as the
            // response.
            for (AirBnbListing listing : airbnbListings) {
                listings.addAll(listing.getAllListingWithEnabledDevices());
            }

            // The whole list was rebuilt, so a full data-set change is signalled rather than item
            // ranges.
            adapter.notifyDataSetChanged();

            messageTextView.setText(R.string.airbnb_host_message);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    public final void onListingsError(Throwable throwable) throws Exception {
        logger.error("Error while zipping AirBnb listings and Locks: ", throwable);
        progressDialog.dismiss();

        // An HTTP 409 gets its own dialog about the ID already being in use. Every other error,
        // including non-HTTP ones, falls through to the generic Lunabar message.
        if (throwable instanceof HttpException
                && ((HttpException) throwable).code() == 409) {
            new MaterialDialog.Builder(getActivity())
                    .title(R.string.airbnb_id_in_use_error_title)
                    .content(R.string.airbnb_id_in_use_error_message)
                    .positiveText(R.string.airbnb_id_in_use_error_acknowledgment)
                    .cancelable(false)
                    .onPositive((dialog, which) -> {
                        dismissDialog(dialog, which);
                    })
                    .show();
        } else {
            Lunabar.with(coordinatorLayout)
                    .message(R.string.generic_error_message2)
                    .show();
        }
    }

    /**
     * This static method has the (dialog, which) shape that onPositive expects; it ignores which
     * and only closes the dialog.
     */
    public static void dismissDialog(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
    }

    /**
     * The view type of each row is its layout resource id. That lets onCreateViewHolder inflate
     * viewType directly and switch on the same ids. Any item type other than HEADER or KEYPAD is
     * drawn as a lock row.
     */
    public class AirBnbAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final List<AirBnbListing.AirbnbListingItem> items;

        public AirBnbAdapter(List<AirBnbListing.AirbnbListingItem> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            AirBnbListing.AirbnbListingItem item = items.get(position);

            switch (item.getType()) {
                case HEADER:
                    return R.layout.cell_airbnb_header;
                case KEYPAD:
                    return R.layout.cell_airbnb_keypad_holder;
                default:
                    return R.layout.cell_airbnb_lock_holder;
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The view type is computed again from the item, so each cast matches the holder class
            // that onCreateViewHolder built for that same layout id.
            switch (getItemViewType(position)) {
                case R.layout.cell_airbnb_header:
                    HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                    headerViewHolder.bind(items.get(position));
                    break;
                case R.layout.cell_airbnb_keypad_holder:
                    KeypadViewHolder keypadViewHolder = (KeypadViewHolder) holder;
                    keypadViewHolder.bind(items.get(position));
                    break;
                default:
                    LockViewHolder lockViewHolder = (LockViewHolder) holder;
                    lockViewHolder.bind(items.get(position));
                    break;
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row view to the parent itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);

            switch (viewType) {
                case R.layout.cell_airbnb_header:
                    return new HeaderViewHolder(CellAirbnbHeaderBinding.bind(view));
                case R.layout.cell_airbnb_keypad_holder:
                    return new KeypadViewHolder(CellAirbnbKeypadHolderBinding.bind(view));
                default:
                    return new LockViewHolder(CellAirbnbLockHolderBinding.bind(view));
            }
        }

        public class HeaderViewHolder extends RecyclerView.ViewHolder {
            public CellAirbnbHeaderBinding binding;

            public HeaderViewHolder(CellAirbnbHeaderBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }

            /**
             * The click listener is set again on every bind, so a recycled row always acts on the
             * item it currently shows.
             */
            public void bind(AirBnbListing.AirbnbListingItem item) {
                binding.airbnbListingName.setText(item.getTitle());

                binding.airbnbListingSelectListing.setOnClickListener(v -> onSelectListing(item, v));
            }

            /**
             * The chosen listing is stored in the activity-scoped view model before the dialog is
             * shown.
             */
            public final void onSelectListing(AirBnbListing.AirbnbListingItem item, View view) {
                getViewModel(AirBnbListingFragment.this).setSelectedListing(item.getListing());

                AirbnbDialogFragment dialogFragment = new AirbnbDialogFragment();

                // The subscription is disposed at the fragment's ON_DESTROY, not with the row or
                // the view. It therefore still receives the dialog's signal if the row is recycled
                // meanwhile. Errors go to the client's default error handler.
                dialogFragment.getObservableSignal()
                        .as(Rx.autoDispose(AirBnbListingFragment.this, Lifecycle.Event.ON_DESTROY))
                        .subscribe(this::onDialogClosed, BrabeFenAPIClient.DEFAULT_SUBSCRIBE_ERROR);

                dialogFragment.show(getChildFragmentManager(), "AirbnbListing");
            }

            /**
             * The Boolean value is not checked; any emission from the dialog triggers a reload.
             */
            public final void onDialogClosed(Boolean closed) throws Exception {
                // Reload the listings after the dialog signals
                refreshData();
            }
        }

        public class KeypadViewHolder extends RecyclerView.ViewHolder {
            public CellAirbnbKeypadHolderBinding binding;

            public KeypadViewHolder(CellAirbnbKeypadHolderBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }

            /**
             * Keypad rows and lock rows bind the same title and subtitle fields, each into its own
             * layout's views.
             */
            public void bind(AirBnbListing.AirbnbListingItem item) {
                binding.airbnbKeypadName.setText(item.getTitle());
                binding.airbnbKeypadHouseName.setText(item.getSubTitle());
            }
        }

        public class LockViewHolder extends RecyclerView.ViewHolder {
            public CellAirbnbLockHolderBinding binding;

            public LockViewHolder(CellAirbnbLockHolderBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }

            public void bind(AirBnbListing.AirbnbListingItem item) {
                binding.airbnbLockName.setText(item.getTitle());
                binding.airbnbLockHouseName.setText(item.getSubTitle());
            }
        }
    }

    /**
     * Returns the fragment's view model field as it is. It is null until onCreateView has run, so
     * it is only valid once the view exists, which is when the row click handlers call it.
     */
    public static AirbnbListingViewModel getViewModel(AirBnbListingFragment fragment) {
        return fragment.viewModel;
    }
}
