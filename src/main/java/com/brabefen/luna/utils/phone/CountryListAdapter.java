/*
 * Shows a list of Country rows in a RecyclerView, each with a name, an ISO code and a check mark,
 * and reports a tapped row's country to a CountryClickListener. The owner passes in the list and
 * later sets the show-code flag, the selected position and the listener. onBindViewHolder reads
 * these on each bind, so a change shows once rows are bound again.
 */
package com.brabefen.luna.utils.phone;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brabefen.luna.R;

import java.util.List;

public class CountryListAdapter extends RecyclerView.Adapter<CountryListAdapter.CountryViewHolder> {

    public final Context context;
    protected List<Country> countries;
    public CountryClickListener onItemClickListener;
    public boolean showCountryCode;
    /**
     * Index of the row that gets the check mark; -1 marks none, and the mark only shows while
     * codes are hidden.
     */
    public int selectedPosition = -1;

    public CountryListAdapter(Context ctx, List<Country> countries) {
        this.context = ctx;
        // The list is kept by reference, not copied, so edits the owner makes to that same list
        // appear after a notify call.
        this.countries = countries;
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    public void setIsShowCountryCode(boolean isShowCode) {
        this.showCountryCode = isShowCode;
    }

    public void setOnItemClickListener(CountryClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public void onBindViewHolder(@NonNull CountryViewHolder vh, final int position) {
        final Country country = countries.get(position);
        // Both visibility states are set in every branch because holders are recycled; without
        // this, a check mark left visible by an earlier row would stay on a new one.
        if (showCountryCode) {
            vh.codeText.setVisibility(View.VISIBLE);
            vh.selectedIcon.setVisibility(View.GONE);
        } else {
            vh.codeText.setVisibility(View.GONE);
            if (position == selectedPosition) {
                vh.selectedIcon.setVisibility(View.VISIBLE);
            }else{
                vh.selectedIcon.setVisibility(View.GONE);
            }
        }
        vh.titleText.setText(country.getName());
        vh.codeText.setText(country.getCode());
        // The listener is set again on each bind so a click reports the country this recycled row
        // now holds.
        vh.itemView.setOnClickListener(v -> onCountryClicked(country, v));
    }

    public final void onCountryClicked(Country country, View view) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(country);
        }
    }

    @NonNull
    @Override
    public CountryViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.country_code_row, viewGroup, false);
        return new CountryViewHolder(view);
    }

    public interface CountryClickListener {

        /**
         * Called when an item is clicked.
         *
         * @param country The  Country object that is represented in item
         */
        void onItemClick(Country country);
    }

    public static class CountryViewHolder extends RecyclerView.ViewHolder {

        public TextView titleText;
        public TextView codeText;
        public ImageView selectedIcon;

        public CountryViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.row_title);
            codeText = itemView.findViewById(R.id.country_code);
            selectedIcon = itemView.findViewById(R.id.selected);
        }
    }
}
