/*
 * Registers LockCalibrationViewModel with Hilt's view model lookup in two parts. KeyModule adds
 * the class to the key set in the activity-retained component, marking it as a Hilt view model.
 * BindsModule puts LockCalibrationViewModelFactory into the assisted map in the view model
 * component, so the view model is created through that factory.
 */
package com.brabefen.luna.ui.settings.calibration;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelAssistedMap;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@OriginatingElement(
   topLevelClass = LockCalibrationViewModel.class
)
public final class LockCalibrationViewModel_HiltModules {
   @dagger.Module
   @InstallIn({ActivityRetainedComponent.class})
   public static final class KeyModule {
      @Provides
      @IntoMap
      @HiltViewModelMap.KeySet
      @LazyClassKey(LockCalibrationViewModel.class)
      public static boolean provide() {
         // The boolean only marks the class key as present.
         return true;
      }
   }

   @dagger.Module
   @InstallIn({ViewModelComponent.class})
   public abstract static class BindsModule {
      // The factory is bound as a plain Object under the view model's class key.
      @Binds
      @IntoMap
      @HiltViewModelAssistedMap
      @LazyClassKey(LockCalibrationViewModel.class)
      public abstract Object bind(LockCalibrationViewModelFactory factory);
   }
}
