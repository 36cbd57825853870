/*
 * Builds and shows the promo dialog and reports button presses to analytics. showPromoDialog logs
 * that the promo was shown and passes the Promo's image id and texts to buildPromoDialog. It then
 * attaches trackPromoPressed to every button event the returned Observable emits. buildPromoDialog
 * inflates the upsell layout, fills it, and wraps it in an RxMaterialDialogBuilder whose
 * observeButtonAction stream carries the dialog and the pressed DialogAction.
 */
package com.brabefen.luna.promt.promo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.brabefen.luna.analytics.FireAnalytics;
import com.brabefen.luna.analytics.ReviewAnalytics;
import com.brabefen.luna.databinding.DialogUpsellBinding;
import com.brabefen.luna.utils.rx.rxmaterialdialog.RxMaterialDialogBuilder;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import io.reactivex.Observable;

public class PromoDialogHelper {

    /**
     * Created eagerly when the class loads; getInstance returns whatever this public field holds.
     */
    public static PromoDialogHelper instance = new PromoDialogHelper();

    public static PromoDialogHelper getInstance() {
        return instance;
    }

    /**
     * pair.second is the pressed button, and only the first analytics call receives it.
     */
    public static void trackPromoPressed(Promo promo, Pair<MaterialDialog, DialogAction> pair) throws Exception {
        FireAnalytics.onPromoPressed(promo, pair.second);
        ReviewAnalytics.onPromoPressed(promo);
    }

    public Observable<Pair<MaterialDialog, DialogAction>> buildPromoDialog(
            Context context,
            @DrawableRes int image,
            String title,
            String message,
            String postiveText,
            String neutralText,
            String negativeText
    ) {
        RxMaterialDialogBuilder builder = new RxMaterialDialogBuilder(context);

        UpsellViewHolder viewHolder = new UpsellViewHolder(
                DialogUpsellBinding.inflate(
                        LayoutInflater.from(context), null, false));

        // Promo.getImage returns 0 when no drawable matches, so the image view is collapsed
        // instead of showing an empty frame.
        if (image == 0) {
            viewHolder.binding.imageView.setVisibility(View.GONE);
        } else {
            viewHolder.binding.imageView.setVisibility(View.VISIBLE);
            viewHolder.binding.imageView.setImageResource(image);
        }
        viewHolder.binding.title.setText(title);
        viewHolder.binding.content.setText(message);

        return builder
                .customView(viewHolder.binding.getRoot(), false)
                .positiveText(postiveText)
                .neutralText(neutralText)
                .negativeText(negativeText)
                .observeButtonAction();
    }

    /**
     * Shows a modal dialog to the user that informs or upsells features.
     *
     */
    public Observable<Pair<MaterialDialog, DialogAction>> showPromoDialog(
            Context context,
            Promo promo
    ) {
        // Logged as soon as this method runs, before the caller subscribes to the returned stream.
        FireAnalytics.promoShown(promo);

        return buildPromoDialog(
                context,
                promo.getImage(),
                promo.getTitle(),
                promo.getMessage(),
                promo.getActionText(),
                promo.getNeutralText(),
                promo.getNegativeText()
        ).doOnNext(pair -> PromoDialogHelper.trackPromoPressed(promo, pair));
    }

    /**
     * Holds the inflated binding; the RecyclerView.ViewHolder base needs the binding's root view.
     */
    public static class UpsellViewHolder extends RecyclerView.ViewHolder {

        public DialogUpsellBinding binding;

        public UpsellViewHolder(DialogUpsellBinding binding) {
            super(binding.getRoot());

            this.binding = binding;
        }
    }
}
