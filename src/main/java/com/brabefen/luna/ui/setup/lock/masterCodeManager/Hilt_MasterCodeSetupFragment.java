/*
 * Gives MasterCodeSetupFragment Hilt injection on top of BaseFragment. Either onAttach overload
 * builds a context wrapper around the host context on first use and then injects once through a
 * lazily created FragmentComponentManager. Once that has happened, getContext hands out the
 * wrapper instead of the raw context, layout inflaters are cloned into a fresh wrapper, and view
 * models come from a Hilt-wrapped default factory.
 */
package com.brabefen.luna.ui.setup.lock.masterCodeManager;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

import com.brabefen.luna.ui.BaseFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_MasterCodeSetupFragment extends BaseFragment implements GeneratedComponentManagerHolder {
  /**
   * Built once from the first attach context and then reused. The Activity overload of onAttach
   * checks its activity against it.
   */
  public ContextWrapper contextWrapper;

  /**
   * Read from the FragmentGetContextFix flag when the wrapper is built. It decides whether
   * getContext still returns the wrapper after the underlying context has gone.
   */
  public boolean contextFixDisabled;

  /**
   * Volatile so the double-checked initialization in componentManager shows other threads a fully
   * constructed manager.
   */
  public volatile FragmentComponentManager componentManager;

  public final Object componentLock = new Object();

  private void ensureContextWrapper() {
    // The null check keeps the first wrapper and flag value for the fragment's lifetime, even if
    // later calls see a different context.
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public final FragmentComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  @Override
  public Context getContext() {
    // With the fix enabled, a fragment whose base context is null reports null like a plain
    // fragment. With the fix disabled, it falls through and returns the wrapper built earlier.
    if (super.getContext() == null && !contextFixDisabled) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper;
  }

  public boolean injected = false;

  public void inject() {
    // Setting the flag before injecting means a second onAttach skips injection.
    if(!injected) {
      injected = true;
      ((MasterCodeSetupFragment_GeneratedInjector) generatedComponent()).injectMasterCodeSetupFragment(UnsafeCasts.<MasterCodeSetupFragment>unsafeCast(this)
      );
    }
  }

  @Override
  @CallSuper
  @MainThread
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedActivity = contextWrapper;
    // A wrapper left over from an earlier attach must belong to this same activity, or checkState
    // throws. For example, a fragment kept across an activity recreation arrives here with a new
    // activity but the old wrapper.
    Preconditions.checkState(wrappedActivity == null || FragmentComponentManager.findActivity(wrappedActivity) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContextWrapper();
    inject();
  }

  @Override
  @CallSuper
  public void onAttach(Context context) {
    super.onAttach(context);
    // Both overloads run ensureContextWrapper and inject. Their guards make a second run a no-op
    // if both overloads are invoked for one attach.
    ensureContextWrapper();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The inflater gets its own wrapper built around it, so views inflated for this fragment are
    // tied to the fragment's component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The superclass default factory is handed to Hilt as the fallback for view models it does not
    // provide.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
