package com.brabefen.luna.ui.main.house;

import com.brabefen.luna.ui.widgets.UserRecyclerAdapter;

/**
 * Any callbacks happening inside the user list
 */
public interface GuestListInterface {

    /**
     * Triggered when the user selects a specific guest profile
     */
    void onUser(String guestId);

    /**
     * Triggered when the user selects the invite button
     */
    void invite(UserRecyclerAdapter.GuestItem guestItem);
}
