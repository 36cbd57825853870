/*
 * Lets DeviceManagerFragment take part in Hilt injection. The class creates a
 * FragmentComponentManager lazily and wraps the host context so that lookups go through the
 * fragment's component. Both onAttach overloads build that wrapper before calling inject. The
 * injected flag makes sure inject runs only once, even if the fragment is attached again.
 * getContext and onGetLayoutInflater hand out the wrapped context, and the default ViewModel
 * factory is routed through Hilt's fragment factory.
 */
package com.brabefen.luna.ui.main.house;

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

public abstract class Hilt_DeviceManagerFragment extends BaseFragment implements GeneratedComponentManagerHolder {
  public ContextWrapper contextWrapper;

  public boolean getContextFixDisabled;

  /**
   * The volatile field and componentManagerLock together give double-checked lazy creation in
   * componentManager, so threads that call it at the same time all get one manager.
   */
  public volatile FragmentComponentManager fragmentComponentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  /**
   * Runs only while contextWrapper is null, so the first wrapper is kept for the life of the
   * instance; the check in onAttach(Activity) stops a second attach to a different activity from
   * reusing it.
   */
  private void initializeContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      getContextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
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
    if (fragmentComponentManager == null) {
      synchronized (componentManagerLock) {
        if (fragmentComponentManager == null) {
          fragmentComponentManager = createComponentManager();
        }
      }
    }
    return fragmentComponentManager;
  }

  @MainThread
  @CallSuper
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedActivityContext      = contextWrapper;
    // Throws when the fragment is attached again to a different activity, because the cached
    // wrapper would still point at the old one. A first attach, where the wrapper is still null,
    // always passes.
    Preconditions.checkState(wrappedActivityContext == null || FragmentComponentManager.findActivity(wrappedActivityContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeContextWrapper();
    inject();
  }

  @CallSuper
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeContextWrapper();
    inject();
  }

  @Override
  public Context getContext() {
    // While detached this returns null, as a plain Fragment would. If the context fix flag is
    // disabled, it instead falls through and returns the wrapper kept from an earlier attach.
    if (super.getContext() == null && !getContextFixDisabled) {
      return null;
    }
    initializeContextWrapper();
    return contextWrapper;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The inflater is cloned with the wrapped context so that views inflated by this fragment
    // resolve through the fragment's component and not through the bare activity context.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  public void inject() {
    // The flag is set before the injector call, so a re-entrant attach during injection does not
    // inject a second time.
    if (!injected) {
      injected = true;
      ((DeviceManagerFragment_GeneratedInjector) generatedComponent()).injectDeviceManagerFragment(UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
