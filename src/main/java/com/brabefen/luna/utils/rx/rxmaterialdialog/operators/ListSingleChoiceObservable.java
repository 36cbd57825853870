package com.brabefen.luna.utils.rx.rxmaterialdialog.operators;

import com.brabefen.luna.utils.rx.rxmaterialdialog.MaterialDialogMaybe;
import com.brabefen.luna.utils.rx.rxmaterialdialog.RxMaterialDialogBuilder;

import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.MaybeObserver;

/**
 * Succeeds with the item picked from the dialog's list. Closing the dialog without a pick
 * completes empty (a cancel through MaterialDialogMaybe).
 */
public class ListSingleChoiceObservable extends MaterialDialogMaybe<ListSingleChoiceObservable.ListSingleChoiceEvent> {

    public ListSingleChoiceObservable(RxMaterialDialogBuilder builder) {
        super(builder);
    }

    @Override
    public RxMaterialDialogBuilder setupBuilder(RxMaterialDialogBuilder builder, MaybeObserver<? super ListSingleChoiceEvent> observer) {
        final AtomicBoolean done = new AtomicBoolean(false);
        builder.itemsCallback((dialog, itemView, position, text) -> {
            if (done.compareAndSet(false, true)) {
                observer.onSuccess(new ListSingleChoiceEvent(position));
            }
        });
        // Runs before MaterialDialogMaybe's own cancel handling, which completes the Maybe.
        builder.cancelListener(dialogInterface -> done.set(true));
        builder.dismissListener(dialogInterface -> {
            if (done.compareAndSet(false, true)) {
                observer.onComplete();
            }
        });
        return builder;
    }

    @Override
    public void cleanupBuilder(RxMaterialDialogBuilder builder) {
        builder.itemsCallback(null);
    }

    /** The pick: the item's position in the list. */
    public static class ListSingleChoiceEvent {
        public final int index;

        public ListSingleChoiceEvent(int index) {
            this.index = index;
        }
    }
}
