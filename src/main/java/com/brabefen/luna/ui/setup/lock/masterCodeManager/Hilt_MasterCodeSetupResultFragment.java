/*
 * Wires Hilt injection into MasterCodeSetupResultFragment over BaseFragment, using the same scheme
 * as the setup fragment. On attach, a context wrapper is created once and inject runs once against
 * the component from a lazily built FragmentComponentManager. From then on, getContext returns
 * that wrapper, inflaters are cloned into a fragment-bound wrapper, and view model lookups go
 * through Hilt's fragment factory.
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

public abstract class Hilt_MasterCodeSetupResultFragment extends BaseFragment implements GeneratedComponentManagerHolder {
  /**
   * Created on the first attach and never replaced. It serves getContext and the same-activity
   * check in onAttach(Activity).
   */
  public ContextWrapper contextWrapper;

  /**
   * Captured together with the wrapper from the FragmentGetContextFix flag. When true, getContext
   * keeps returning the wrapper after the base context becomes null.
   */
  public boolean contextFixDisabled;

  /**
   * Volatile so that a manager assigned inside the synchronized block is fully visible to threads
   * that skip the lock.
   */
  public volatile FragmentComponentManager componentManager;

  public final Object componentLock = new Object();

  private void ensureContextWrapper() {
    // Only the first call creates the wrapper and reads the flag; later calls leave both
    // untouched.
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
    // Double-checked locking: the lock is taken only while the manager is still null, and the
    // second check keeps creation to once.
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
    // Returns null when the base context is gone and the fix is enabled. Otherwise it ensures a
    // wrapper exists and returns it.
    if (super.getContext() == null && !contextFixDisabled) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper;
  }

  public boolean injected = false;

  public void inject() {
    // Marking injected before the component call makes any later inject call return at once.
    if(!injected) {
      injected = true;
      ((MasterCodeSetupResultFragment_GeneratedInjector) generatedComponent()).injectMasterCodeSetupResultFragment(UnsafeCasts.<MasterCodeSetupResultFragment>unsafeCast(this)
      );
    }
  }

  @Override
  @CallSuper
  @MainThread
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedActivity = contextWrapper;
    // Fails if an earlier wrapper was made for a different activity than the one now attaching. A
    // first attach, with no wrapper yet, always passes.
    Preconditions.checkState(wrappedActivity == null || FragmentComponentManager.findActivity(wrappedActivity) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContextWrapper();
    inject();
  }

  @Override
  @CallSuper
  public void onAttach(Context context) {
    super.onAttach(context);
    // Runs the same wrapper and injection steps as the Activity overload. The guards inside each
    // mean only the first pass does any work.
    ensureContextWrapper();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Each inflation request yields an inflater cloned around a new wrapper of the original
    // inflater and this fragment.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's fragment factory wraps the inherited default factory, which stays available as a
    // fallback.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
