/*
 * Navigation arguments for the unlock-at-a-time screen, holding one required String, lockId, in a
 * HashMap. fromBundle and fromSavedStateHandle read lockId and throw IllegalArgumentException when
 * the key is missing or its value is null. toBundle and toSavedStateHandle write lockId back only
 * when it is present. The Builder starts from a lockId or copies an existing instance's map.
 * build() hands that map to a constructor that copies it again, so built args do not share the
 * builder's map.
 */
package com.brabefen.luna.ui.settings.scheduledLockUnLock.unlockAtATime;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;


public class UnlockAtATimeFragmentArgs implements NavArgs {
    /**
     * Raw map keyed by argument name; lockId is the only key these methods read or write.
     */
    public final HashMap values;

    public static final class Builder {
        public final HashMap values;

        public Builder(@NonNull UnlockAtATimeFragmentArgs unlockAtATimeFragmentArgs) {
            HashMap map = new HashMap();
            this.values = map;
            // Copies through valuesOf, so later setLockId calls on the builder leave the source
            // args unchanged.
            map.putAll(UnlockAtATimeFragmentArgs.valuesOf(unlockAtATimeFragmentArgs));
        }

        @NonNull
        public UnlockAtATimeFragmentArgs build() {
            return new UnlockAtATimeFragmentArgs(this.values, null);
        }

        @NonNull
        public String getLockId() {
            return (String) this.values.get("lockId");
        }

        @NonNull
        public Builder setLockId(@NonNull String str) {
            if (str == null) {
                throw new IllegalArgumentException("Argument \"lockId\" is marked as non-null but was passed a null value.");
            }
            this.values.put("lockId", str);
            return this;
        }

        public Builder(@NonNull String str) {
            HashMap map = new HashMap();
            this.values = map;
            if (str != null) {
                map.put("lockId", str);
                return;
            }
            throw new IllegalArgumentException("Argument \"lockId\" is marked as non-null but was passed a null value.");
        }
    }

    /**
     * Starts empty; the static readers use it and put lockId in before returning, or throw.
     */
    public UnlockAtATimeFragmentArgs() {
        this.values = new HashMap();
    }

    // Accessor constructor used by Builder; the marker argument is unused.
    public UnlockAtATimeFragmentArgs(HashMap map, Object marker) {
        this(map);
    }

    public static HashMap valuesOf(UnlockAtATimeFragmentArgs args) {
        return args.values;
    }

    @NonNull
    public static UnlockAtATimeFragmentArgs fromBundle(@NonNull Bundle bundle) {
        UnlockAtATimeFragmentArgs unlockAtATimeFragmentArgs = new UnlockAtATimeFragmentArgs();
        // Set before reading, so the Bundle unpacks its contents with this app's class loader.
        bundle.setClassLoader(UnlockAtATimeFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("lockId")) {
            String string = bundle.getString("lockId");
            if (string == null) {
                throw new IllegalArgumentException("Argument \"lockId\" is marked as non-null but was passed a null value.");
            }
            unlockAtATimeFragmentArgs.values.put("lockId", string);
            return unlockAtATimeFragmentArgs;
        }
        // Reached only when the key is absent; a key present with a null value was rejected above,
        // so both cases fail, each with its own message.
        throw new IllegalArgumentException("Required argument \"lockId\" is missing and does not have an android:defaultValue");
    }

    @NonNull
    public static UnlockAtATimeFragmentArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
        UnlockAtATimeFragmentArgs unlockAtATimeFragmentArgs = new UnlockAtATimeFragmentArgs();
        if (savedStateHandle.contains("lockId")) {
            String str = (String) savedStateHandle.get("lockId");
            if (str == null) {
                throw new IllegalArgumentException("Argument \"lockId\" is marked as non-null but was passed a null value.");
            }
            unlockAtATimeFragmentArgs.values.put("lockId", str);
            return unlockAtATimeFragmentArgs;
        }
        throw new IllegalArgumentException("Required argument \"lockId\" is missing and does not have an android:defaultValue");
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        UnlockAtATimeFragmentArgs unlockAtATimeFragmentArgs = (UnlockAtATimeFragmentArgs) obj;
        // Key presence is compared first, then the lockId values, with null equal to null; args
        // holding "a" equal others holding "a" but not ones holding "b".
        if (this.values.containsKey("lockId") != unlockAtATimeFragmentArgs.values.containsKey("lockId")) {
            return false;
        }
        return getLockId() == null ? unlockAtATimeFragmentArgs.getLockId() == null : getLockId().equals(unlockAtATimeFragmentArgs.getLockId());
    }

    @NonNull
    public String getLockId() {
        return (String) this.values.get("lockId");
    }

    @Override
    public int hashCode() {
        // 31 plus the lockId hash, or 31 when lockId is absent, so any two args that are equal
        // share a hash code.
        return 31 + (getLockId() != null ? getLockId().hashCode() : 0);
    }

    @NonNull
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        // An absent lockId leaves the Bundle empty, so calling fromBundle on the result would
        // throw for the missing argument.
        if (this.values.containsKey("lockId")) {
            bundle.putString("lockId", (String) this.values.get("lockId"));
        }
        return bundle;
    }

    @NonNull
    public SavedStateHandle toSavedStateHandle() {
        SavedStateHandle savedStateHandle = new SavedStateHandle();
        if (this.values.containsKey("lockId")) {
            savedStateHandle.set("lockId", (String) this.values.get("lockId"));
        }
        return savedStateHandle;
    }

    @Override
    public String toString() {
        return "UnlockAtATimeFragmentArgs{lockId=" + getLockId() + "}";
    }

    /**
     * Copies the given map, so later changes to the caller's map, such as a Builder's, do not
     * reach this instance.
     */
    public UnlockAtATimeFragmentArgs(HashMap map) {
        HashMap map2 = new HashMap();
        this.values = map2;
        map2.putAll(map);
    }
}
