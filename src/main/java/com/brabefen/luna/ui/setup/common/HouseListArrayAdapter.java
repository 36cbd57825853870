/*
 * Adapts houses for an ArrayAdapter-backed list whose row 0 is an add-new-house entry, shifting
 * every house down by one position.
 */
package com.brabefen.luna.ui.setup.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.brabefen.luna.R;
import com.brabefen.luna.model.House;

import java.util.List;

public class HouseListArrayAdapter extends ArrayAdapter<House> {

    public List<House> houses;
    public FragmentActivity activity;
    /**
     * 1 when the list had houses at construction, 0 otherwise; it is not recomputed later.
     */
    public int hasHouses;

    public HouseListArrayAdapter(FragmentActivity activity, int viewResourceId, List<House> list) {
        super(activity, viewResourceId, list);
        this.houses = list;
        this.activity = activity;
        this.hasHouses = houses.size() > 0 ? 1 : 0;
    }

    @Override
    public @NonNull
    View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View v = convertView;

        if (v == null) {
            LayoutInflater vi = activity.getLayoutInflater();
            v = vi.inflate(R.layout.cell_house_list_add, parent, false);

            // The icon is set only on fresh inflation; recycled rows keep the drawable they
            // already have.
            ImageView icon = v.findViewById(R.id.cell_house_icon);
            icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_menu_home));
        }

        TextView textView = v.findViewById(R.id.cell_house_house_name);
        if (position == 0) {
            textView.setText(R.string.add_new_house);
        } else {
            House house = getItem(position);
            if (null != house) {
                textView.setText(house.getName());
            }
        }

        return v;
    }

    @Override
    public int getCount() {
        // The count exceeds the list by one for the add-new row, matching the offset in getItem.
        return houses.size() + 1;
    }

    @Nullable
    @Override
    public House getItem(int position) {
        // Row 0 has no house, so null is returned; row 2 maps to houses index 1.
        return (position == 0) ? null : houses.get(position - 1);
    }
}
