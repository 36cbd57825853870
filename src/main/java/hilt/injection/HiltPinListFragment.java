/*
 * Base fragment that wires Hilt injection into PinListFragment. On attach it wraps the host
 * context, then calls inject(), which casts the generated component of a lazily created
 * FragmentComponentManager to PinListFragment_GeneratedInjector and injects this instance once.
 * getContext() and the layout inflater both expose the wrapped context. The default view-model
 * factory is replaced by Hilt's fragment factory, which wraps the superclass one.
 */
package hilt.injection;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

import com.brabefen.luna.ui.BaseFragment;
import com.brabefen.luna.ui.settings.entrycode.PinListFragment;
import com.brabefen.luna.ui.settings.entrycode.PinListFragment_GeneratedInjector;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltPinListFragment extends BaseFragment implements GeneratedComponentManagerHolder {
  /**
   * Built once by ensureContextWrapper and never cleared, so it stays tied to the first host
   * activity.
   */
  public ContextWrapper contextWrapper;

  /**
   * Captured when the wrapper is built. When false, getContext() returns null while the fragment
   * has no host context.
   */
  public boolean contextFixDisabled;

  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  /**
   * Only the first call builds the wrapper and reads the flag; later calls leave both unchanged.
   */
  private void ensureContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // For example, on a detached fragment super.getContext() is null. With the flag false the
    // result is null; with it true the stored wrapper is returned.
    if (super.getContext() == null && !contextFixDisabled) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper;
  }

  @Override
  public final Object generatedComponent() {
    // componentManager() creates the manager on first use, so this call may also build it.
    return componentManager().generatedComponent();
  }

  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public final FragmentComponentManager componentManager() {
    // The unlocked check avoids locking once the manager exists; the locked check stops racing
    // threads from each creating a manager.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's factory is built around the superclass factory, so view models Hilt does not supply
    // still come from the default.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    // Set before the injector call; since both onAttach overloads call inject(), this keeps
    // injection to one run.
    if (!injected) {
      injected = true;
      ((PinListFragment_GeneratedInjector) generatedComponent()).injectPinListFragment(UnsafeCasts.<PinListFragment>unsafeCast(this));
    }
  }

  @CallSuper
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The wrapper exists before injection, so anything reading getContext() during inject() gets
    // the wrapped context.
    ensureContextWrapper();
    inject();
  }

  @MainThread
  @CallSuper
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = contextWrapper;
    // Passes when no wrapper exists yet or the wrapper's activity is this activity; a second
    // attach to another activity fails with the message instead of reusing a stale wrapper.
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContextWrapper();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Cloning the inflater with a Hilt context wrapper means inflated views get that context
    // rather than the plain one.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }
}
