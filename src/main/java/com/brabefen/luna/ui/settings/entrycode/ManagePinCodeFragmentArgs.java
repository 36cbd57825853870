/*
 * Holds the PIN-code screen's four navigation arguments in one map and converts them between a
 * Bundle, a SavedStateHandle and typed getters. fromBundle and fromSavedStateHandle require a
 * non-null lockID and fill any absent optional key with a default: credentialType PIN,
 * isInviteFlow false, isEntryCodeOnlyInviteFlow true. toBundle and toSavedStateHandle write the
 * same defaults for keys missing from the map, so reading back what they wrote gives the same
 * values. Outside the class, instances come only from the two factory methods or from the nested
 * Builder, which hands a copy of its map to the private map constructor.
 */
package com.brabefen.luna.ui.settings.entrycode;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.brabefen.luna.model.credential.CredentialType;

import java.io.Serializable;
import java.util.HashMap;

public class ManagePinCodeFragmentArgs implements NavArgs {
    /**
     * Keys are the argument names as strings, and values are a String, a CredentialType or a
     * Boolean; other classes reach this map only through the Builder's copy constructor, which
     * copies it.
     */
    private final HashMap arguments;

    /**
     * Starts empty and is used only by the two factory methods, which either fill all four keys or
     * throw.
     */
    private ManagePinCodeFragmentArgs() {
        this.arguments = new HashMap();
    }

