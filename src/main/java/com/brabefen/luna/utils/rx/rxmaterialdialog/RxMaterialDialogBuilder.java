package com.brabefen.luna.utils.rx.rxmaterialdialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.util.Pair;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.StackingBehavior;
import com.brabefen.luna.utils.rx.rxmaterialdialog.operators.ButtonActionObservable;
import com.brabefen.luna.utils.rx.rxmaterialdialog.operators.ListSingleChoiceObservable;

import java.util.Collection;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.functions.Predicate;

/**
 * A MaterialDialog builder whose dialogs can be observed: the dialog is shown on subscribe and
 * its button presses or list choice come out as events. The setters used before the observe
 * calls return this type, so a chain keeps it.
 */
public class RxMaterialDialogBuilder extends MaterialDialog.Builder {

    public RxMaterialDialogBuilder(@NonNull Context context) {
        super(context);
    }

    /**
     * Every button press, with the dialog, until the dialog is dismissed (which completes the
     * stream) or cancelled.
     */
    public Observable<Pair<MaterialDialog, DialogAction>> observeButtonAction() {
        return new ButtonActionObservable(this);
    }

    /**
     * The presses of the buttons that pass the filter, e.g. only the positive one.
     */
    public Observable<Pair<MaterialDialog, DialogAction>> observeButtonAction(Predicate<DialogAction> filter) {
        return observeButtonAction().filter(pair -> filter.test(pair.second));
    }

    /**
     * The item picked from the dialog's list; empty when the dialog closes without a pick.
     */
    public Maybe<ListSingleChoiceObservable.ListSingleChoiceEvent> observeListCallback() {
        return new ListSingleChoiceObservable(this);
    }

    /** The cancel listener set so far, which the observed dialog still runs on cancel. */
    public DialogInterface.OnCancelListener b() {
        return cancelListener;
    }

    /** Whether an input dialog calls back on every change. */
    public boolean d() {
        return alwaysCallInputCallback;
    }

    /** Whether a button press dismisses the dialog. */
    public boolean e() {
        return autoDismiss;
    }

    @Override
    public RxMaterialDialogBuilder title(@StringRes int titleRes) {
        super.title(titleRes);
        return this;
    }

    @Override
    public RxMaterialDialogBuilder title(@NonNull CharSequence title) {
        super.title(title);
        return this;
    }

    @Override
    public RxMaterialDialogBuilder content(@StringRes int contentRes) {
        super.content(contentRes);
        return this;
    }

    @Override
    public RxMaterialDialogBuilder content(@NonNull CharSequence content) {
        super.content(content);
        return this;
    }

    @Override
    public RxMaterialDialogBuilder content(@StringRes int contentRes, Object... formatArgs) {
        super.content(contentRes, formatArgs);
        return this;
    }

    @Override
    public RxMaterialDialogBuilder items(@NonNull Collection collection) {
        super.items(collection);
        return this;
    }

    @Override
    public RxMaterialDialogBuilder items(@NonNull CharSequence... items) {
        super.items(items);
        return this;
    }

    @Override
    public RxMaterialDialogBuilder positiveText(@StringRes int positiveRes) {
        super.positiveText(positiveRes);
        return this;
    }

    @Override
    public RxMaterialDialogBuilder positiveText(@NonNull CharSequence message) {
        super.positiveText(message);
        return this;
    }

    @Override
    public RxMaterialDialogBuilder neutralText(@StringRes int neutralRes) {
        super.neutralText(neutralRes);
        return this;
    }

    @Override
    public RxMaterialDialogBuilder neutralText(@NonNull CharSequence message) {
        super.neutralText(message);
        return this;
    }

    @Override
    public RxMaterialDialogBuilder negativeText(@StringRes int negativeRes) {
        super.negativeText(negativeRes);
        return this;
    }

    @Override
    public RxMaterialDialogBuilder negativeText(@NonNull CharSequence message) {
        super.negativeText(message);
        return this;
    }

    @Override
    public RxMaterialDialogBuilder cancelable(boolean cancelable) {
        super.cancelable(cancelable);
        return this;
    }

    @Override
    public RxMaterialDialogBuilder autoDismiss(boolean dismiss) {
        super.autoDismiss(dismiss);
        return this;
    }

    @Override
    public RxMaterialDialogBuilder stackingBehavior(@NonNull StackingBehavior behavior) {
        super.stackingBehavior(behavior);
        return this;
    }

    @Override
    public RxMaterialDialogBuilder checkBoxPrompt(@NonNull CharSequence prompt, boolean initiallyChecked,
                                                  CompoundButton.OnCheckedChangeListener checkListener) {
        super.checkBoxPrompt(prompt, initiallyChecked, checkListener);
        return this;
    }

    @Override
    public RxMaterialDialogBuilder customView(@NonNull View view, boolean wrapInScrollView) {
        super.customView(view, wrapInScrollView);
        return this;
    }
}
