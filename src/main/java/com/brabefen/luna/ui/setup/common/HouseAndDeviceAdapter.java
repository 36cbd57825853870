/*
 * Shows houses as header rows, each followed by its devices, and lets the user pick one device
 * with a radio control. The constructor flattens the map into one item list and records header
 * positions in headerIndexes, which getItemViewType uses to choose the layout. Tapping a device
 * row moves selectedPosition, redraws the old and new rows, walks back through headerIndexes to
 * find the owning house, and emits the house and device pair on signalSubject. Callers observe
 * that pair through getSignal.
 */
package com.brabefen.luna.ui.setup.common;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.brabefen.luna.R;
import com.brabefen.luna.databinding.CellListChildViewBinding;
import com.brabefen.luna.databinding.CellListHeaderBinding;
import com.brabefen.luna.model.AAEDevice;
import com.brabefen.luna.model.House;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HouseAndDeviceAdapter<D extends AAEDevice> extends RecyclerView.Adapter<HouseAndDeviceAdapter.ItemViewHolder> {

    /**
     * Adapter position of the selected device row. It starts as NO_POSITION, so no radio is
     * checked on first display.
     */
    public int selectedPosition = RecyclerView.NO_POSITION;

    public List<Object> items;
    public SparseIntArray headerIndexes;

    /**
     * PublishSubject delivers only to current subscribers, so a selection made before anyone
     * subscribes through getSignal is not replayed.
     */
    public PublishSubject<Pair<House, D>> signalSubject = PublishSubject.create();

    public HouseAndDeviceAdapter(Map<House, ? extends List<? extends D>> houseListMap) {
        items = new ArrayList<>(houseListMap.size() * 2);
        headerIndexes = new SparseIntArray(houseListMap.size());
        // Example: {H1: [d1, d2], H2: [d3]} becomes items [H1, d1, d2, H2, d3] with header keys 0
        // and 3. The order follows the map's iteration order, and the doubled size above is only
        // an initial capacity.
        for (Map.Entry<House, ?extends List<? extends D>> entry : houseListMap.entrySet()) {
            items.add(entry.getKey());
            // Stores the header's position as both key and value. Keys arrive in increasing order,
            // which suits append and which the backward search in onRowClick relies on.
            headerIndexes.append(items.size() - 1, items.size() - 1);
            items.addAll(entry.getValue());
        }
    }

    public abstract class ItemViewHolder<T> extends RecyclerView.ViewHolder {

        public ItemViewHolder(View itemView) {
            super(itemView);
        }

        public void bind(Object item) {
            // Clears any click listener left from a previous item, so only holders whose onBind
            // sets a new one react to taps.
            itemView.setOnClickListener(null);
            onBind((T) item);
        }

        public abstract void onBind(T item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // View types are the layout ids themselves, so onCreateViewHolder can switch on them
        // directly.
        if (headerIndexes.indexOfKey(position) >= 0)
            return R.layout.cell_list_header;
        return R.layout.cell_list_child_view;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        CellListHeaderBinding headerBinding = CellListHeaderBinding.inflate(inflater, parent, false);
        CellListChildViewBinding childBinding = CellListChildViewBinding.inflate(inflater, parent, false);

        switch (viewType) {
            case R.layout.cell_list_header:
                return new HouseHeaderViewHolder(headerBinding);
            case R.layout.cell_list_child_view:
                return new ChildViewHolder(childBinding);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public void onViewRecycled(ItemViewHolder holder) {
        super.onViewRecycled(holder);
        // The next onBind calls setChecked before it attaches a new listener. A leftover listener
        // would turn that setChecked into a row click and move the selection, so it is removed
        // here.
        if (ChildViewHolder.class.isInstance(holder)) {
            ((ChildViewHolder) holder).binding.lockPairCellRadioIcon.setOnCheckedChangeListener(null);
        }
    }

    public class HouseHeaderViewHolder extends ItemViewHolder<House> {
        public HouseHeaderViewHolder(CellListHeaderBinding binding) {
            super(binding.getRoot());
        }

        /**
         * Casts the row's root view to TextView, so the header layout's root must be a TextView.
         */
        @Override
        public void onBind(House house) {
            ((TextView) itemView).setText(house.getName());
        }
    }

    public class ChildViewHolder extends ItemViewHolder<D> {

        public final CellListChildViewBinding binding;
        public boolean clickInProgress;

        public ChildViewHolder(CellListChildViewBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            this.clickInProgress = false;
        }

        @Override
        public void onBind(D device) {
            // The checked state is set before the listener is attached, so rebinding never counts
            // as a user selection.
            binding.lockPairCellRadioIcon.setChecked(getAdapterPosition() == selectedPosition);
            binding.childText.setText(device.getName());
            binding.lockPairCellRadioIcon.setOnCheckedChangeListener((buttonView, isChecked) -> onLockCheckedChanged(buttonView, isChecked));
            itemView.setOnClickListener(v -> onRowClick(v));
        }

        public final void onLockCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Sends radio changes through the row's click handler, so a tap on the radio and a tap
            // on the row follow the same path.
            itemView.performClick();
        }

        public final void onRowClick(final View view) {
            // Guards against re-entry from the checked-change listener triggering performClick
            if (clickInProgress) return;
            clickInProgress = true;
            final int position = getAdapterPosition();
            // Toggling the radio fires its listener, which comes back here through performClick.
            // The nested call sees clickInProgress already set and returns at once.
            binding.lockPairCellRadioIcon.setChecked(!binding.lockPairCellRadioIcon.isChecked());
            int previousSelection = selectedPosition;
            selectedPosition = position;
            // Both rows are redrawn so that onBind's position test clears the previously selected
            // radio and checks the new one.
            notifyItemChanged(previousSelection);
            notifyItemChanged(selectedPosition);

            // find the house whose header precedes this row
            House aaeHouse = null;
            // Walks the header positions from last to first and takes the first one before the
            // row. Example with items [H1, d1, d2, H2, d3]: position 4 stops at key 3 and picks
            // H2, while position 2 skips key 3 and picks H1 at key 0.
            for (int i = headerIndexes.size() - 1; i >= 0; i--) {
                if (headerIndexes.keyAt(i) < position) {
                    aaeHouse = (House) items.get(headerIndexes.keyAt(i));
                    break;
                }
            }

            signalSubject.onNext(Pair.create(aaeHouse, (D) items.get(position)));
            clickInProgress = false;
        }
    }

    /**
     * Returns the subject itself typed as Observable, so callers can subscribe, but the declared
     * type offers no onNext.
     */
    public Observable<Pair<House, D>> getSignal() {
        return signalSubject;
    }
}
