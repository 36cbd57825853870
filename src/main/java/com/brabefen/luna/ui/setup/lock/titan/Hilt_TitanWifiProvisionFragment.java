/*
 * Adds Hilt field injection to TitanWifiProvisionFragment on top of AbstractWifiProvisionFragment.
 * Attaching builds a fragment ContextWrapper once and calls inject(), and getContext() and
 * onGetLayoutInflater expose that wrapper. Unlike a standalone Hilt fragment, it holds no
 * component manager itself. inject() casts this to GeneratedComponentManagerHolder, so some class
 * in the hierarchy must implement that interface.
 */
package com.brabefen.luna.ui.setup.lock.titan;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;

import com.brabefen.luna.ui.setup.common.AbstractWifiProvisionFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_TitanWifiProvisionFragment extends AbstractWifiProvisionFragment {
  public ContextWrapper contextWrapper;

  public boolean injected = false;

  public boolean disableGetContextFix;

  /**
   * Creates the wrapper only on first use; later attaches reuse it along with the flag read here.
   */
  private void ensureContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), /* fragment= */ this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Returns null when detached unless the Hilt flag disables this fix, in which case the stale
    // wrapper is returned.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The cloned inflater carries a wrapper, so views inflated here resolve this fragment's
    // bindings.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, /* fragment= */ this));
  }

  @Override
  @CallSuper
  @MainThread
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = contextWrapper;
    // Rejects a second attach to a different activity, since the cached wrapper would still refer
    // to the first one.
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContextWrapper();
    inject();
  }

  @Override
  @CallSuper
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureContextWrapper();
    inject();
  }

  @Override
  public void inject() {
    // Overrides the superclass inject(); the flag limits it to one run, and the cast throws
    // ClassCastException if no class in the chain implements GeneratedComponentManagerHolder.
    if (!injected) { injected = true;((TitanWifiProvisionFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectTitanWifiProvisionFragment(UnsafeCasts.<TitanWifiProvisionFragment>unsafeCast(this)); }
  }
}
