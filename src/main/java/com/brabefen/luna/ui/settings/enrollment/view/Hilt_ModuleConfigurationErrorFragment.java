/*
 * Sets up Hilt injection for ModuleConfigurationErrorFragment, which inject casts this object to.
 * Attaching wraps the host context, creates a single FragmentComponentManager on demand, and
 * injects through ModuleConfigurationErrorFragment_GeneratedInjector once per instance. getContext
 * and onGetLayoutInflater expose the wrapped context, and the default ViewModel factory is passed
 * through Hilt's fragment factory.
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

public abstract class Hilt_ModuleConfigurationErrorFragment extends BaseFragment implements GeneratedComponentManagerHolder {
  /**
   * Created by contextCheck on first attach and returned by getContext from then on.
   */
  public ContextWrapper contextWrapper;

  public boolean getContextFixDisabled;

  /**
   * Volatile so that a manager created under the lock is seen fully built by threads that read it
   * without the lock.
   */
  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Flipped before the injector runs, so a second attach call through either overload does not
   * inject again.
   */
  public boolean injected = false;

  /**
   * Returns null while detached, like the base Fragment, unless the fix is disabled. Because the
   * flag is set only when the wrapper is made, the disabled case returns the kept wrapper after
   * the host context is gone.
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
   * Throws with the given message when a wrapper already points at a different activity, meaning
   * this instance was reattached to a new host.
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
   * Also injects; the injected flag makes the second overload a no-op for injection when both are
   * called.
   */
  @CallSuper
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    contextCheck();
    inject();
  }

  /**
   * Clones the inflater with a Hilt context wrapper, so inflated views can reach the fragment's
   * component.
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
   * The first null check avoids locking after creation. The check under the lock keeps two racing
   * threads from each building a manager.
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
   * Casts the component to the injector interface and hands it this object; the component is built
   * on first access through componentManager.
   */
  public void inject() {
        if (!injected) {
          injected = true;
          ((ModuleConfigurationErrorFragment_GeneratedInjector) generatedComponent()).injectModuleConfigurationErrorFragment(UnsafeCasts.<ModuleConfigurationErrorFragment>unsafeCast(this));
        }
      }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(
        this, super.getDefaultViewModelProviderFactory());
  }
}
