/*
 * Dagger factory that supplies LocalTaskManager from JobsModule's static provider. It has no
 * fields, so create() always returns the shared holder instance.
 */
package com.brabefen.luna.dagger;

import com.brabefen.luna.jobs.LocalTaskManager;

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
public final class JobsModule_ProvidesLocalTaskManagerFactory implements Factory<LocalTaskManager> {
  @Override
  public LocalTaskManager get() {
    // Each call invokes the module again; the Singleton scope is recorded only as metadata.
    return providesLocalTaskManager();
  }

  public static JobsModule_ProvidesLocalTaskManagerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static LocalTaskManager providesLocalTaskManager() {
    // A null result from the module makes checkNotNullFromProvides throw NullPointerException.
    return Preconditions.checkNotNullFromProvides(JobsModule.providesLocalTaskManager());
  }

  public static final class InstanceHolder {
    public static final JobsModule_ProvidesLocalTaskManagerFactory INSTANCE = new JobsModule_ProvidesLocalTaskManagerFactory();
  }
}
