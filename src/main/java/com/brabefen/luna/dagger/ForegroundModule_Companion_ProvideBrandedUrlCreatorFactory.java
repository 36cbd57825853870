/*
 * Dagger factory that supplies BrandedUrlCreator from ForegroundModule's companion object. It is
 * stateless, so one holder instance is shared by every create() call.
 */
package com.brabefen.luna.dagger;

import com.brabefen.luna.network.http.BrandedUrlCreator;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("dagger.hilt.android.scopes.ActivityRetainedScoped")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ForegroundModule_Companion_ProvideBrandedUrlCreatorFactory implements Factory<BrandedUrlCreator> {
  @Override
  public BrandedUrlCreator get() {
    // Caches nothing; ActivityRetainedScoped above is only metadata, so each call here invokes the
    // companion method again.
    return provideBrandedUrlCreator();
  }

  public static ForegroundModule_Companion_ProvideBrandedUrlCreatorFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BrandedUrlCreator provideBrandedUrlCreator() {
    // A null BrandedUrlCreator from the module raises NullPointerException rather than being
    // returned.
    return Preconditions.checkNotNullFromProvides(ForegroundModule.Companion.provideBrandedUrlCreator());
  }

  public static final class InstanceHolder {
    public static final ForegroundModule_Companion_ProvideBrandedUrlCreatorFactory INSTANCE = new ForegroundModule_Companion_ProvideBrandedUrlCreatorFactory();
  }
}
