/*
 * Inflates a layout holding a title text, a value text and a container view into this
 * LinearLayout. It exposes the three as public fields that the setters below write to. Each
 * constructor routes through initView, which applies the XML title, value and value-all-caps
 * attributes when an attribute set is given.
 */
package com.brabefen.luna.commons.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.brabefen.luna.commons.R;

/**
 * Represents the very common scenario of showing an object's attribute or state using two TextViews.
 *
 * One of them is styled as title, which we refer to as the key; while the other is the value.
 */
@Deprecated
public class RippleTitleValueView extends LinearLayout {

    public TextView titleView;
    public TextView valueView;
    public View containerView;

    public RippleTitleValueView(Context context) {
        super(context);
        initView(null, 0, 0);
    }

    public RippleTitleValueView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(attrs, 0, 0);
    }

    public RippleTitleValueView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs, defStyleAttr, 0);
    }

    public RippleTitleValueView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Final, so subclasses cannot replace a method the constructors call. The three lookups run
     * before the attrs check, so the fields are set even for the code-only constructor. With null
     * attrs no attribute is read, so the all-caps default of true is not applied and the value
     * keeps the layout's own setting.
     */
    public final void initView(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        inflate(getContext(), R.layout.view_ripple_title_value, this);

        titleView = (TextView) findViewById(R.id.ripple_title_value_title);
        valueView = (TextView) findViewById(R.id.ripple_title_value_value);
        containerView = findViewById(R.id.ripple_title_value_container);

        if (attrs == null) {
            return;
        }

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RippleTitleValueView, defStyleAttr, defStyleRes);
        final String title = typedArray.getString(R.styleable.RippleTitleValueView_title);
        final String value = typedArray.getString(R.styleable.RippleTitleValueView_value);
        final boolean isValueAllCaps = typedArray.getBoolean(R.styleable.RippleTitleValueView_valueAllCaps, true);
        // Recycled only after all three reads, since a recycled TypedArray must not be read again.
        typedArray.recycle();

        setTitle(title);
        setValue(value);
        valueView.setAllCaps(isValueAllCaps);
    }

    public String getTitle() {
        return titleView.getText().toString();
    }

    /**
     * Returns the stored text. All-caps is only a display transformation, so text set as "on"
     * still returns "on" even while shown as "ON".
     */
    public String getValue() {
        return valueView.getText().toString();
    }

    public void setColor(@ColorInt final int color) {
        titleView.setTextColor(color);
        valueView.setTextColor(color);
    }

    /**
     * LinearLayout does not pass its enabled state to its children, so the title, value and
     * container are each set explicitly before the view itself.
     */
    @Override
    public void setEnabled(boolean enabled) {
        titleView.setEnabled(enabled);
        valueView.setEnabled(enabled);
        containerView.setEnabled(enabled);
        super.setEnabled(enabled);
    }

    public void setTitle(@StringRes int resId) {
        titleView.setText(resId);
    }

    public void setValue(@StringRes int resId) {
        valueView.setText(resId);
    }

    public void setValueAllCaps(boolean allCaps) {
        valueView.setAllCaps(allCaps);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setValue(CharSequence value) {
        valueView.setText(value);
    }
}
