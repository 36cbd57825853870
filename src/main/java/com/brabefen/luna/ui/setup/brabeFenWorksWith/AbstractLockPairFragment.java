/*
 * Base screen for linking locks to an outside partner. newInstance picks the subclass from the
 * partner id and stores the partner in the arguments, onCreate reads it back, onCreateView binds
 * the shared layout, and onViewCreated fills in the hero header and intro text. Subclasses load
 * data in refreshData, which runs on every onResume, and render it through a GroupedAdapter that
 * flattens headers and rows into one list. The progress dialog methods share the progressDialog
 * field.
 */
package com.brabefen.luna.ui.setup.brabeFenWorksWith;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.brabefen.luna.R;
import com.brabefen.luna.databinding.FragmentLockpairBinding;
import com.brabefen.luna.model.brabeFenAccess.BrabeFenAccessPartner;
import com.brabefen.luna.ui.BaseFragment;
import com.brabefen.luna.utils.BrabeFenUtils;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base fragment for pairing locks with a works-with partner
 * */
public abstract class AbstractLockPairFragment extends BaseFragment {
    public static final Logger logger = LoggerFactory.getLogger(AbstractLockPairFragment.class);

    /**
     * Copied from the binding in onCreateView. GroupedAdapter writes to listView, headerView and
     * bottomDivider, so populate may only run once the view exists.
     */
    public TextView messageView;
    public ListView listView;
    public TextView headerView;
    public View bottomDivider;
    public CoordinatorLayout coordinatorLayout;

    protected FragmentLockpairBinding binding;
    /**
     * Read from the arguments in onCreate. onViewCreated and showProgressDialog both use its name.
     */
    public BrabeFenAccessPartner partner;
    /**
     * Non-null from the moment showProgressDialog builds a dialog until dismissDialog clears it.
     * The show and hide methods check it to avoid a second dialog or a needless dismiss.
     */
    public MaterialDialog progressDialog;

    /* Instantiate the correct implementation for the given partner */
    public static AbstractLockPairFragment newInstance(@NonNull BrabeFenAccessPartner partner) {
        // The key must match the one onCreate reads. Only the partner id in the switch has a
        // subclass, and any other id throws IllegalArgumentException.
        Bundle args = new Bundle(1);
        args.putParcelable("com.brabefen.luna.abstractlockpair.app", partner);
        AbstractLockPairFragment fragment;

        switch (partner.getId()) {
            case "579a5dfaf1a1227b4049a2b1": {
                fragment  = new NestSettingsFragment();
                break;
            }

            default:
                throw new IllegalArgumentException("Only AirBnB and Nest can instantiate this fragment");
        }

        // bundle up our args and return it
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Runs from onResume, so subclasses reload and repopulate each time the screen returns to the
     * foreground.
     */
    public abstract void refreshData();

    /**
     * Does nothing when the dialog was dismissed before this ran. showProgressDialog posts this
     * only after assigning it.
     */
    public final void showDialog() {
        if (progressDialog == null) return;
        progressDialog.show();
    }


    /**
     * Clearing the field lets the next showProgressDialog build a new dialog instead of returning
     * early.
     */
    public final void dismissDialog() {
        if (progressDialog == null) return;
        progressDialog.dismiss();
        progressDialog = null;
    }

    /**
     * Synchronized with hideProgressDialog so that checking and assigning progressDialog happen
     * together. It returns without a dialog when there is no activity, the activity is finishing,
     * or a dialog already exists. Otherwise it builds an indeterminate dialog naming the partner
     * and posts showDialog to the UI thread.
     */
    public synchronized void showProgressDialog() {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) return;
        if (progressDialog != null) return;
        progressDialog = new MaterialDialog.Builder(activity)
                .content(getString(R.string.chatting_with_partner_name, this.partner.getName()))
                .progress(true, 100).progressIndeterminateStyle(true).build();
        activity.runOnUiThread(this::showDialog);
    }


    /**
     * Does nothing if no dialog was built. Otherwise it hands dismissDialog, which also clears the
     * field, to BrabeFenUtils.runOnUiThread with the current activity.
     */
    public synchronized void hideProgressDialog() {
        if (progressDialog != null) {
            BrabeFenUtils.runOnUiThread(getActivity(), this::dismissDialog);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            partner = args.getParcelable("com.brabefen.luna.abstractlockpair.app");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = FragmentLockpairBinding.inflate(inflater, container, false);
        messageView = binding.pairlockMessageTop;
        listView = binding.pairlockListview;
        headerView = binding.pairlockListHeader;
        bottomDivider = binding.pairlockBottomDivider;
        coordinatorLayout = binding.coordinatorLayoutF;
        return binding.getRoot();
    }


    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The hero is a child fragment inside this layout. If it is not found, it gets no partner,
        // shows no image, and the lookup logs the miss.
        WorksWithHeroFragment headerFragment = WorksWithHeroFragment.findChildFragmentInView(
                AbstractLockPairFragment.this, view, (R.id.pairlock_hero_fragment));
        if (headerFragment != null) {
            headerFragment.setWorksWithPartner(partner);
        }

        // Assumes onCreate found the partner in the arguments.
        messageView.setText(getString(R.string.workswith_integration_messaging, partner.getName()));
    }

