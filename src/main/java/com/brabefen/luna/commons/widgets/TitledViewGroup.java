/*
 * A vertical LinearLayout that inflates a title header as its first child and fills it from the
 * title XML attribute. Children declared inside it in XML are added after the constructor runs, so
 * they appear below the title.
 */
package com.brabefen.luna.commons.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.brabefen.luna.commons.R;

public class TitledViewGroup extends LinearLayout {

    public TextView titleView;

    public TitledViewGroup(Context context) {
        super(context);
        initView(null, 0);
    }

    public TitledViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs, 0);
    }

    public TitledViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs, defStyleAttr);
    }

    public final void initView(AttributeSet attrs, int defStyle) {
        setOrientation(VERTICAL);
        Context context = getContext();
        inflate(context, R.layout.view_titled_group, this);

        // Read even when attrs is null, as it is from the one-argument constructor. The title is
        // then null and the title view shows no text.
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitledViewGroup, defStyle, 0);
        final String title = typedArray.getString(R.styleable.TitledViewGroup_title);
        typedArray.recycle();

        titleView = (TextView) findViewById(R.id.titled_view_group_title);
        titleView.setText(title);
    }

    public void setTitle(@StringRes int resId) {
        titleView.setText(resId);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
