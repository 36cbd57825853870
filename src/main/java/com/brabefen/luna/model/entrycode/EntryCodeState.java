/*
 * Tracks where an entry code stands in its lifecycle and derives that state from credential
 * commands. fromStateCommand maps a command and its action to an in-progress or finished state,
 * and asCompletedState collapses a state to the one it settles into. Gson writes the annotated
 * constants in lowercase and also reads the uppercase form; NONE has no annotation, so its JSON
 * name is "NONE".
 */
package com.brabefen.luna.model.entrycode;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brabefen.luna.system.credential.StateCommand;
import com.brabefen.luna.system.credential.StateCommandAction;
import com.google.gson.annotations.SerializedName;

public enum EntryCodeState {
    NONE,
    @SerializedName(value = "created", alternate = "CREATED") CREATED,
    @SerializedName(value = "loaded", alternate = "LOADED") LOADED,
    @SerializedName(value = "deleting", alternate = "DELETING") DELETING,
    @SerializedName(value = "disabling", alternate = "DISABLING") DISABLING,
    @SerializedName(value = "disabled", alternate = "DISABLED") DISABLED,
    @SerializedName(value = "updating", alternate = "UPDATING") UPDATING,
    @SerializedName(value = "enabling", alternate = "ENABLING") ENABLING,
    @SerializedName(value = "setting", alternate = "SETTING") SETTING;

    /**
     * An INTENT gives the transitional state, for example DISABLE to DISABLING, while a COMMIT
     * gives the settled one, DISABLE to DISABLED. LOAD, ENABLE and UPDATE all commit to LOADED.
     * Unlisted commands return null, not NONE; NONE comes back only when the action is neither
     * INTENT nor COMMIT.
     */
    public static EntryCodeState fromStateCommand(@NonNull StateCommand command, @NonNull StateCommandAction intent) {
        switch(intent){
            case INTENT:
                switch(command){
                    case LOAD:
                        return CREATED;
                    case ENABLE:
                        return ENABLING;
                    case DISABLE:
                        return DISABLING;
                    case UPDATE:
                        return UPDATING;
                    case DELETE:
                        return DELETING;
                    case LOAD_EXISTING:
                        return LOADED;
                    default:
                        return null;
                }
            case COMMIT:
                switch(command){
                    case LOAD:
                        return LOADED;
                    case ENABLE:
                        return LOADED;
                    case DISABLE:
                        return DISABLED;
                    case UPDATE:
                        return LOADED;
                    default:
                        return null;
                }
        }

        return NONE;
    }

    @Nullable
    public static EntryCodeState asCompletedState(@NonNull EntryCodeState existingState) {
        switch(existingState){
            case CREATED:
            case UPDATING:
            case ENABLING:
            case SETTING:
            case LOADED:
            case NONE:
                return LOADED;
            case DISABLED:
            case DISABLING:
                return DISABLED;
            case DELETING:
                return DELETING;
            default:
                return null;
        }
    }
}
