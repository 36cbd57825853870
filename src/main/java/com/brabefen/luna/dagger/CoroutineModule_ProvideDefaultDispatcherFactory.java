/*
 * Dagger factory for the CoroutineDispatcher qualified as DefaultDispatcher. The qualifier keeps
 * it apart from the IO and Main dispatcher bindings of the same type.
 */
package com.brabefen.luna.dagger;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.DefaultDispatcher")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class CoroutineModule_ProvideDefaultDispatcherFactory implements Factory<CoroutineDispatcher> {
  @Override
  public CoroutineDispatcher get() {
    // No scope is recorded, so each call asks the module again.
    return provideDefaultDispatcher();
  }

  public static CoroutineModule_ProvideDefaultDispatcherFactory create() {
    // Always returns the one holder instance, since the factory has no state.
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineDispatcher provideDefaultDispatcher() {
    // A null dispatcher from the module raises NullPointerException.
    return Preconditions.checkNotNullFromProvides(CoroutineModule.provideDefaultDispatcher());
  }

  public static final class InstanceHolder {
    public static final CoroutineModule_ProvideDefaultDispatcherFactory INSTANCE = new CoroutineModule_ProvideDefaultDispatcherFactory();
  }
}
