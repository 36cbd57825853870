/*
 * Gives ScanBluetoothDevicesFragment its field injection and a context wrapper tied to the
 * fragment's component. On attach, the wrapper is built once and the fields are injected once.
 * getContext and the layout inflater hand out the wrapped context, so inflated views can reach
 * that component. The component manager is created lazily under a lock. The default ViewModel
 * factory is routed through Hilt.
 */
package com.brabefen.luna.alarms.hub_setup.bluetooth_scanning;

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

public abstract class Hilt_ScanBluetoothDevicesFragment extends BaseFragment implements GeneratedComponentManagerHolder {
    /**
     * Created once from the host context and then reused by getContext and inflation for the rest
     * of the fragment's life.
     */
    public ContextWrapper contextWrapper;

    public boolean contextFixDisabled;

    /**
     * Volatile so that the unlocked read in componentManager() sees a fully built manager
     * published by another thread.
     */
    public volatile FragmentComponentManager componentManager;

    public final Object componentManagerLock = new Object();

    /**
     * Both onAttach overloads call inject(), and this flag makes the second call a no-op.
     */
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @CallSuper
    @Override
    public void onAttach(Context context) {
        // In androidx, Fragment.onAttach(Context) itself calls onAttach(Activity) when there is a
        // host activity. The wrapper and injection steps therefore usually run there first, and
        // the repeats below do nothing.
        super.onAttach(context);

        initContextWrapper();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Clones the inflater onto a wrapped context, so views inflated for this fragment see the
        // fragment's wrapper and not the bare activity.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @MainThread
    @CallSuper
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        // A wrapper kept from an earlier attach must belong to this same activity. Otherwise the
        // check fails with this message.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        inject();
    }

    public void inject() {
        if (!injected) {
            // Set before injecting, so re-entry during injection cannot inject a second time.
            injected = true;
            ((ScanBluetoothDevicesFragment_GeneratedInjector) generatedComponent()).injectScanBluetoothDevicesFragment(UnsafeCasts.<ScanBluetoothDevicesFragment>unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // When detached, super.getContext() is null, and null is returned as with a plain
        // fragment. The exception is when the context fix is disabled: then the wrapper kept from
        // the last attach is returned instead.
        if (super.getContext() == null && !contextFixDisabled) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }

    private void initContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Read only once, together with the first wrapper, from the host context.
            contextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final FragmentComponentManager componentManager() {
        // Double-checked locking keeps later calls lock-free. The recheck inside the lock stops
        // two threads from both building a manager.
        if (componentManager == null) {
            synchronized(componentManagerLock) {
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
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory so that ViewModels bound through Hilt are built by the
        // injection graph. Others fall back to the wrapped default.
        return DefaultViewModelFactories.getFragmentFactory(
                this, super.getDefaultViewModelProviderFactory());
    }
}