    /**
     * One slot of the flattened list. Header entries have isHeader true, a null row and selected
     * false; row entries carry their row, the header they were grouped under, and the isSelected
     * result.
     */
    public static class ListEntry<HEADER, ROW> {

        public boolean isHeader;
        public HEADER header;
        public ROW row;
        public boolean selected;

        public ListEntry(boolean isHeader, HEADER header, ROW row, boolean selected) {
            this.isHeader = isHeader;
            this.header = header;
            this.row = row;
            this.selected = selected;
        }
    }


    /**
     * Declared as an inner class so it can reach the fragment's views. Subclasses supply
     * rendering, grouping through isMatch and selection through isSelected.
     */
    public abstract class GroupedAdapter<HEADER, ROW> extends BaseAdapter {
        // set by populate()
        public List<ListEntry<HEADER, ROW>> items = new ArrayList<>(0);

        // You need to call this
        public void populate(List<HEADER> headers, List<ROW> rows) {
            // With no headers or no rows, this returns before touching items or notifying. The
            // previous entries stay in place and only the header label and divider are hidden.
            if (headers == null || headers.isEmpty()) {
                headerView.setVisibility(View.INVISIBLE);
                bottomDivider.setVisibility(View.INVISIBLE);
                return;
            }
            // flatten the entries in the list into a generic structure
            if (rows == null || rows.isEmpty()) {
                headerView.setVisibility(View.INVISIBLE);
                bottomDivider.setVisibility(View.INVISIBLE);
                return;
            }

            // The capacity covers every row matching every header. For example, 2 headers and 3
            // rows give 2 + 2*3 = 8.
            List<ListEntry<HEADER, ROW>> flattened = new ArrayList<>(headers.size() + headers.size() * rows.size());
            boolean hasRows;

            HEADER currentHeader;
            ROW row;
            int i, j; // index
            int headerCount = headers.size();
            int rowCount = rows.size();

            // Example: headers [A, B] and rows [r1, r2, r3], where A matches r1 and r3 and B
            // matches nothing. The result is [A, A/r1, A/r3]; B is added and then removed, because
            // a header with no rows is still the last element.
            for (i = 0; i < headerCount; i++) {
                hasRows = false;
                currentHeader = headers.get(i);
                flattened.add(new ListEntry<>(true, currentHeader, null, false));

                for (j = 0; j < rowCount; j++) {
                    row = rows.get(j);
                    boolean matchedHeader = isMatch(currentHeader, row);

                    // A row is listed under every header it matches, so it can appear more than
                    // once. ArrayList.add always returns true, so the first match sets hasRows.
                    if (matchedHeader) {
                        // if we added  something, we aren't at the end of the list; otherwise remove the header
                        hasRows |= flattened.add(new ListEntry<>(false, currentHeader, row, isSelected(currentHeader, row)));
                    }

                }
                if (!hasRows) {
                    // remove the header, it was unused
                    flattened.remove(flattened.size() - 1);
                }
            }

            // set the backing list
            items = flattened;
            notifyDataSetChanged();
            // If every header was dropped, the visibilities are left as they were.
            if (!flattened.isEmpty()) {
                listView.setVisibility(View.VISIBLE);
                headerView.setVisibility(View.VISIBLE);
                bottomDivider.setVisibility(View.VISIBLE);
            }

            // compress the list
            ViewTreeObserver observer = listView.getViewTreeObserver();
            // Runs once after the next layout pass. It sizes the ListView to its children, then
            // unregisters itself so later layouts don't repeat the resize.
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    BrabeFenUtils.setListViewHeightBasedOnChildren(listView);
                    observer.removeOnGlobalLayoutListener(this);
                }
            });
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // Returns 0 for headers and 1 for rows, matching getViewTypeCount, so ListView only
            // recycles a convertView into an entry of the same kind.
            return getItem(position).isHeader ? 0 : 1;  // Two types, 0 and 1.
        }

        @Override
        public int getViewTypeCount() {
            return 2;   // Two types of view; a header and a row.
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            View result;

            // Position 0 is always a header, because populate places each header before its rows.
            // Headers are rendered disabled and rows enabled.
            if (position == 0 || getItemViewType(position) == 0) {
                // is header, simple path
                result = getHeaderView(getItem(position), convertView, parent);
                result.setEnabled(false);
                return result;
            } else {
                result = getRowView(getItem(position), convertView, parent);
                result.setEnabled(true);
                return result;
            }
        }

        @Override
        public ListEntry<HEADER, ROW> getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they change whenever populate rebuilds the list.
            return position;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        /**
         * Renders the headers (i.e. group headings in the list).
         */
        public abstract View getHeaderView(ListEntry<HEADER, ROW> item, View convertView, ViewGroup parent);

        /**
         * Renders the items in the list (that correspond to the headers)
         */
        public abstract View getRowView(ListEntry<HEADER, ROW> item, View convertView, ViewGroup parent);


        /**
         * Determines whether a given row can be assigned to a given header as a child (for organizing the list)
         */
        public abstract boolean isMatch(HEADER header, ROW item);

        public abstract boolean isSelected(HEADER header, ROW row);


    }


}
