/*
 * Supplies the CoroutineDispatcher from AlarmModule.provideDispatcher, which takes no inputs. With
 * no providers to hold, one shared factory object is enough, so create() always returns
 * InstanceHolder.INSTANCE.
 */
package com.brabefen.luna.alarms.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class AlarmModule_ProvideDispatcherFactory implements Factory<CoroutineDispatcher> {
  @Override
  public CoroutineDispatcher get() {
    // Reaches the module method again on each call; no dispatcher is cached here.
    return provideDispatcher();
  }

  public static AlarmModule_ProvideDispatcherFactory create() {
    return InstanceHolder.getInstance();
  }

  public static CoroutineDispatcher provideDispatcher() {
    return Preconditions.checkNotNullFromProvides(AlarmModule.provideDispatcher());
  }

  /**
   * The nested holder class defers building INSTANCE until create() first touches it. The JVM's
   * class initialization then builds it exactly once, even under concurrent first use.
   */
  public static final class InstanceHolder {
    public static final AlarmModule_ProvideDispatcherFactory INSTANCE = new AlarmModule_ProvideDispatcherFactory();

    public static AlarmModule_ProvideDispatcherFactory getInstance() {
      return INSTANCE;
    }
  }
}
