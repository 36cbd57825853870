/*
 * RecyclerView adapter for a material dialog list, where each row shows an optional
 * circular-cropped icon and a title and reports taps to a callback. The dialog hands itself over
 * through setDialog. Rows are only filled once that has happened. Each view holder keeps a
 * reference to its adapter and, on click, passes the dialog, the row position and the item at that
 * position to the callback.
 */
package com.brabefen.luna.utils.libextensions.materialDialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabefen.luna.R;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.internal.MDAdapter;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class MaterialSimpleListAdapter extends RecyclerView.Adapter<MaterialSimpleListAdapter.ItemViewHolder>
        implements MDAdapter {

    public final List<MaterialSimpleListItem> items;
    public final Callback callback;
    /**
     * Null until setDialog is called; while null, onBindViewHolder leaves rows as inflated.
     */
    public MaterialDialog dialog;

    public MaterialSimpleListAdapter(Callback callback) {
        super();
        // Initial capacity of 4 only presizes the list; it grows as items are added.
        items = new ArrayList<>(4);
        this.callback = callback;
    }

    @Override
    public void setDialog(MaterialDialog dialog) {
        this.dialog = dialog;
    }

    public void add(MaterialSimpleListItem item) {
        items.add(item);
        // The new item is always last, so its position is size minus one; after adding a third
        // item that is position 2.
        notifyItemInserted(items.size() - 1);
    }

    public void clear() {
        items.clear();
        // Every position disappears at once, so a full change notification is used instead of
        // per-item removals.
        notifyDataSetChanged();
    }

    public MaterialSimpleListItem getItem(int index) {
        return items.get(index);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // A row bound before the dialog is set stays empty until it is rebound.
        if (dialog != null) {
            final MaterialSimpleListItem item = items.get(position);
            if (item.getIcon() != null) {
                holder.icon.setVisibility(View.VISIBLE);
                // Glide loads the icon asynchronously into the recycled holder, cropped to a
                // circle.
                Glide.with(holder.itemView.getContext())
                        .load(item.getIcon())
                        .circleCrop()
                        .into(holder.icon);
            } else {
                // Holders are recycled, so a row without an icon must hide the view explicitly;
                // otherwise it could keep a previous item's icon. GONE also frees the icon's
                // space.
                holder.icon.setVisibility(View.GONE);
            }
            // Text colour and font come from the dialog's builder, so rows follow the dialog's
            // styling.
            holder.title.setTextColor(dialog.getBuilder().getItemColor());
            holder.title.setText(item.getContent());
            dialog.setTypeface(holder.title, dialog.getBuilder().getRegularFont());
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.material_simple_list_item, parent, false);
        return new ItemViewHolder(view, this);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        public final ImageView icon;
        public final TextView title;
        public final MaterialSimpleListAdapter adapter;

        public ItemViewHolder(View itemView, MaterialSimpleListAdapter adapter) {
            super(itemView);

            // Views are found by the platform ids icon and title, so material_simple_list_item
            // must use those ids.
            icon = itemView.findViewById(android.R.id.icon);
            title = itemView.findViewById(android.R.id.title);
            this.adapter = adapter;

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // With no callback, taps are ignored; otherwise the dialog, position and item at that
            // position are passed on.
            if (MaterialSimpleListAdapter.getCallback(adapter) != null) {
                MaterialSimpleListAdapter.getCallback(adapter).onMaterialListItemSelected(
                        MaterialSimpleListAdapter.getDialog(adapter),
                        getAdapterPosition(),
                        adapter.getItem(getAdapterPosition())
                );
            }
        }
    }

    public interface Callback {
        void onMaterialListItemSelected(MaterialDialog dialog, int index,
                                        MaterialSimpleListItem item);
    }

    /**
     * Static accessors that read the adapter's callback and dialog fields; the view holder reaches
     * them through these.
     */
    public static Callback getCallback(MaterialSimpleListAdapter adapter) {
        return adapter.callback;
    }

    public static MaterialDialog getDialog(MaterialSimpleListAdapter adapter) {
        return adapter.dialog;
    }
}
