/*
 * Dagger factory for the CoroutineDispatcher qualified as MainDispatcher. Its qualifier separates
 * it from the Default and IO dispatcher bindings.
 */
package com.brabefen.luna.dagger;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.MainDispatcher")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class CoroutineModule_ProvideMainDispatcherFactory implements Factory<CoroutineDispatcher> {
  @Override
  public CoroutineDispatcher get() {
    // No scope is recorded, so every request calls the module afresh.
    return provideMainDispatcher();
  }

  public static CoroutineModule_ProvideMainDispatcherFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineDispatcher provideMainDispatcher() {
    // Throws NullPointerException if the module yields null rather than a dispatcher.
    return Preconditions.checkNotNullFromProvides(CoroutineModule.provideMainDispatcher());
  }

  public static final class InstanceHolder {
    public static final CoroutineModule_ProvideMainDispatcherFactory INSTANCE = new CoroutineModule_ProvideMainDispatcherFactory();
  }
}