    /**
     * Copies the map so that setters called on a Builder after build() do not change an instance
     * already built.
     */
    private ManagePinCodeFragmentArgs(@NonNull HashMap argumentsMap) {
        HashMap argumentsCopy = new HashMap();
        this.arguments = argumentsCopy;
        argumentsCopy.putAll(argumentsMap);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public static ManagePinCodeFragmentArgs fromBundle(@NonNull Bundle bundle) {
        ManagePinCodeFragmentArgs managePinCodeFragmentArgs = new ManagePinCodeFragmentArgs();
        // Sets this class's loader before any read, so that the later bundle.get can resolve the
        // app's CredentialType class when unmarshalling.
        bundle.setClassLoader(ManagePinCodeFragmentArgs.class.getClassLoader());
        // lockID has no default, so a missing key and a key holding null both throw
        // IllegalArgumentException; every instance therefore carries a non-null lockID.
        if (bundle.containsKey("lockID")) {
            String lockID = bundle.getString("lockID");
            if (lockID != null) {
                managePinCodeFragmentArgs.arguments.put("lockID", lockID);
            } else {
                throw new IllegalArgumentException("Argument \"lockID\" is marked as non-null but was passed a null value.");
            }
        } else {
            throw new IllegalArgumentException("Required argument \"lockID\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("credentialType")) {
            // Refuses the read with UnsupportedOperationException, before any cast, when
            // CredentialType is neither Parcelable nor Serializable and so cannot travel in a
            // Bundle.
            if (!Parcelable.class.isAssignableFrom(CredentialType.class) && !Serializable.class.isAssignableFrom(CredentialType.class)) {
                throw new UnsupportedOperationException(CredentialType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
            // A present key holding null is rejected; only an absent key falls back to PIN.
            CredentialType credentialType = (CredentialType) bundle.get("credentialType");
            if (credentialType != null) {
                managePinCodeFragmentArgs.arguments.put("credentialType", credentialType);
            } else {
                throw new IllegalArgumentException("Argument \"credentialType\" is marked as non-null but was passed a null value.");
            }
        } else {
            managePinCodeFragmentArgs.arguments.put("credentialType", CredentialType.PIN);
        }
        // getBoolean returns false when the key holds a value that is not a boolean, so a mistyped
        // entry reads as false rather than throwing.
        if (bundle.containsKey("isInviteFlow")) {
            boolean isInviteFlow = bundle.getBoolean("isInviteFlow");
            managePinCodeFragmentArgs.arguments.put("isInviteFlow", Boolean.valueOf(isInviteFlow));
        } else {
            managePinCodeFragmentArgs.arguments.put("isInviteFlow", false);
        }
        if (bundle.containsKey("isEntryCodeOnlyInviteFlow")) {
            boolean isEntryCodeOnlyInviteFlow = bundle.getBoolean("isEntryCodeOnlyInviteFlow");
            managePinCodeFragmentArgs.arguments.put("isEntryCodeOnlyInviteFlow", Boolean.valueOf(isEntryCodeOnlyInviteFlow));
        } else {
            // The defaults are not symmetric: with neither flag passed, isInviteFlow is false but
            // isEntryCodeOnlyInviteFlow is true.
            managePinCodeFragmentArgs.arguments.put("isEntryCodeOnlyInviteFlow", true);
        }
        return managePinCodeFragmentArgs;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public static ManagePinCodeFragmentArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
        // Follows fromBundle with the same required lockID and the same defaults, but skips the
        // Parcelable/Serializable check because the handle returns stored objects directly.
        ManagePinCodeFragmentArgs managePinCodeFragmentArgs = new ManagePinCodeFragmentArgs();
        if (savedStateHandle.contains("lockID")) {
            String lockID = (String) savedStateHandle.get("lockID");
            if (lockID != null) {
                managePinCodeFragmentArgs.arguments.put("lockID", lockID);
            } else {
                throw new IllegalArgumentException("Argument \"lockID\" is marked as non-null but was passed a null value.");
            }
        } else {
            throw new IllegalArgumentException("Required argument \"lockID\" is missing and does not have an android:defaultValue");
        }
        if (savedStateHandle.contains("credentialType")) {
            CredentialType credentialType = (CredentialType) savedStateHandle.get("credentialType");
            if (credentialType != null) {
                managePinCodeFragmentArgs.arguments.put("credentialType", credentialType);
            } else {
                throw new IllegalArgumentException("Argument \"credentialType\" is marked as non-null but was passed a null value.");
            }
        } else {
            managePinCodeFragmentArgs.arguments.put("credentialType", CredentialType.PIN);
        }
        if (savedStateHandle.contains("isInviteFlow")) {
            // The stored value is cast to Boolean and unboxed, so a present key must hold a
            // Boolean.
            boolean isInviteFlow = ((Boolean) savedStateHandle.get("isInviteFlow")).booleanValue();
            managePinCodeFragmentArgs.arguments.put("isInviteFlow", Boolean.valueOf(isInviteFlow));
        } else {
            managePinCodeFragmentArgs.arguments.put("isInviteFlow", false);
        }
        if (savedStateHandle.contains("isEntryCodeOnlyInviteFlow")) {
            boolean isEntryCodeOnlyInviteFlow = ((Boolean) savedStateHandle.get("isEntryCodeOnlyInviteFlow")).booleanValue();
            managePinCodeFragmentArgs.arguments.put("isEntryCodeOnlyInviteFlow", Boolean.valueOf(isEntryCodeOnlyInviteFlow));
        } else {
            managePinCodeFragmentArgs.arguments.put("isEntryCodeOnlyInviteFlow", true);
        }
        return managePinCodeFragmentArgs;
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ManagePinCodeFragmentArgs managePinCodeFragmentArgs = (ManagePinCodeFragmentArgs) obj;
        // Each argument is compared in two steps: first whether the key is present in both maps,
        // then its value. Two instances therefore differ when only one of them holds a key.
        if (this.arguments.containsKey("lockID") != managePinCodeFragmentArgs.arguments.containsKey("lockID")) {
            return false;
        }
        // Object values get a null-safe comparison; the two flags below are unboxed and compared
        // with ==.
        if (getLockID() != null) {
            if (!getLockID().equals(managePinCodeFragmentArgs.getLockID())) {
                return false;
            }
        } else if (managePinCodeFragmentArgs.getLockID() != null) {
            return false;
        }
        if (this.arguments.containsKey("credentialType") != managePinCodeFragmentArgs.arguments.containsKey("credentialType")) {
            return false;
        }
        if (getCredentialType() != null) {
            if (!getCredentialType().equals(managePinCodeFragmentArgs.getCredentialType())) {
                return false;
            }
        } else if (managePinCodeFragmentArgs.getCredentialType() != null) {
            return false;
        }
        if (this.arguments.containsKey("isInviteFlow") != managePinCodeFragmentArgs.arguments.containsKey("isInviteFlow")) {
            return false;
        }
        if (getIsInviteFlow() != managePinCodeFragmentArgs.getIsInviteFlow()) {
            return false;
        }
        if (this.arguments.containsKey("isEntryCodeOnlyInviteFlow") != managePinCodeFragmentArgs.arguments.containsKey("isEntryCodeOnlyInviteFlow")) {
            return false;
        }
        // Reached only when every earlier check passed, so the final flag comparison decides the
        // result.
        if (getIsEntryCodeOnlyInviteFlow() == managePinCodeFragmentArgs.getIsEntryCodeOnlyInviteFlow()) {
            return true;
        }
        return false;
    }

    @NonNull
    public CredentialType getCredentialType() {
        return (CredentialType) this.arguments.get("credentialType");
    }

    public boolean getIsEntryCodeOnlyInviteFlow() {
        return ((Boolean) this.arguments.get("isEntryCodeOnlyInviteFlow")).booleanValue();
    }

    public boolean getIsInviteFlow() {
        return ((Boolean) this.arguments.get("isInviteFlow")).booleanValue();
    }

    @NonNull
    public String getLockID() {
        return (String) this.arguments.get("lockID");
    }

    @Override // java.lang.Object
    public int hashCode() {
        // Combines lockID, credentialType, isInviteFlow and isEntryCodeOnlyInviteFlow in that
        // order with multiplier 31, mapping null to 0 and each flag to 1 or 0. For a lockID hash
        // L, a type hash C and flags false and true, the result is (((L + 31) * 31 + C) * 31 + 0)
        // * 31 + 1, and int overflow simply wraps. It agrees with equals because it reads the same
        // four values.
        return (((((((getLockID() != null ? getLockID().hashCode() : 0) + 31) * 31) + (getCredentialType() != null ? getCredentialType().hashCode() : 0)) * 31) + (getIsInviteFlow() ? 1 : 0)) * 31) + (getIsEntryCodeOnlyInviteFlow() ? 1 : 0);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        // lockID is written only when present, and fromBundle rejects a Bundle that lacks it.
        if (this.arguments.containsKey("lockID")) {
            bundle.putString("lockID", (String) this.arguments.get("lockID"));
        }
        if (this.arguments.containsKey("credentialType")) {
            CredentialType credentialType = (CredentialType) this.arguments.get("credentialType");
            // Picks the Bundle method from the type's capabilities: putParcelable when
            // CredentialType implements Parcelable or the value is null (the cast passes null
            // through), otherwise putSerializable, otherwise UnsupportedOperationException.
            if (Parcelable.class.isAssignableFrom(CredentialType.class) || credentialType == null) {
                bundle.putParcelable("credentialType", Parcelable.class.cast(credentialType));
            } else if (Serializable.class.isAssignableFrom(CredentialType.class)) {
                bundle.putSerializable("credentialType", Serializable.class.cast(credentialType));
            } else {
                throw new UnsupportedOperationException(CredentialType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            // An absent type is written as PIN, the same default that fromBundle applies.
            bundle.putSerializable("credentialType", CredentialType.PIN);
        }
        if (this.arguments.containsKey("isInviteFlow")) {
            bundle.putBoolean("isInviteFlow", ((Boolean) this.arguments.get("isInviteFlow")).booleanValue());
        } else {
            bundle.putBoolean("isInviteFlow", false);
        }
        if (this.arguments.containsKey("isEntryCodeOnlyInviteFlow")) {
            bundle.putBoolean("isEntryCodeOnlyInviteFlow", ((Boolean) this.arguments.get("isEntryCodeOnlyInviteFlow")).booleanValue());
        } else {
            // These defaults match fromBundle, so toBundle followed by fromBundle reproduces the
            // same argument values.
            bundle.putBoolean("isEntryCodeOnlyInviteFlow", true);
        }
        return bundle;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public SavedStateHandle toSavedStateHandle() {
        // Applies the toBundle logic to a fresh SavedStateHandle, storing objects in the form that
        // fromSavedStateHandle casts them back from.
        SavedStateHandle savedStateHandle = new SavedStateHandle();
        if (this.arguments.containsKey("lockID")) {
            savedStateHandle.set("lockID", (String) this.arguments.get("lockID"));
        }
        if (this.arguments.containsKey("credentialType")) {
            CredentialType credentialType = (CredentialType) this.arguments.get("credentialType");
            if (Parcelable.class.isAssignableFrom(CredentialType.class) || credentialType == null) {
                savedStateHandle.set("credentialType", Parcelable.class.cast(credentialType));
            } else if (Serializable.class.isAssignableFrom(CredentialType.class)) {
                savedStateHandle.set("credentialType", Serializable.class.cast(credentialType));
            } else {
                throw new UnsupportedOperationException(CredentialType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            savedStateHandle.set("credentialType", CredentialType.PIN);
        }
        if (this.arguments.containsKey("isInviteFlow")) {
            savedStateHandle.set("isInviteFlow", Boolean.valueOf(((Boolean) this.arguments.get("isInviteFlow")).booleanValue()));
        } else {
            savedStateHandle.set("isInviteFlow", false);
        }
        if (this.arguments.containsKey("isEntryCodeOnlyInviteFlow")) {
            savedStateHandle.set("isEntryCodeOnlyInviteFlow", Boolean.valueOf(((Boolean) this.arguments.get("isEntryCodeOnlyInviteFlow")).booleanValue()));
        } else {
            savedStateHandle.set("isEntryCodeOnlyInviteFlow", true);
        }
        return savedStateHandle;
    }

    @Override // java.lang.Object
    public String toString() {
        return "ManagePinCodeFragmentArgs{lockID=" + getLockID() + ", credentialType=" + getCredentialType() + ", isInviteFlow=" + getIsInviteFlow() + ", isEntryCodeOnlyInviteFlow=" + getIsEntryCodeOnlyInviteFlow() + "}";
    }

    /**
     * Mutable holder for building or editing args: start from an existing instance or from a
     * lockID, call the setters in any order, then call build().
     */
    public static final class Builder {
        private final HashMap arguments;

        /**
         * Copies the source map, so edits made through this Builder leave the source instance
         * unchanged.
         */
        public Builder(@NonNull ManagePinCodeFragmentArgs managePinCodeFragmentArgs) {
            HashMap hashMap = new HashMap();
            this.arguments = hashMap;
            hashMap.putAll(managePinCodeFragmentArgs.arguments);
        }

        /**
         * Only lockID is stored, and keys left unset stay absent from the map; for those keys
         * toBundle and toSavedStateHandle write PIN, false and true.
         */
        public Builder(@NonNull String lockID) {
            HashMap hashMap = new HashMap();
            this.arguments = hashMap;
            if (lockID != null) {
                hashMap.put("lockID", lockID);
            } else {
                throw new IllegalArgumentException("Argument \"lockID\" is marked as non-null but was passed a null value.");
            }
        }

        @NonNull
        public ManagePinCodeFragmentArgs build() {
            // Can be called more than once; each call copies the current map, so instances built
            // earlier are not affected by later setters.
            return new ManagePinCodeFragmentArgs(this.arguments);
        }

        @NonNull
        public CredentialType getCredentialType() {
            return (CredentialType) this.arguments.get("credentialType");
        }

        public boolean getIsEntryCodeOnlyInviteFlow() {
            return ((Boolean) this.arguments.get("isEntryCodeOnlyInviteFlow")).booleanValue();
        }

        public boolean getIsInviteFlow() {
            return ((Boolean) this.arguments.get("isInviteFlow")).booleanValue();
        }

        @NonNull
        public String getLockID() {
            return (String) this.arguments.get("lockID");
        }

        @NonNull
        public Builder setCredentialType(@NonNull CredentialType credentialType) {
            if (credentialType != null) {
                this.arguments.put("credentialType", credentialType);
                return this;
            }
            throw new IllegalArgumentException("Argument \"credentialType\" is marked as non-null but was passed a null value.");
        }

        @NonNull
        public Builder setIsEntryCodeOnlyInviteFlow(boolean isEntryCodeOnlyInviteFlow) {
            this.arguments.put("isEntryCodeOnlyInviteFlow", Boolean.valueOf(isEntryCodeOnlyInviteFlow));
            return this;
        }

        @NonNull
        public Builder setIsInviteFlow(boolean isInviteFlow) {
            this.arguments.put("isInviteFlow", Boolean.valueOf(isInviteFlow));
            return this;
        }

        @NonNull
        public Builder setLockID(@NonNull String lockID) {
            if (lockID != null) {
                this.arguments.put("lockID", lockID);
                return this;
            }
            throw new IllegalArgumentException("Argument \"lockID\" is marked as non-null but was passed a null value.");
        }
    }
}
