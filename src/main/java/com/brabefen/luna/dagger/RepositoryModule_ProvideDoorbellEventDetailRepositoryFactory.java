/*
 * Supplies DoorbellEventDetailRepository from three providers: the Application, a local data
 * source and a remote data source. The component hands these providers to create(). get() reads
 * them in that order and passes the values to
 * RepositoryModule.provideDoorbellEventDetailRepository, whose result must not be null. The
 * factory stores only the providers, and the Singleton scope metadata leaves caching of the built
 * repository to the component.
 */
package com.brabefen.luna.dagger;

import android.app.Application;

import com.brabefen.luna.ui.main.house.activitylog.doorbelleventdetail.DoorbellEventDetailLocalDataSource;
import com.brabefen.luna.ui.main.house.activitylog.doorbelleventdetail.DoorbellEventDetailRemoteDataSource;
import com.brabefen.luna.ui.main.house.activitylog.doorbelleventdetail.DoorbellEventDetailRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RepositoryModule_ProvideDoorbellEventDetailRepositoryFactory implements Factory<DoorbellEventDetailRepository> {
  // The providers are read on every get(), so resolving the Application and both data sources
  // waits until a repository is requested.
  public final Provider<Application> applicationProvider;

  public final Provider<DoorbellEventDetailLocalDataSource> localDataSourceProvider;

  public final Provider<DoorbellEventDetailRemoteDataSource> remoteDataSourceProvider;

  public RepositoryModule_ProvideDoorbellEventDetailRepositoryFactory(
      Provider<Application> applicationProvider,
      Provider<DoorbellEventDetailLocalDataSource> localDataSourceProvider,
      Provider<DoorbellEventDetailRemoteDataSource> remoteDataSourceProvider) {
    this.applicationProvider = applicationProvider;
    this.localDataSourceProvider = localDataSourceProvider;
    this.remoteDataSourceProvider = remoteDataSourceProvider;
  }

  // Nothing is cached here: each call resolves all three providers and builds a new repository.
  // Sharing one instance depends on the component applying the Singleton scope.
  @Override
  public DoorbellEventDetailRepository get() {
    return provideDoorbellEventDetailRepository(applicationProvider.get(), localDataSourceProvider.get(), remoteDataSourceProvider.get());
  }

  public static RepositoryModule_ProvideDoorbellEventDetailRepositoryFactory create(
      Provider<Application> applicationProvider,
      Provider<DoorbellEventDetailLocalDataSource> localDataSourceProvider,
      Provider<DoorbellEventDetailRemoteDataSource> remoteDataSourceProvider) {
    return new RepositoryModule_ProvideDoorbellEventDetailRepositoryFactory(applicationProvider, localDataSourceProvider, remoteDataSourceProvider);
  }

  // Builds the repository from three values that are already resolved, without needing a factory
  // instance. A null from the module method throws NullPointerException.
  public static DoorbellEventDetailRepository provideDoorbellEventDetailRepository(
      Application application, DoorbellEventDetailLocalDataSource localDataSource,
      DoorbellEventDetailRemoteDataSource remoteDataSource) {
    return Preconditions.checkNotNullFromProvides(RepositoryModule.provideDoorbellEventDetailRepository(application, localDataSource, remoteDataSource));
  }
}
