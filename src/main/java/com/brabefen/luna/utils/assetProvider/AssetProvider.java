package com.brabefen.luna.utils.assetProvider;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.brabefen.luna.R;

/**
 * Asset pack to help repeated retrieval of Drawables by an associated Enum
 * Sample usage:
 * setupAssets.getAsset(AssetEnum.LockStateCalibration.LOCKED)
 */
public class AssetProvider implements DefaultLifecycleObserver {

    /**
     * Holds one drawable per enum ordinal. It is recycled when the owner is destroyed, and reads
     * fail after that.
     */
    public final TypedArray drawables;

    public enum AssetPack {
        LOCK_SETUP_EUROPA,
        LOCK_SETUP_CALLISTO,
        UNITY_INSTALLATION_EMTEK_KEYPAD,
        UNITY_INSTALLATION_EMTEK_NO_KEYPAD,
        LOCK_SETUP_TITAN,
        LOCK_SETUP_TERRA
    }


    /**
     * Creates a provider.  Supply context to resolve the drawables and an AssetPack.
     */
    @CheckResult
    public static <T extends Context & LifecycleOwner> AssetProvider create(T context, AssetPack assetPack) {
        TypedArray drawables;

        int arrayResId = -1;
        // Each pack sets its array id here.
        switch (assetPack) {
            case LOCK_SETUP_EUROPA:
                arrayResId = R.array.lock_setup_europa;

                break;
            case LOCK_SETUP_CALLISTO:
                arrayResId = R.array.lock_setup_callisto;

                break;
            case UNITY_INSTALLATION_EMTEK_KEYPAD:
                arrayResId = R.array.unity_installation_emtek_keypad;

                break;
            case UNITY_INSTALLATION_EMTEK_NO_KEYPAD:
                arrayResId = R.array.unity_installation_emtek_no_keypad;

                break;
            case LOCK_SETUP_TITAN:
                arrayResId = R.array.lock_setup_titan;

                break;
            case LOCK_SETUP_TERRA:
                arrayResId = R.array.lock_setup_terra;

                break;


        }

        drawables = context.getResources().obtainTypedArray(arrayResId);

        return new AssetProvider(context, drawables);
    }

    /**
     * The TypedArray is typically recycled on LifecycleOwner onDestroy, but if for some reason you need to clean up anyway,
     * you can call this method.  However after this method is called getAsset() is no longer functional.
     */
    public void destroy() {
        // onDestroy ignores its owner argument, so null is passed.
        onDestroy(null);
    }

    public AssetProvider(LifecycleOwner lifecycleOwner, TypedArray drawables){
        this.drawables = drawables;
        // Registering here ties the recycling of the array to the owner's lifecycle.
        lifecycleOwner.getLifecycle().addObserver(this);
    }

    /**
     * @param indexOrEnum - an enum whose ordinal is the index into the asset pack
     * @return the drawable, or null if the ordinal is out of range
     */
    public <E extends Enum<E>> Drawable getAsset(E indexOrEnum) {
        // The enum constant order must match the array order in the resource. An ordinal past the
        // end returns null instead of throwing.
        if( indexOrEnum.ordinal() < drawables.length()) {
            return drawables.getDrawable(indexOrEnum.ordinal());
        } else {
            return null;
        }
    }

    @NonNull
    public Drawable getFirstAsset() {
        // Index 0 assumes the pack has at least one entry.
        return drawables.getDrawable(0);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // TypedArray.recycle throws if the array is already recycled. Catching it lets both
        // destroy() and the lifecycle callback run.
        try {
            drawables.recycle();
        } catch (Exception ignore) {

        }
    }

}
