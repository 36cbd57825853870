/*
 * Prepares a BaseFragment subclass for Hilt injection. When attached, it wraps the host context in
 * a fragment-component wrapper and then injects once through the
 * MotionSensorSensitivityFragment_GeneratedInjector entry point. A lazily built
 * FragmentComponentManager backs generatedComponent, which inject casts to that entry point.
 * getContext and onGetLayoutInflater hand out wrapped contexts so callers and inflated views reach
 * the fragment component.
 */
package com.brabefen.luna.alarms.deviceSettings;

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

public abstract class Hilt_MotionSensorSensitivityFragment extends BaseFragment
    implements GeneratedComponentManagerHolder {
  /**
   * Null until ensureContextWrapper first runs after attach, then reused for the life of this
   * instance.
   */
  public ContextWrapper componentContext;

  public boolean contextFixDisabled;

  public volatile FragmentComponentManager componentManagerInstance;

  public final Object componentManagerLock = new Object();

  /**
   * Set before the injector call, so whichever onAttach overload runs second finds it true and
   * skips injection.
   */
  public boolean injected = false;

  /**
   * Both reads of super.getContext() need a host, which is why each onAttach calls this only after
   * its super call.
   */
  private void ensureContextWrapper() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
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
    // The flag is false until a wrapper exists, so an unattached fragment gets null; once the flag
    // is true, a fragment without a host still gets the earlier wrapper.
    if (super.getContext() == null && !contextFixDisabled) {
      return null;
    }
    ensureContextWrapper();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    if (!injected) {
      injected = true;
      ((MotionSensorSensitivityFragment_GeneratedInjector) generatedComponent()).injectMotionSensorSensitivityFragment(UnsafeCasts.<MotionSensorSensitivityFragment>unsafeCast(this));
    }
  }

  @CallSuper
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureContextWrapper();
    inject();
  }

  /**
   * Clones the inflater so that it uses a Hilt fragment context wrapper.
   */
  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final FragmentComponentManager componentManager() {
    // Double-checked locking: the volatile read skips the lock once the manager is built, and the
    // inner check keeps two threads from each creating one.
    if (componentManagerInstance == null) {
      synchronized (componentManagerLock) {
        if (componentManagerInstance == null) {
          componentManagerInstance = createComponentManager();
        }
      }
    }
    return componentManagerInstance;
  }

  @CallSuper
  @MainThread
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = componentContext;
    // An existing wrapper means an earlier attach, and the check throws if the activity behind it
    // differs from the one now attaching.
    Preconditions.checkState(wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContextWrapper();
    inject();
  }
}
