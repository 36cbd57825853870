/*
 * Int callback that does nothing; any argument is ignored.
 */
package com.brabefen.luna.ui.videostreaming

val NoOpIntLambda: (Int) -> Unit = { }
