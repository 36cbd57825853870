/*
 * Prepares the hidden next child of a ViewSwitcher and a TextSwitcher, plus optional positive and
 * neutral buttons, through chained calls, then reveals everything at once. Each setter writes into
 * the views captured at construction and returns the helper; assign flips both switchers to the
 * prepared children and drops every reference. Setters therefore have to run before assign, and
 * the helper cannot be reused afterwards.
 */
package com.brabefen.luna.ui.setup.common;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.brabefen.luna.ui.widgets.RippleFrameLayout;
import com.bumptech.glide.Glide;

public class ViewAssignmentHelper {

    public ImageView heroImage;
    public ViewSwitcher contentSwitcher;
    public TextView contentText;
    public TextSwitcher textSwitcher;
    public TextView posButtonText;
    public RippleFrameLayout posButtonLayout;
    public TextView neutralButtonText;
    public RippleFrameLayout neutralButtonLayout;

    public ViewAssignmentHelper(ViewSwitcher contentSwitcher, TextSwitcher textSwitcher) {
        this(contentSwitcher, textSwitcher, (TextView) null);
    }

    public ViewAssignmentHelper(ViewSwitcher contentSwitcher, TextSwitcher textSwitcher,
                         @Nullable TextView posButtonText) {
        this(contentSwitcher, textSwitcher, posButtonText, null);
    }

    public ViewAssignmentHelper(ViewSwitcher contentSwitcher,
                         TextSwitcher textSwitcher,
                         @Nullable TextView posButton,
                         @Nullable TextView neutralButton) {
        // The switcher's next child must be an ImageView and the text switcher's a TextView, or
        // these casts fail.
        this.heroImage = (ImageView) contentSwitcher.getNextView();
        this.contentSwitcher = contentSwitcher;
        this.contentText = (TextView) textSwitcher.getNextView();
        this.textSwitcher = textSwitcher;
        this.posButtonText = posButton;
        this.neutralButtonText = neutralButton;
    }

    public ViewAssignmentHelper(ViewSwitcher contentSwitcher, TextSwitcher textSwitcher,
                         @Nullable RippleFrameLayout posButton,
                         @Nullable RippleFrameLayout neutralButton) {
        // Same capture as the TextView constructor, but button text is read later from each
        // layout's child view.
        this.heroImage = (ImageView) contentSwitcher.getNextView();
        this.contentSwitcher = contentSwitcher;
        this.contentText = (TextView) textSwitcher.getNextView();
        this.textSwitcher = textSwitcher;
        this.posButtonLayout = posButton;
        this.neutralButtonLayout = neutralButton;
    }

    public void assign() {
        // Each showNext reveals the child filled in by the setters, replacing the one on screen.
        contentSwitcher.showNext();
        textSwitcher.showNext();

        // Clearing the fields drops view references; any setter called after this dereferences
        // null.
        heroImage = null;
        contentSwitcher = null;
        contentText = null;
        textSwitcher = null;
        posButtonText = null;
        posButtonLayout = null;
        neutralButtonText = null;
        neutralButtonLayout = null;
    }

    @CheckResult
    public ViewAssignmentHelper content(@StringRes int resId) {
        // Resolves the string from the content view's own context, keeping spans since getText
        // returns styled text.
        return content(contentText.getContext().getText(resId));
    }

    @CheckResult
    public ViewAssignmentHelper content(String content) {
        contentText.setText(content);
        return this;
    }

    @CheckResult
    public ViewAssignmentHelper content(CharSequence content) {
        contentText.setText(content);
        return this;
    }

    @CheckResult
    public ViewAssignmentHelper hero(@DrawableRes int resId) {
        return hero(ContextCompat.getDrawable(heroImage.getContext(), resId));
    }

    @CheckResult
    public ViewAssignmentHelper hero(Drawable hero) {
        heroImage.setImageDrawable(hero);
        return this;
    }

    @CheckResult
    public ViewAssignmentHelper hero(String url) {
        // Glide loads the URL asynchronously, so the image appears on the view after this call
        // returns.
        Glide.with(heroImage)
                .asBitmap()
                .load(url)
                .into(heroImage);
        return this;
    }

    @CheckResult
    public ViewAssignmentHelper posButton(@StringRes int resId) {
        // Takes the context from the text view when one was given, else from the layout; one of
        // the two must be set.
        return posButton((posButtonText == null ? posButtonLayout : posButtonText)
                .getContext().getString(resId));
    }

    @CheckResult
    public ViewAssignmentHelper posButton(@Nullable String text) {
        if (posButtonLayout != null) {
            // With a layout, the text view is always re-read from its child, replacing any stored
            // one; no child means nothing changes.
            posButtonText = (TextView) posButtonLayout.getChildView();
            if (posButtonText == null) {
                return this;
            }
        }
        if (text == null) {
            // Null hides only the text view; the layout keeps its current visibility.
            posButtonText.setVisibility(View.GONE);
        } else {
            posButtonText.setText(text);
            posButtonText.setVisibility(View.VISIBLE);
            // Alpha is reset to fully opaque so a previously lowered alpha doesn't leave the text
            // faint.
            posButtonText.setAlpha(1f);
            if (posButtonLayout != null) {
                posButtonLayout.setVisibility(View.VISIBLE);
            }
        }
        return this;
    }

    @CheckResult
    public ViewAssignmentHelper neutralButton(@StringRes int resId) {
        return neutralButton((neutralButtonText == null ? neutralButtonLayout : neutralButtonText)
                .getContext().getString(resId));
    }

    @CheckResult
    public ViewAssignmentHelper neutralButton(@Nullable String text) {
        if (neutralButtonLayout != null) {
            // Mirrors the positive button: the layout's child replaces the stored text view, and a
            // missing child ends the call early.
            neutralButtonText = (TextView) neutralButtonLayout.getChildView();
            if (neutralButtonText == null) {
                return this;
            }
        }
        if (text == null) {
            neutralButtonText.setVisibility(View.GONE);
        } else {
            neutralButtonText.setText(text);
            neutralButtonText.setVisibility(View.VISIBLE);
            neutralButtonText.setAlpha(1f);
            if (neutralButtonLayout != null) {
                neutralButtonLayout.setVisibility(View.VISIBLE);
            }
        }
        return this;
    }
}
