/*
 * Dagger factory for the CoroutineDispatcher qualified as IODispatcher. Without that qualifier it
 * would clash with the other dispatcher bindings of the same type.
 */
package com.brabefen.luna.dagger;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class CoroutineModule_ProvideIODispatcherFactory implements Factory<CoroutineDispatcher> {
  @Override
  public CoroutineDispatcher get() {
    // No scope is recorded, so every call goes back to the module.
    return provideIODispatcher();
  }

  public static CoroutineModule_ProvideIODispatcherFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineDispatcher provideIODispatcher() {
    // checkNotNullFromProvides rejects a null dispatcher with NullPointerException.
    return Preconditions.checkNotNullFromProvides(CoroutineModule.provideIODispatcher());
  }

  public static final class InstanceHolder {
    public static final CoroutineModule_ProvideIODispatcherFactory INSTANCE = new CoroutineModule_ProvideIODispatcherFactory();
  }
}
