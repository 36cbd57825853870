/*
 * Lists the members of one house and lets the current user grant or revoke owner status for every
 * other member. createIntent passes only the house ID, and onCreate looks that house up on the
 * current user, then fetches fresh house info behind a progress dialog. The result is stored
 * through setHouse and turned by updateUsers into a sorted list that the adapter shows. Toggling a
 * row's checkbox calls the ownership API. On failure the house is re-fetched to redraw the rows,
 * and a bar offers a retry. The `house` field is shared by the adapter, which reads owner state
 * from it, and by the API calls.
 */
package com.brabefen.luna.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brabefen.luna.R;
import com.brabefen.luna.databinding.CellEditHouseOwnerBinding;
import com.brabefen.luna.databinding.LayoutEditHouseOwnersBinding;
import com.brabefen.luna.framework.BaseActivity;
import com.brabefen.luna.model.House;
import com.brabefen.luna.model.User;
import com.brabefen.luna.network.http.BrabeFenAPIClient;
import com.brabefen.luna.utils.BrabeFenUtils;
import com.brabefen.luna.utils.libextensions.Lunabar;
import com.brabefen.luna.utils.rx.Rx;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EditHouseOwnersActivity extends BaseActivity {
    private static final Logger LOGGER = LoggerFactory.getLogger(EditHouseOwnersActivity.class);
    private LayoutEditHouseOwnersBinding binding;
    private HouseOwnerAdapter adapter;
    private House house;

    /**
     * The intent carries only the house ID; the House object itself is always taken from the
     * current user's houses.
     */
    private static final String EXTRAS_HOUSE_ID = "com.brabefen.house_extras_key";

    public static Intent createIntent(@NonNull Context context, @NonNull House house) {
        return new Intent(context, EditHouseOwnersActivity.class)
                .putExtra(EXTRAS_HOUSE_ID, house.getHouseID());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = LayoutEditHouseOwnersBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        String houseID = getIntent().getStringExtra(EXTRAS_HOUSE_ID);
        // A missing or empty ID leaves nothing to edit, so the activity closes before any dialog
        // or request is made.
        if(TextUtils.isEmpty(houseID)) {
            // Just return if they didn't pass in a House.  can't do anything
            finish();
            return;
        }
        // Gives `house` a value before the network reply arrives, so the failure log and early row
        // binding have a house to read.
        house = User.currentUser().getHouse(houseID);

        MaterialDialog updateDialog = new MaterialDialog.Builder(this)
                .title(R.string.fetching_loading)
                .progress(true, 0)
                .progressIndeterminateStyle(true)
                .build();

        // In the chain below, doOnSuccess stores the new house before observeOn moves delivery to
        // the main thread, so `house` is already replaced when onHouseUpdated runs. The
        // subscription is passed through Rx.autoDispose with this activity.
        updateDialog.show();

        // Reload the house info and show its users
        BrabeFenAPIClient.getHouseInfo(houseID)
                .doOnSuccess(this::setHouse)
                .observeOn(AndroidSchedulers.mainThread())
                .as(Rx.autoDispose(this))
                .subscribe(
                        h -> onHouseUpdated(updateDialog, h),
                        e -> onHouseUpdateFailed(updateDialog, e)
                );

        // The adapter is made after the request starts. This works because both callbacks are
        // posted to the main thread and so run after onCreate returns.
        binding.editOwnersRecycler.setHasFixedSize(true);
        binding.editOwnersRecycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HouseOwnerAdapter();

        binding.editOwnersRecycler.setAdapter(adapter);
        binding.editOwnersBackButtonRipple.setOnClickListener(this::onBackButtonClicked);
    }

    private void onBackButtonClicked(View view) {
        goBack();
    }

    public void goBack() {
        onPerformBackPress();
    }

    /**
     * Used only by reloadHouse. It rebuilds the user list but leaves the `house` field as it was.
     */
    private void onHouseLoaded(House h) throws Exception {
        updateUsers(h.getAllUsers());
    }

    /**
     * setHouse ran only on success, so the logged ID is from the house looked up in onCreate. The
     * dialog is dismissed through runOnUiThread.
     */
    private void onHouseUpdateFailed(MaterialDialog updateDialog, Throwable throwable) throws Exception {
        LOGGER.error("Error updating house {} ", BrabeFenUtils.idLogHash(house.getHouseID()), throwable);
        runOnUiThread(updateDialog::dismiss);
    }

    /**
     * The parameter hides the field, but it is the same object that setHouse just stored.
     */
    private void onHouseUpdated(MaterialDialog updateDialog, House house) throws Exception {
        LOGGER.debug("Updated house {}", BrabeFenUtils.idLogHash(house.getHouseID()));

        updateUsers(house.getAllUsers());
        updateDialog.dismiss();
    }

    private void setHouse(House house) throws Exception {
        this.house = house;
    }

    /**
     * Replaces the whole list and redraws every row; it must run on the UI thread, which
     * updateUsers ensures.
     */
    private void setUsers(ArrayList<User> users) {
        this.adapter.users = users;
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Has no observeOn, so onHouseLoaded may run off the main thread; updateUsers posts the list
     * change to the UI thread itself.
     */
    private void reloadHouse() {
        BrabeFenAPIClient.getHouseInfo(house.getHouseID())
                .as(Rx.autoDispose(this))
                .subscribe(
                        this::onHouseLoaded,
                        EditHouseOwnersActivity::ignoreError
                );
    }

    /**
     * Swallows refresh errors, so a failed reload leaves the list as it was.
     */
    private static void ignoreError(Throwable throwable) throws Exception {

    }

    /**
     * Binds one row per user from `users`, and reads each user's checkbox state from the
     * activity's current `house`.
     */
    private class HouseOwnerAdapter extends RecyclerView.Adapter<HouseOwnerViewHolder> {
        /**
         * Empty until the first load, so the list shows no rows at first.
         */
        List<User> users = Collections.emptyList();

        @NonNull
        @Override
        public HouseOwnerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new HouseOwnerViewHolder(CellEditHouseOwnerBinding.inflate(getLayoutInflater(), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull HouseOwnerViewHolder holder, int position) {
            User user = users.get(position);

            // The current user's own row hides and disables the checkbox and gets no row click
            // listener, so you cannot change your own ownership here.
            if(User.currentUser().equals(user)) {
                holder.binding.cellEditHouseCheck.setVisibility(View.GONE);
                holder.binding.cellEditHouseCheck.setEnabled(false);
            } else {
                holder.binding.cellEditHouseCheck.setVisibility(View.VISIBLE);
                holder.binding.cellEditHouseCheck.setEnabled(true);
                // The checked state is set before this row's listener is attached, so showing the
                // stored state does not send a request through this listener.
                holder.binding.cellEditHouseCheck.setChecked(house.hasOwner(user));
                holder.binding.cellEditHouseCheck.setOnCheckedChangeListener((v, isChecked) -> this.onOwnerChecked(user, v, isChecked));
                // Tapping anywhere on the row clicks the checkbox, which toggles it and fires the
                // change listener above.
                holder.itemView.setOnClickListener(toggleCheckOnClick(holder));
            }

            // Loads the thumbnail cropped to a circle, with a blank-profile placeholder and a
            // cross-fade.
            Glide.with(EditHouseOwnersActivity.this)
                    .load(user.getThumbnailUrl())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.ic_blank_profile))
                    .into(holder.binding.cellEditHouseUserPic);

            holder.binding.cellEditHouseUserName.setText(user.fullName());
        }

        @Override
        public int getItemCount() {
            return users.size();
        }

        @Override
        public void onViewRecycled(@NonNull HouseOwnerViewHolder holder) {
            super.onViewRecycled(holder);
            // Clears the listener so a reused holder cannot send a request for the user it showed
            // before.
            holder.binding.cellEditHouseCheck.setOnCheckedChangeListener(null);
        }

        private void onOwnerChecked(User user, CompoundButton buttonView, boolean isChecked) {
            changeOwnership(user, isChecked);
        }

        /**
         * Each toggle shows an indeterminate progress dialog and sends the house, the user ID and
         * the new state. If the request fails, the checkbox keeps its toggled state until
         * reloadHouse rebinds the rows.
         */
        private void changeOwnership(User user, boolean isChecked) {
            MaterialDialog dialog = new MaterialDialog.Builder(EditHouseOwnersActivity.this)
                    .progressIndeterminateStyle(true)
                    .progress(true, 0)
                    .build();

            dialog.show();

            BrabeFenAPIClient.changeHouseOwnershipForUser(EditHouseOwnersActivity.this.house, user.getUserID(), isChecked)
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(Rx.autoDispose(EditHouseOwnersActivity.this))
                    .subscribe(success -> dismissOnSuccess(dialog, success), (e) -> onChangeOwnershipError(user, isChecked, dialog, e));
        }

        private void onChangeOwnershipError(User user, boolean isChecked, MaterialDialog dialog, Throwable throwable) throws Exception {
            // The user ID is hashed in the log, while the house ID is logged as it is.
            LOGGER.error("Error updating user {} for house {} isOwner {}", BrabeFenUtils.idLogHash(user.getUserID()), EditHouseOwnersActivity.this.house.getHouseID(), isChecked, throwable);
            dialog.dismiss();
            // Re-fetches the house so the rows are rebuilt from the server's user list.
            reloadHouse();

            // The retry action repeats the same request with the same user and target state.
            Lunabar.with(binding.coordinatorLayoutA)
                    .message(R.string.generic_error_message2)
                    .action(getString(R.string.all_retry), v -> retryChangeOwnership(user, isChecked, v))
                    .show();
        }

        private void retryChangeOwnership(User user, boolean isChecked, View v) {
            changeOwnership(user, isChecked);
        }

        /**
         * The Boolean result is not checked; any success value only dismisses the dialog.
         */
        private static void dismissOnSuccess(MaterialDialog dialog, Boolean success) throws Exception {
            dialog.dismiss();
        }

        private static View.OnClickListener toggleCheckOnClick(HouseOwnerViewHolder holder) {
            return v -> holder.binding.cellEditHouseCheck.performClick();
        }
    }

    /**
     * Builds the displayed list with the current user included once, whatever the map holds.
     * Entries whose first and last names are both empty are skipped. Each kept user gets its map
     * key as its ID. Example: {me: Me, a: Ann, b: no names} drops "me" and then "b", giving
     * [current user, Ann] before sorting.
     */
    private void updateUsers(Map<String, User> houseMap) {
        User currentUser = User.currentUser();

        // Mutates the caller's map, so the current user is removed from it and then added back
        // from User.currentUser().
        houseMap.remove(currentUser.getUserID()); // Remove ourself from the list

        ArrayList<User> allUsers = new ArrayList<>(houseMap.size() + 1); // +1 Because we need to account for the current one

        allUsers.add(currentUser); // Add ourself to the list

        for(Map.Entry<String, User> entry : houseMap.entrySet()) {
            User value = entry.getValue();
            if(TextUtils.isEmpty(value.firstName) && TextUtils.isEmpty(value.lastName)) continue;

            value.setUserID(entry.getKey());
            allUsers.add(value);
        }

        // Sorting by NAME_COMPARATOR places the current user by name, not first.
        Collections.sort(allUsers, User.NAME_COMPARATOR);

        // Posting here is needed because reloadHouse delivers its result without moving to the
        // main thread.
        runOnUiThread(() -> EditHouseOwnersActivity.this.setUsers(allUsers));
    }

    private static class HouseOwnerViewHolder extends RecyclerView.ViewHolder {
        CellEditHouseOwnerBinding binding;

        HouseOwnerViewHolder(CellEditHouseOwnerBinding binding) {
            super(binding.getRoot());

            this.binding = binding;
        }
    }
}
