/*
 * Hilt injection base for the lock information dialog. Each onAttach overload wraps the host
 * context with a FragmentComponentManager wrapper, then injects the LockInformationDialogFragment
 * through the component cast to its injector. getContext() and onGetLayoutInflater() hand out that
 * wrapper instead of the raw context, so lookups from the fragment and from its inflated views
 * reach the fragment's component. The component manager is built lazily with double-checked
 * locking and reused from then on.
 */
package app.injection;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

import com.brabefen.luna.ui.BaseDialogFragment;
import com.brabefen.luna.ui.settings.lock.LockInformationDialogFragment;
import com.brabefen.luna.ui.settings.lock.LockInformationDialogFragment_GeneratedInjector;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * A generated base class to be used as a superclass for fragments to enable Hilt injection in them.
 */
public abstract class LockInformationBaseDialogFragment extends BaseDialogFragment implements GeneratedComponentManagerHolder {
  /** The ContextWrapper for this Fragment. */
  public ContextWrapper contextWrapper;

  /** Whether the FragmentGetContextFix is disabled. */
  public boolean contextFixDisabled;

  /**
   * Assigned only inside componentManager()'s lock. Being volatile lets the unlocked fast-path
   * read see a finished object.
   */
  public volatile FragmentComponentManager componentManagerInstance;

  public final Object componentManagerLock = new Object();

  /** Whether this Fragment is injected. */
  public boolean injected = false;

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  private void ensureContextWrapper() {
    // The wrapper and the fix flag are computed once, on first need, from the attached context.
    // Later calls keep them unchanged.
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(
        super.getContext(), this);
      contextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(
        super.getContext());
    }
  }

  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public Context getContext() {
    // When the fragment is detached and the fix is enabled, this returns null like a plain
    // fragment would. With the fix disabled, it returns the cached wrapper even while detached.
    if (super.getContext() == null && !contextFixDisabled) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    if (!injected) {
      // The flag is set first because both onAttach overloads call inject(). Whichever runs second
      // injects nothing.
      injected = true;
      ((LockInformationDialogFragment_GeneratedInjector) generatedComponent()).injectLockInformationDialogFragment(UnsafeCasts.<LockInformationDialogFragment>unsafeCast(this));
    }
  }

  @Override
  @CallSuper
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureContextWrapper();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Cloning the inflater into a wrapper gives views inflated by this fragment a context tied to
    // the fragment rather than only to the activity.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  // Generated Component holder

  @Override
  public final FragmentComponentManager componentManager() {
    if (componentManagerInstance == null) {
      synchronized (componentManagerLock) {
        // Rechecked under the lock, so concurrent first calls still produce a single manager.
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
    ContextWrapper contextWrapper = this.contextWrapper;
    // A wrapper kept from an earlier attach must belong to this same activity. Attaching to a
    // different activity fails the check instead of silently reusing a wrapper of the old one.
    Preconditions.checkState(
        contextWrapper == null
            || FragmentComponentManager.findActivity(contextWrapper) == activity,
        "onAttach called multiple times with different Context! "
            + "Hilt Fragments should not be retained.");
    ensureContextWrapper();
    inject();
  }
}
