/*
 * Gives the fragment a context wrapper tied to its Hilt component and injects it into
 * WorksWithPartnerV2Fragment_GeneratedInjector on attach. Each onAttach overload runs
 * initContextWrapper and then inject. Both are guarded, by a null check and by the injected flag,
 * so whichever runs second does nothing. Contexts from getContext and onGetLayoutInflater are
 * wrapped, and the component manager is created lazily under a lock on first use.
 */
package com.brabefen.luna.ui.setup.brabeFenAccessV2;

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

public abstract class Hilt_WorksWithPartnerV2Fragment extends BaseFragment implements
        GeneratedComponentManagerHolder {
  /**
   * Built once from the base context on first attach. It also records which activity the fragment
   * was attached to, which onAttach(Activity) checks.
   */
  public ContextWrapper contextWrapper;

  public boolean contextFixDisabled;

  public volatile FragmentComponentManager componentManager;

  public final Object lock = new Object();

  public boolean injected = false;

  /**
   * Only the first call builds anything, so a later change of base context leaves the first
   * wrapper in place.
   */
  private void initContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), /*fragment=*/ this);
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
  public Context getContext() {
    // Example: before attach the base is null and the flag is false, so null is returned. After a
    // detach with the fix disabled, the earlier wrapper is still returned.
    if (super.getContext() == null && !contextFixDisabled) {
      return null;
    }
    initContextWrapper();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    if (!injected) {
      injected = true;
      ((WorksWithPartnerV2Fragment_GeneratedInjector) this.generatedComponent()).injectWorksWithPartnerV2Fragment(UnsafeCasts.<WorksWithPartnerV2Fragment>unsafeCast(this));
    }
  }

  @CallSuper
  @Override
  public void onAttach(Context context) {
    // super.onAttach comes first so that super.getContext() is non-null when the wrapper is built.
    super.onAttach(context);
    initContextWrapper();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The clone's context wraps the inflater, so views inflated through it can reach this
    // fragment's component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, /*fragment=*/ this));
  }

  @Override
  public final FragmentComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (lock) {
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
    ContextWrapper wrapper = contextWrapper;
    // Reattaching with a wrapper whose activity differs from this one fails the state check rather
    // than reusing the old wrapper.
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContextWrapper();
    inject();
  }
}
