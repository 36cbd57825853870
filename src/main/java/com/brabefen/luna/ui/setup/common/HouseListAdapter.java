/*
 * Backs a RecyclerView house picker whose first row offers adding a new house and whose remaining
 * rows show the given houses, so row n displays house n minus one. A single selectedPosition
 * drives which row's icon is checked; clicks move it, refresh the old and new rows, and push the
 * choice into a processor. observeListItem combines the selection current at subscription with
 * those later clicks.
 */
package com.brabefen.luna.ui.setup.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brabefen.luna.R;
import com.brabefen.luna.commons.libextensions.Opt;
import com.brabefen.luna.databinding.CellHouseListAddBinding;
import com.brabefen.luna.model.House;

import io.reactivex.Flowable;
import io.reactivex.processors.PublishProcessor;

import java.util.List;
import java.util.concurrent.Callable;

public class HouseListAdapter extends RecyclerView.Adapter<HouseListAdapter.HouseViewHolder> {

    public List<House> houses;
    public PublishProcessor<Opt<House>> selectionProcessor;

    /**
     * Adapter row index of the checked item, starting on the first house; 0 means the add-new row.
     */
    public int selectedPosition = 1;

    public HouseListAdapter(List<House> houses) {
        this.houses = houses;
        selectionProcessor = PublishProcessor.create();
    }

    @NonNull
    @Override
    public HouseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CellHouseListAddBinding binding = CellHouseListAddBinding
                .inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new HouseViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull HouseViewHolder holder, int position) {
        if (position == 0) {
            holder.bind(null);
        } else {
            House house = houses.get(position - 1);
            holder.bind(house);
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the add-new entry: three houses give four rows.
        return houses.size() + 1;
    }

    /**
     * We display a list of House's and an optional entry to create a new one. House being Opt.of(house)
     * and if Opt.empty() then the intent is to create a new House.
     *
     * @return Flowable that updates as the user selects a house or makes a new House.
     */
    public Flowable<Opt<House>> observeListItem() {
        // Read when subscribed, so each subscriber first gets the selection as it stands then,
        // followed by clicks the processor sees while subscribed.
        Callable<Opt<House>> makeSelection = this::getSelectedHouse;

        return Flowable.merge(
                Flowable.fromCallable(makeSelection),
                selectionProcessor
        );
    }

    public final Opt<House> getSelectedHouse() throws Exception {
        // With houses [A, B] and selectedPosition 2 this yields B; an empty list yields empty even
        // while selectedPosition is still 1.
        if (!houses.isEmpty() && selectedPosition > 0) {
            return Opt.of(houses.get(selectedPosition - 1));
        }
        // 0 is always 'add new house'
        return Opt.empty();
    }

    public class HouseViewHolder extends RecyclerView.ViewHolder {

        public final CellHouseListAddBinding binding;

        public HouseViewHolder(CellHouseListAddBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(House house) {
            binding.cellHouseIcon.setEnabled(true);
            // The icon itself takes no clicks, leaving them to the row's click listener set below.
            binding.cellHouseIcon.setClickable(false);
            binding.cellHouseIcon.setChecked(getAdapterPosition() == selectedPosition);

            boolean newHouse = (house == null);
            if (newHouse) {
                binding.cellHouseHouseName.setText(R.string.add_new_house);
            } else {
                binding.cellHouseHouseName.setText(house.getName());
            }

            itemView.setOnClickListener(this::onItemClicked);
        }

        private void onItemClicked(View v) {
            int prevSelectedPosition = selectedPosition;
            int position = getAdapterPosition();

            if (prevSelectedPosition > -1) {
                selectedPosition = position;
                // Both rows are refreshed so bind unchecks the old icon and checks the new one.
                notifyItemChanged(prevSelectedPosition);
                notifyItemChanged(selectedPosition);
            }

            if (position == 0) {
                selectionProcessor.onNext(Opt.empty());
            } else {
                selectionProcessor.onNext(Opt.of(houses.get(position - 1)));
            }
        }
    }
}
