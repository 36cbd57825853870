/*
 * Supplies the handing lock setup fragment with its dependencies on attach, using a fragment
 * component manager that is created on first use. The attach callbacks wrap the host context once
 * and then inject. getContext and the layout inflater return that wrapper in place of the raw
 * context. View models are obtained through a factory wrapped around the default one, and
 * reattaching to another activity is rejected by a state check.
 */
package com.brabefen.luna.ui.setup.lock.handing.view;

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

public abstract class Hilt_HandingLockSetupFragment extends BaseFragment implements
    GeneratedComponentManagerHolder {
  /**
   * Built lazily on the first attach or the first getContext call, and reused afterwards.
   */
  public ContextWrapper contextWrapper;

  public boolean contextFixDisabled;

  /**
   * Declared volatile so that a manager assigned under the lock is seen fully built by threads
   * that skip the lock.
   */
  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public Context getContext() {
    // Returns null while unattached, since there is no host context yet to wrap and the flag has
    // not been set.
    if (super.getContext() == null && !contextFixDisabled) {
      return null;
    }
    createContextWrapperIfNeeded();
    return contextWrapper;
  }

  private void createContextWrapperIfNeeded() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public final FragmentComponentManager componentManager() {
    // Double-checked locking: the outer test is the fast path, and the inner test stops a second
    // manager from being created.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  @CallSuper
  @MainThread
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedActivity = contextWrapper;
    // A wrapper from a previous attach must lead back to the same activity, otherwise the state
    // check throws. A null wrapper means this is the first attach.
    Preconditions.checkState(wrappedActivity == null || FragmentComponentManager.findActivity(wrappedActivity) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    createContextWrapperIfNeeded();
    inject();
  }

  @CallSuper
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    createContextWrapperIfNeeded();
    // Making the wrapper before injecting means the component can rely on this fragment's wrapped
    // context. A repeated attach leaves both the wrapper and the injection unchanged.
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The clone uses a wrapper context so views inflated for this fragment get the fragment's
    // wrapped context.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  public boolean injected = false;

  public void inject() {
    // Once set, the flag turns later calls into no-ops, so the injector runs at most once.
    if (!injected) {
      injected = true;
      ((HandingLockSetupFragment_GeneratedInjector) this.generatedComponent()).injectHandingLockSetupFragment(UnsafeCasts.<HandingLockSetupFragment>unsafeCast(this));
    }
  }
}
