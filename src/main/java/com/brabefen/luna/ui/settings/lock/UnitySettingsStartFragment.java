/*
 * Fragment class that adds no behaviour beyond BaseFragment. Its only override, onCreate, passes
 * the saved state straight to the superclass, so instances act exactly like a BaseFragment.
 */
package com.brabefen.luna.ui.settings.lock;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.brabefen.luna.ui.BaseFragment;

public class UnitySettingsStartFragment extends BaseFragment {

    // -------------------------------------------------------------------------------------------
    // Lifecycle
    // -------------------------------------------------------------------------------------------

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
