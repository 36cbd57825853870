/*
 * Adapts LockFactoryResetViewModel_Factory to the LockFactoryResetViewModelFactory interface.
 * Callers supply the String argument at creation time, and the wrapped factory's providers supply
 * the other dependencies.
 */
package com.brabefen.luna.ui.settings.reset;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class LockFactoryResetViewModelFactory_Impl implements LockFactoryResetViewModelFactory {
    public final LockFactoryResetViewModel_Factory delegateFactory;

    public LockFactoryResetViewModelFactory_Impl(LockFactoryResetViewModel_Factory lockFactoryResetViewModel_Factory) {
        this.delegateFactory = lockFactoryResetViewModel_Factory;
    }

    /**
     * Both static creators wrap one new instance in an InstanceFactory, so every get() on the
     * returned provider yields that same adapter.
     */
    public static javax.inject.Provider<LockFactoryResetViewModelFactory> create(LockFactoryResetViewModel_Factory lockFactoryResetViewModel_Factory) {
        return InstanceFactory.create(new LockFactoryResetViewModelFactory_Impl(lockFactoryResetViewModel_Factory));
    }

    public static Provider<LockFactoryResetViewModelFactory> createFactoryProvider(LockFactoryResetViewModel_Factory lockFactoryResetViewModel_Factory) {
        return InstanceFactory.create(new LockFactoryResetViewModelFactory_Impl(lockFactoryResetViewModel_Factory));
    }

    @Override
    public LockFactoryResetViewModel create(String str) {
        return this.delegateFactory.get(str);
    }
}
