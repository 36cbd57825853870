/*
 * Supplies ActivityFeedRepository instances from RepositoryModule.providesActivityFeedRepository,
 * which takes no arguments. The factory therefore holds no state, and one shared instance serves
 * every caller.
 */
package com.brabefen.luna.dagger;

import com.brabefen.luna.ui.main.house.activityFeed.ActivityFeedRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class RepositoryModule_ProvidesActivityFeedRepositoryFactory implements Factory<ActivityFeedRepository> {
  @Override
  public ActivityFeedRepository get() {
    return providesActivityFeedRepository();
  }

  /**
   * Returns the single shared instance instead of allocating a new factory on each call.
   */
  public static RepositoryModule_ProvidesActivityFeedRepositoryFactory create() {
    return InstanceHolder.getInstance();
  }

  public static ActivityFeedRepository providesActivityFeedRepository() {
    return Preconditions.checkNotNullFromProvides(RepositoryModule.providesActivityFeedRepository());
  }

  /**
   * Holder class idiom: INSTANCE is built when InstanceHolder is first initialized, which the JVM
   * does once, on the first create() call.
   */
  public static final class InstanceHolder {
    public static final RepositoryModule_ProvidesActivityFeedRepositoryFactory INSTANCE = new RepositoryModule_ProvidesActivityFeedRepositoryFactory();

    public static RepositoryModule_ProvidesActivityFeedRepositoryFactory getInstance() {
      return INSTANCE;
    }
  }
}
