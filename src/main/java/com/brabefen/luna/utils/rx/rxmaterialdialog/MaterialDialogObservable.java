/*
 * Shows a MaterialDialog for each subscription and completes the stream when the dialog is
 * cancelled. Items are sent only through whatever the subclass's setupBuilder wires into the
 * builder it returns. cleanupBuilder receives the dialog's builder when the subscriber disposes.
 * Subscribing off the main thread fails at verifyMainThread, and the dialog is already showing
 * when onSubscribe is called.
 */
package com.brabefen.luna.utils.rx.rxmaterialdialog;

import android.content.DialogInterface;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.MaterialDialog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;

@Deprecated
public abstract class MaterialDialogObservable<T> extends Observable<T> {
    protected RxMaterialDialogBuilder builder;

    public MaterialDialogObservable(RxMaterialDialogBuilder builder) {
        this.builder = builder;
    }

    public final void cleanupDialog(@NonNull MaterialDialog dialog) {
        // Removing the cancel listener before dismissing keeps a late cancel from completing an
        // observer that has already disposed.
        dialog.setOnCancelListener(null);

        // A dialog that is already closed is not dismissed again.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public abstract RxMaterialDialogBuilder setupBuilder(RxMaterialDialogBuilder builder, Observer<? super T> observer);

    public abstract void cleanupBuilder(RxMaterialDialogBuilder builder);

    public static void onCancelled(DialogInterface.OnCancelListener cancelListener, Observer<?> observer,
                                   DialogInterface dialogInterface) {
        if (cancelListener != null) {
            cancelListener.onCancel(dialogInterface);
        }

        observer.onComplete();

    }

    public final MaterialDialog showDialog(Observer<? super T> observer) {
        final DialogInterface.OnCancelListener cancelListener = builder.b();

        // The previous listener from builder.b() is kept and called on cancel if non-null, and
        // after it runs the observer completes.
        builder.cancelListener(dialogInterface -> onCancelled(cancelListener, observer, dialogInterface));

        final MaterialDialog dialog = builder.build();

        dialog.show();

        return dialog;
    }

    public boolean shouldAlwaysCallInput() {
        return builder.d();
    }

    public boolean shouldAutoDismiss() {
        return builder.e();
    }

    @Override
    public void subscribeActual(final Observer<? super T> observer) {

        MainThreadDisposable.verifyMainThread();

        // The builder that setupBuilder returns becomes the field's value and carries over to
        // later subscriptions.
        builder = setupBuilder(builder, observer);

        final MaterialDialog dialog = showDialog(observer);

        observer.onSubscribe(new MainThreadDisposable() {
            @Override
            public void onDispose() {
                // Subclass cleanup runs on the dialog's own builder before the dialog itself is
                // released.
                cleanupBuilder((RxMaterialDialogBuilder) dialog.getBuilder());
                MaterialDialogObservable.this.cleanupDialog(dialog);
            }
        });
    }
}
