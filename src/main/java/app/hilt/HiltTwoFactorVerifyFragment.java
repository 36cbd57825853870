/*
 * Base for the two-factor verification fragment that attaches it to Hilt: attaching creates a
 * context wrapper bound to the fragment's component and injects the fragment a single time. Its
 * component manager is built lazily with double-checked locking. The overridden getContext and
 * onGetLayoutInflater both supply wrapped contexts, so lookups and inflated views reach that
 * component. Retaining the fragment across a new host activity is rejected in onAttach(Activity).
 */
package app.hilt;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

import com.brabefen.luna.ui.BaseFragment;
import com.brabefen.luna.ui.firstRun.signUpFlow.TwoFactorVerifyFragment;
import com.brabefen.luna.ui.firstRun.signUpFlow.TwoFactorVerifyFragment_GeneratedInjector;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltTwoFactorVerifyFragment extends BaseFragment implements GeneratedComponentManagerHolder {
    public ContextWrapper contextWrapper;
    /**
     * Volatile, so a thread that skips the lock still sees a fully created manager once another
     * thread has set it.
     */
    public volatile FragmentComponentManager fragmentComponentManager;
    public boolean fragmentGetContextFixDisabled;
    /**
     * Set before injecting; onAttach(Context) reaches onAttach(Activity) through super when an
     * activity hosts the fragment, so inject runs twice per attach and only the first call does
     * work.
     */
    public boolean injected = false;
    public final Object lock = new Object();

    public void inject() {
        if (!this.injected) {
            this.injected = true;
            ((TwoFactorVerifyFragment_GeneratedInjector) generatedComponent()).injectTwoFactorVerifyFragment((TwoFactorVerifyFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    @MainThread
    @CallSuper
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper2 = this.contextWrapper;
        // Passes when no wrapper exists yet or the existing one wraps this activity; any other
        // host fails the state check.
        Preconditions.checkState(contextWrapper2 == null || FragmentComponentManager.findActivity(contextWrapper2) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        inject();
    }

    @Override
    @CallSuper
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        inject();
    }

    private void ensureContextWrapper() {
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Captured together with the wrapper, so the flag reflects the first host context and
            // does not change afterward.
            this.fragmentGetContextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // A detached fragment answers null like a plain fragment, unless the fix is disabled, in
        // which case the cached wrapper is still returned.
        if (super.getContext() == null && !this.fragmentGetContextFixDisabled) {
            return null;
        }
        ensureContextWrapper();
        return this.contextWrapper;
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's factory builds injectable ViewModels from this fragment's component and defers
        // all others to the default factory.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final FragmentComponentManager componentManager() {
        if (this.fragmentComponentManager == null) {
            synchronized (this.lock) {
                if (this.fragmentComponentManager == null) {
                    this.fragmentComponentManager = createComponentManager();
                }
            }
        }
        return this.fragmentComponentManager;
    }

    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }
}
