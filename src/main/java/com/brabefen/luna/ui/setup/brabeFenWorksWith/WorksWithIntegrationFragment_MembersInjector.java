/*
 * Sets the brandedUrlCreator field of a WorksWithIntegrationFragment from a Provider. create or
 * the constructor stores the provider, and injectMembers fetches a value and passes it to the
 * static injectBrandedUrlCreator.
 */
package com.brabefen.luna.ui.setup.brabeFenWorksWith;

import com.brabefen.luna.network.http.BrandedUrlCreator;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class WorksWithIntegrationFragment_MembersInjector implements MembersInjector<WorksWithIntegrationFragment> {
  public final Provider<BrandedUrlCreator> brandedUrlCreatorProvider;

  public WorksWithIntegrationFragment_MembersInjector(
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider) {
    this.brandedUrlCreatorProvider = brandedUrlCreatorProvider;
  }

  public static MembersInjector<WorksWithIntegrationFragment> create(
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider) {
    return new WorksWithIntegrationFragment_MembersInjector(brandedUrlCreatorProvider);
  }

  @Override
  public void injectMembers(WorksWithIntegrationFragment instance) {
    // get runs on every injection. Whether it returns a new object or a shared one depends on how
    // the binding is scoped.
    injectBrandedUrlCreator(instance, brandedUrlCreatorProvider.get());
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.setup.brabeFenWorksWith.WorksWithIntegrationFragment.brandedUrlCreator")
  public static void injectBrandedUrlCreator(WorksWithIntegrationFragment instance,
      BrandedUrlCreator brandedUrlCreator) {
    // Writes the public field directly, so injectMembers must run before the fragment reads it.
    instance.brandedUrlCreator = brandedUrlCreator;
  }
}
