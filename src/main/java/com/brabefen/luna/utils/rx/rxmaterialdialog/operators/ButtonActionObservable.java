package com.brabefen.luna.utils.rx.rxmaterialdialog.operators;

import androidx.core.util.Pair;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brabefen.luna.utils.rx.rxmaterialdialog.MaterialDialogObservable;
import com.brabefen.luna.utils.rx.rxmaterialdialog.RxMaterialDialogBuilder;

import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.Observer;

/**
 * Emits each button press of the dialog with the dialog itself. The stream completes when the
 * dialog is dismissed, by a press (auto-dismiss) or by the caller; a cancel completes it through
 * MaterialDialogObservable.
 */
public class ButtonActionObservable extends MaterialDialogObservable<Pair<MaterialDialog, DialogAction>> {

    public ButtonActionObservable(RxMaterialDialogBuilder builder) {
        super(builder);
    }

    @Override
    public RxMaterialDialogBuilder setupBuilder(RxMaterialDialogBuilder builder, Observer<? super Pair<MaterialDialog, DialogAction>> observer) {
        final AtomicBoolean done = new AtomicBoolean(false);
        builder.onAny((dialog, which) -> {
            if (!done.get()) {
                observer.onNext(new Pair<>(dialog, which));
            }
        });
        // Runs before MaterialDialogObservable's own cancel handling, which completes the stream.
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
        builder.onAny(null);
    }
}
