/*
 * Bus event that names the house tab being left by its numeric id and maps that id to a
 * destination fragment name. The constructor keeps only ids 3 to 6 and stores -1 for anything
 * else, so getDestination returns UNKNOWN for every other input.
 */
package com.brabefen.luna.utils.busEvents;

import androidx.annotation.StringDef;

public class HouseTabExitEvent {

    // Tab ids: 3 activity feed, 4 guest list, 5 access control, 6 settings
    public final int tabId;

    /**
     * Example: new HouseTabExitEvent(5) keeps 5, while new HouseTabExitEvent(7) or (0) stores -1.
     */
    public HouseTabExitEvent(int tabId) {
        if (tabId == 3 ||
            tabId == 4 ||
            tabId == 5 ||
            tabId == 6
        ) {
            this.tabId = tabId;
        } else {
            this.tabId = -1;
        }
    }

    @SuppressWarnings("unused")
    @ExitTabDestination
    public String getDestination() {
        // Cases 5 and 6 are written out of numeric order but map as the tab-id comment says: 5
        // goes to ACCESS_CONTROL and 6 goes to SETTINGS_TAB.
        switch (tabId) {
            case 3: return ExitTabDestination.ACTIVITY_FEED;
            case 4: return ExitTabDestination.GUEST_LIST;
            case 6: return ExitTabDestination.SETTINGS_TAB;
            case 5: return ExitTabDestination.ACCESS_CONTROL;
            default: return ExitTabDestination.UNKNOWN;
        }
    }

    /**
     * Restricts destination strings to these constants. The values are plain strings, so lint
     * checks them only where the annotation is used.
     */
    @StringDef(value = {
            ExitTabDestination.SETTINGS_TAB,
            ExitTabDestination.ACCESS_CONTROL,
            ExitTabDestination.GUEST_LIST,
            ExitTabDestination.ACTIVITY_FEED,
            ExitTabDestination.UNKNOWN
    })
    public @interface ExitTabDestination {
        String SETTINGS_TAB = "SettingsTabFragment";
        String ACCESS_CONTROL = "AccessControlFragment";
        String GUEST_LIST = "GuestListFragment";
        String ACTIVITY_FEED = "ActivityFeedFragment";
        String UNKNOWN = "UNKNOWN";
    }
}
