/*
 * Builds AlarmDataStoreViewModel for Dagger. get asks the held provider for an AlarmRepository on
 * every call and passes it to newInstance, so each call returns a new view model. The static
 * create and newInstance let callers build the factory or the view model directly.
 */
package com.brabefen.luna.alarms;

import com.brabefen.luna.alarms.data.AlarmRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AlarmDataStoreViewModel_Factory implements Factory<AlarmDataStoreViewModel> {
  public final Provider<AlarmRepository> repositoryProvider;

  public AlarmDataStoreViewModel_Factory(Provider<AlarmRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AlarmDataStoreViewModel get() {
    // Whether successive view models share one repository depends on how repositoryProvider is
    // scoped, since it is asked again on every call.
    return newInstance(repositoryProvider.get());
  }

  public static AlarmDataStoreViewModel_Factory create(
      Provider<AlarmRepository> repositoryProvider) {
    return new AlarmDataStoreViewModel_Factory(repositoryProvider);
  }

  public static AlarmDataStoreViewModel newInstance(AlarmRepository repository) {
    return new AlarmDataStoreViewModel(repository);
  }
}
