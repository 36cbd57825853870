/*
 * Attaches a fragment to Hilt's fragment component. Each onAttach first wraps the host context,
 * keeping one wrapper for the instance's life, then injects fields exactly once through a
 * component manager created lazily with double-checked locking. A check stops the fragment from
 * being reattached to another activity. Context, layout inflater and default view model factory
 * are all replaced with Hilt-aware versions tied to this fragment.
 */
package com.brabefen.luna.ui.setup.chooseWifi.view;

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

public abstract class Hilt_ChooseWifiOptionFragment extends BaseFragment implements GeneratedComponentManagerHolder {
  public ContextWrapper contextWrapper;

  public boolean contextFixDisabled;

  /**
   * Volatile pairs with the synchronized block so no thread sees a partly built manager.
   */
  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Set before injecting, so any later onAttach on this instance skips injection.
   */
  public boolean injected = false;

  @Override
  public final FragmentComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  private void initContextWrapper() {
    if (contextWrapper == null) {
      // The fix flag is fixed at the same time as the wrapper, from the first non-null context.
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // With contextFixDisabled false (its default), a detached or not yet attached fragment yields
    // null; with it true, a stale wrapper can be returned after detach.
    if (super.getContext() == null && !contextFixDisabled) {
      return null;
    }
    initContextWrapper();
    return contextWrapper;
  }

  @CallSuper
  @Override
  @MainThread
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedActivity = contextWrapper;
    // A null wrapper means first attach; otherwise the wrapper's activity must be this one, as the
    // kept wrapper is not rebuilt for a new host.
    Preconditions.checkState(wrappedActivity == null || FragmentComponentManager.findActivity(wrappedActivity) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContextWrapper();
    inject();
  }

  @CallSuper
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initContextWrapper();
    inject();
  }

  public void inject() {
    if (!injected) {
      injected = true;
      // Works only while the component implements this entry point, installed in
      // FragmentComponent.
      ChooseWifiOptionFragment_GeneratedInjector injector = ((ChooseWifiOptionFragment_GeneratedInjector) generatedComponent());
      // Relies on ChooseWifiOptionFragment being the subclass that extends this base.
      ChooseWifiOptionFragment chooseWifiOptionFragment = UnsafeCasts.unsafeCast(this);
      injector.injectChooseWifiOptionFragment(chooseWifiOptionFragment);
    }
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated from this inflater see a context that also carries this fragment.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // View models known to Hilt come from its factory; others use the default one passed in.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
