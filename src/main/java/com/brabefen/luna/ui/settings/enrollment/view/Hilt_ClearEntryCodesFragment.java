/*
 * Sets up Hilt injection for ClearEntryCodesFragment, to which inject casts this object. On attach
 * it wraps the host context, lazily creates a single FragmentComponentManager, and injects through
 * ClearEntryCodesFragment_GeneratedInjector once per instance. getContext and the layout inflater
 * hand out wrapped contexts, and the default ViewModel factory is routed through Hilt's fragment
 * factory.
 */
package com.brabefen.luna.ui.settings.enrollment.view;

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

public abstract class Hilt_ClearEntryCodesFragment extends BaseFragment implements GeneratedComponentManagerHolder {
  /**
   * Built once by contextCheck from the host context, then reused by getContext.
   */
  public ContextWrapper contextWrapper;

  public boolean getContextFixDisabled;

  /**
   * Volatile so that the double-checked creation in componentManager publishes a fully constructed
   * manager to other threads.
   */
  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Set before the injector call, so a repeated onAttach from either overload skips injection.
   */
  public boolean injected = false;

  /**
   * Returns null before attach, as the base Fragment does, unless the fix flag is disabled. The
   * flag is set only together with the wrapper, so a disabled fix returns the cached wrapper even
   * after the host context is gone.
   */
  @Override
  public Context getContext() {
    if (super.getContext() == null && !getContextFixDisabled) {
      return null;
    }
    contextCheck();
    return contextWrapper;
  }

  private void contextCheck() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      getContextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  /**
   * Fails with the given message if a wrapper already exists for a different activity, as happens
   * when one instance is attached to a new host.
   */
  @CallSuper
  @MainThread
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    ContextWrapper wrapper = contextWrapper;
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

    contextCheck();
    inject();
  }

  /**
   * Injection also runs here; the injected flag keeps it to one run when both overloads fire.
   */
  @CallSuper
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    contextCheck();
    inject();
  }

  /**
   * Clones the inflater with a wrapper around it, so views inflated by this fragment receive a
   * context tied to the fragment's component.
   */
  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater baseInflater = super.onGetLayoutInflater(savedInstanceState);
    return baseInflater.cloneInContext(FragmentComponentManager.createContextWrapper(baseInflater, this));
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
      }

  /**
   * The outer unlocked read skips the lock once the manager exists. The second check inside the
   * lock stops two threads from each creating one.
   */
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

  /**
   * generatedComponent creates the manager on first use; its component is cast to the injector
   * interface installed in FragmentComponent.
   */
  public void inject() {
        if (!injected) {
          injected = true;
          ((ClearEntryCodesFragment_GeneratedInjector) generatedComponent()).injectClearEntryCodesFragment(UnsafeCasts.<ClearEntryCodesFragment>unsafeCast(this));
        }
      }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(
        this, super.getDefaultViewModelProviderFactory());
  }
}
