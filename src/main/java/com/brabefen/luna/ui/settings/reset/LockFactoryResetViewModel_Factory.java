/*
 * Builds a LockFactoryResetViewModel from a caller-supplied String plus six dependencies that are
 * held as providers. The constructor only stores the providers, and nothing is resolved until
 * get(String). get(String) asks each provider for a value and passes all seven values to
 * newInstance. The dispatcher provider carries the IODispatcher qualifier recorded in the class
 * metadata.
 */
package com.brabefen.luna.ui.settings.reset;

import android.app.Application;

import com.brabefen.luna.repository.CheckUserRegionRepository;
import com.brabefen.luna.repository.HouseRepository;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.settings.subscriptions.SubscriptionRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
public final class LockFactoryResetViewModel_Factory {
    public final Provider<Application> applicationProvider;
    public final Provider<CheckUserRegionRepository> checkUserRegionRepositoryProvider;
    public final Provider<HouseRepository> houseRepositoryProvider;
    public final Provider<CoroutineDispatcher> ioDispatcherProvider;
    public final Provider<LockRepository> lockRepositoryProvider;
    public final Provider<SubscriptionRepository> subscriptionRepositoryProvider;

    /**
     * Parameter order is house, lock, region check, subscription, dispatcher, application, and
     * create must pass them in the same order; all six types differ, so a swap fails to compile.
     */
    public LockFactoryResetViewModel_Factory(Provider<HouseRepository> provider, Provider<LockRepository> provider2, Provider<CheckUserRegionRepository> provider3, Provider<SubscriptionRepository> provider4, Provider<CoroutineDispatcher> provider5, Provider<Application> provider6) {
        this.houseRepositoryProvider = provider;
        this.lockRepositoryProvider = provider2;
        this.checkUserRegionRepositoryProvider = provider3;
        this.subscriptionRepositoryProvider = provider4;
        this.ioDispatcherProvider = provider5;
        this.applicationProvider = provider6;
    }

    public static LockFactoryResetViewModel_Factory create(Provider<HouseRepository> provider, Provider<LockRepository> provider2, Provider<CheckUserRegionRepository> provider3, Provider<SubscriptionRepository> provider4, Provider<CoroutineDispatcher> provider5, Provider<Application> provider6) {
        return new LockFactoryResetViewModel_Factory(provider, provider2, provider3, provider4, provider5, provider6);
    }

    /**
     * Calls the constructor directly with the String first and touches no provider; get is the
     * path that resolves providers.
     */
    public static LockFactoryResetViewModel newInstance(String str, HouseRepository houseRepository, LockRepository lockRepository, CheckUserRegionRepository checkUserRegionRepository, SubscriptionRepository subscriptionRepository, CoroutineDispatcher coroutineDispatcher, Application application) {
        return new LockFactoryResetViewModel(str, houseRepository, lockRepository, checkUserRegionRepository, subscriptionRepository, coroutineDispatcher, application);
    }

    public LockFactoryResetViewModel get(String str) {
        // Every call asks each provider afresh, so whether ViewModels share a repository depends
        // on how those providers are scoped.
        return newInstance(str, this.houseRepositoryProvider.get(), this.lockRepositoryProvider.get(), this.checkUserRegionRepositoryProvider.get(), this.subscriptionRepositoryProvider.get(), this.ioDispatcherProvider.get(), this.applicationProvider.get());
    }
}
