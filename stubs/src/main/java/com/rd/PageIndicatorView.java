// Stand-in for PageIndicatorView: a row of dots, one per page, with the selected one highlighted.
// It follows a ViewPager given with setViewPager, or named in the layout by the res-auto attribute
// piv_viewPager (an id looked up among the parent's views when attached); its count tracks the
// pager's adapter. Other layout attributes read by name: piv_count, piv_select,
// piv_selectedColor, piv_unselectedColor, piv_radius, piv_padding.
package com.rd;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewParent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class PageIndicatorView extends View {
    private static final String RES_AUTO = "http://schemas.android.com/apk/res-auto";

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;
    private int selection;
    private int selectedColor = Color.WHITE;
    private int unselectedColor = 0x66FFFFFF;
    private float radiusPx;
    private float paddingPx;
    private int viewPagerId = View.NO_ID;
    private ViewPager viewPager;
    private PagerAdapter observedAdapter;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            setSelection(position);
        }
    };

    private final ViewPager.OnAdapterChangeListener adapterListener =
            (pager, oldAdapter, newAdapter) -> observeAdapter(newAdapter);

    private final DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            syncWithPager();
        }
    };

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        radiusPx = dp(6);
        paddingPx = dp(8);
        paint.setStyle(Paint.Style.FILL);
        if (attrs != null) {
            readAttributes(attrs);
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * Only piv_count, piv_select, piv_viewPager, the two colours, piv_radius and piv_padding are
     * read in this stub; other attributes of the library, such as piv_animationType or
     * piv_orientation, are ignored here and keep no effect.
     */
    private void readAttributes(AttributeSet attrs) {
        count = Math.max(0, attrs.getAttributeIntValue(RES_AUTO, "piv_count", 0));
        selection = Math.max(0, attrs.getAttributeIntValue(RES_AUTO, "piv_select", 0));
        viewPagerId = attrs.getAttributeResourceValue(RES_AUTO, "piv_viewPager", View.NO_ID);
        selectedColor = readColor(attrs, "piv_selectedColor", selectedColor);
        unselectedColor = readColor(attrs, "piv_unselectedColor", unselectedColor);
        radiusPx = readDimension(attrs, "piv_radius", radiusPx);
        paddingPx = readDimension(attrs, "piv_padding", paddingPx);
    }

    private int readColor(AttributeSet attrs, String name, int fallback) {
        int resource = attrs.getAttributeResourceValue(RES_AUTO, name, 0);
        if (resource != 0) {
            return getContext().getColor(resource);
        }
        String value = attrs.getAttributeValue(RES_AUTO, name);
        if (value != null && value.startsWith("#")) {
            try {
                return Color.parseColor(value);
            } catch (IllegalArgumentException ignored) {
                return fallback;
            }
        }
        return attrs.getAttributeUnsignedIntValue(RES_AUTO, name, fallback);
    }

    private float readDimension(AttributeSet attrs, String name, float fallback) {
        int resource = attrs.getAttributeResourceValue(RES_AUTO, name, 0);
        if (resource != 0) {
            return getResources().getDimension(resource);
        }
        int index = -1;
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if (name.equals(attrs.getAttributeName(i))) {
                index = i;
                break;
            }
        }
        if (index < 0) {
            return fallback;
        }
        // A literal such as "4dp" is stored compiled; read it through a one-attribute TypedArray.
        TypedArray array = getContext().obtainStyledAttributes(attrs,
                new int[]{attrs.getAttributeNameResource(index)});
        try {
            return array.getDimension(0, fallback);
        } finally {
            array.recycle();
        }
    }

    // ---- state

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        int newCount = Math.max(0, count);
        if (newCount != this.count) {
            this.count = newCount;
            if (selection >= newCount) {
                selection = Math.max(0, newCount - 1);
            }
            requestLayout();
            invalidate();
        }
    }

    public int getSelection() {
        return selection;
    }

    public void setSelection(int position) {
        int clamped = count == 0 ? 0 : Math.max(0, Math.min(position, count - 1));
        if (clamped != selection) {
            selection = clamped;
            invalidate();
        }
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public int getUnselectedColor() {
        return unselectedColor;
    }

    public void setUnselectedColor(int color) {
        unselectedColor = color;
        invalidate();
    }

    /** Dot radius in dp. */
    public void setRadius(int radiusDp) {
        radiusPx = dp(Math.max(0, radiusDp));
        requestLayout();
        invalidate();
    }

    // ---- ViewPager

    public void setViewPager(ViewPager pager) {
        releaseViewPager();
        viewPager = pager;
        if (pager == null) {
            return;
        }
        pager.addOnPageChangeListener(pageListener);
        pager.addOnAdapterChangeListener(adapterListener);
        observeAdapter(pager.getAdapter());
    }

    public void releaseViewPager() {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
            viewPager.removeOnAdapterChangeListener(adapterListener);
            viewPager = null;
        }
        observeAdapter(null);
    }

    private void observeAdapter(PagerAdapter adapter) {
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(adapterObserver);
        }
        observedAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(adapterObserver);
        }
        syncWithPager();
    }

    private void syncWithPager() {
        if (viewPager != null && viewPager.getAdapter() != null) {
            setCount(viewPager.getAdapter().getCount());
            setSelection(viewPager.getCurrentItem());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (viewPager == null && viewPagerId != View.NO_ID) {
            ViewParent parent = getParent();
            View found = parent instanceof View ? ((View) parent).findViewById(viewPagerId) : null;
            if (found == null) {
                found = getRootView().findViewById(viewPagerId);
            }
            if (found instanceof ViewPager) {
                setViewPager((ViewPager) found);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (viewPagerId != View.NO_ID) {
            // Attached through the layout: let go so the pager does not keep this view.
            releaseViewPager();
        }
        super.onDetachedFromWindow();
    }

    // ---- drawing

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float diameter = radiusPx * 2;
        int wanted = (int) Math.ceil(count * diameter + Math.max(0, count - 1) * paddingPx)
                + getPaddingLeft() + getPaddingRight();
        int wantedHeight = (int) Math.ceil(diameter) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wanted, widthMeasureSpec),
                resolveSize(wantedHeight, heightMeasureSpec));
    }

    /**
     * The dots are always drawn as one horizontal row centred in the padded area, and the selected
     * dot changes colour at once, unlike the library, which can lay the dots out vertically
     * through piv_orientation and animate the change of selection through piv_animationType.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count == 0) {
            return;
        }
        float diameter = radiusPx * 2;
        float rowWidth = count * diameter + (count - 1) * paddingPx;
        float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float x = getPaddingLeft() + (contentWidth - rowWidth) / 2f + radiusPx;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == selection ? selectedColor : unselectedColor);
            canvas.drawCircle(x, y, radiusPx, paint);
            x += diameter + paddingPx;
        }
    }
}
