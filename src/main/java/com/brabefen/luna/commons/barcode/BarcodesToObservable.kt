/*
 * Turns one scan's barcode list into an Rx stream for flatMapObservable; an empty list gives a
 * stream that completes with no items.
 */
package com.brabefen.luna.commons.barcode

import com.google.mlkit.vision.barcode.common.Barcode
import io.reactivex.Observable
import io.reactivex.ObservableSource

object BarcodesToObservable : (List<Barcode>) -> ObservableSource<out Barcode> {
    override fun invoke(list: List<Barcode>): ObservableSource<out Barcode> =
        if (list.size == 1) Observable.just(list.first()) else Observable.fromIterable(list)
}
