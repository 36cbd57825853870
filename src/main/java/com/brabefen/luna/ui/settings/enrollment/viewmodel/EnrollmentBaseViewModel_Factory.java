/*
 * Builds EnrollmentBaseViewModel instances from three per-call arguments and three providers: a
 * LockRepository, a coroutine dispatcher and a BrandedUrlCreator. get draws a value from each
 * provider on every call and hands all six to newInstance. The constructor's order differs from
 * get's: source and value come first, then the three dependencies, and the flag comes last.
 */
package com.brabefen.luna.ui.settings.enrollment.viewmodel;

import com.brabefen.luna.network.http.BrandedUrlCreator;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.ui.settings.enrollment.view.ModuleEnrollmentActivity;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class EnrollmentBaseViewModel_Factory {
  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<BrandedUrlCreator> brandedUrlCreatorProvider;

  public EnrollmentBaseViewModel_Factory(Provider<LockRepository> lockRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider) {
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.brandedUrlCreatorProvider = brandedUrlCreatorProvider;
  }

  public EnrollmentBaseViewModel get(ModuleEnrollmentActivity.Companion.Source source, String value,
      boolean flag) {
    // For example, get(source, "x", true) calls the constructor with source, "x", the repository,
    // the dispatcher, the URL creator and true, so the flag moves from third place in get to last
    // place in the constructor.
    return newInstance(source, value, lockRepositoryProvider.get(), dispatcherProvider.get(), brandedUrlCreatorProvider.get(), flag);
  }

  public static EnrollmentBaseViewModel_Factory create(
      Provider<LockRepository> lockRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider) {
    // Only stores the three providers without reading them, so none is asked for a value until get
    // runs.
    return new EnrollmentBaseViewModel_Factory(lockRepositoryProvider, dispatcherProvider, brandedUrlCreatorProvider);
  }

  public static EnrollmentBaseViewModel newInstance(ModuleEnrollmentActivity.Companion.Source source,
      String value, LockRepository lockRepository, CoroutineDispatcher dispatcher,
      BrandedUrlCreator brandedUrlCreator, boolean flag) {
    return new EnrollmentBaseViewModel(source, value, lockRepository, dispatcher, brandedUrlCreator, flag);
  }
}
