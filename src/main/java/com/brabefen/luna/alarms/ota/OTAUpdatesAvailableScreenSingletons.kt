/*
 * Holds the two shared composable wrappers for the update-available screen. lambda-1 wraps
 * AvailableTitleLambda and lambda-2 wraps AvailableItemLambda, each built once under its own fixed
 * key.
 */
package com.brabefen.luna.alarms.ota

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

public object OTAUpdatesAvailableScreenSingletons {
  internal val `lambda-1`: Function2<Composer, Int, Unit> = composableLambdaInstance(
    key = -1977494264,
    tracked = false,
    block = AvailableTitleLambda
  ) as Function2<Composer, Int, Unit>

  /**
   * The LazyItemScope receiver of AvailableItemLambda becomes the first parameter of this
   * Function3 form.
   */
  internal val `lambda-2`: Function3<LazyItemScope, Composer, Int, Unit> =
      composableLambdaInstance(
    key = -491684246,
    tracked = false,
    block = AvailableItemLambda
  ) as Function3<LazyItemScope, Composer, Int, Unit>
}
