/*
 * Dagger factory that supplies RemoteTaskManager from JobsModule's static provider. Being
 * stateless, it is shared through a holder class loaded on the first create() call.
 */
package com.brabefen.luna.dagger;

import com.brabefen.luna.jobs.RemoteTaskManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class JobsModule_ProvidesRemoteTaskManagerFactory implements Factory<RemoteTaskManager> {
  @Override
  public RemoteTaskManager get() {
    // Does no caching itself; the Singleton scope is only annotated, so every call reaches the
    // module.
    return providesRemoteTaskManager();
  }

  public static JobsModule_ProvidesRemoteTaskManagerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RemoteTaskManager providesRemoteTaskManager() {
    // Throws NullPointerException if the module returns null for the manager.
    return Preconditions.checkNotNullFromProvides(JobsModule.providesRemoteTaskManager());
  }

  public static final class InstanceHolder {
    public static final JobsModule_ProvidesRemoteTaskManagerFactory INSTANCE = new JobsModule_ProvidesRemoteTaskManagerFactory();
  }
}
