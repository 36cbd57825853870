/*
 * Shows a list of strings as rows in a MaterialDialog and reports taps through the dialog's
 * ListCallback. The dialog hands itself in through setDialog, from MDAdapter. onItemClick passes
 * that dialog, the tapped row's view and its adapter position to the callback, with null as the
 * text. Each row is inflated from cell_lock_list and shows the string at its position.
 */
package com.brabefen.luna.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brabefen.luna.R;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.internal.MDAdapter;

import java.util.List;

public class StringListAdapter extends RecyclerView.Adapter<StringListAdapter.StringListViewHolder> implements MDAdapter {

    protected List<String> strings;
    public final MaterialDialog.ListCallback callback;
    /**
     * Null until setDialog is called, and a tap before then passes null as the dialog to the
     * callback.
     */
    public MaterialDialog dialog;

    public static class StringListViewHolder extends RecyclerView.ViewHolder {

        public TextView lockName;

        public StringListViewHolder(View itemView) {
            super(itemView);

            lockName = itemView.findViewById(R.id.cell_lock_list_name);
        }
    }

    public StringListAdapter(@NonNull List<String> strings, @NonNull MaterialDialog.ListCallback callback) {
        this.strings = strings;
        this.callback = callback;
    }

    public final void onItemClick(StringListViewHolder holder, View view) {
        // The position is read at tap time, not at bind time, so it follows any moves since
        // binding, and RecyclerView gives NO_POSITION (-1) once the item is gone.
        callback.onSelection(dialog, holder.itemView, holder.getAdapterPosition(), null);
    }

    @Override
    public int getItemCount() {
        return strings.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so row 3 has id 3, and ids follow the position rather
        // than the string.
        return position;
    }

    @Override
    public void setDialog(MaterialDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onBindViewHolder(StringListViewHolder holder, int position) {
        // With an empty list getItemCount is 0, so this branch is normally reached only with at
        // least one string.
        if (!strings.isEmpty()) {
            holder.lockName.setText(strings.get(position));
            // A recycled holder gets a new listener on each bind, replacing the one from its
            // earlier row.
            holder.itemView.setOnClickListener(v -> {
                StringListAdapter.this.onItemClick(holder, v);
            });
        }
    }

    @Override
    public StringListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_lock_list, parent, false);

        return new StringListViewHolder(itemView);
    }
}
