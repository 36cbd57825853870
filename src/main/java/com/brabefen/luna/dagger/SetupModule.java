/*
 * Registers a single SetupStep, built with its no-argument constructor, in the application-wide
 * component, so injection sites there share that one instance.
 */
package com.brabefen.luna.dagger;

import com.brabefen.luna.ui.setup.SetupStep;

import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

import javax.inject.Singleton;

@dagger.Module
@InstallIn(SingletonComponent.class)
public class SetupModule {

    @Provides
    @Singleton
    public static SetupStep provideSetupStep() {
        return new SetupStep();
    }
}
