/*
 * Draws a row of digit boxes over a hidden EditText that receives all typing, and mirrors that
 * field's text into the boxes. A text watcher copies each character, or the mask, into its box
 * after every change, and calls the listener whenever the text reaches numDigits characters.
 * Attributes read once in the constructor fix the count, size and spacing of the boxes; onMeasure
 * and onLayout place them in a centred row, and onDraw adds an accent line under every box or only
 * the current one.
 */
package com.brabefen.luna.commons.libextensions;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brabefen.luna.commons.R;

/**
 * An entry field for a PIN or a verification code: one box per digit in a row, typed into
 * through a hidden text field. When every box is filled the {@link OnPinEnteredListener} gets the
 * whole code. Looks are set with the PinEntryView attributes (number of digits, box size and
 * spacing, text colour and size, a mask character, the accent line under the boxes).
 */
public class PinEntryView extends ViewGroup {

    /** Verification codes have six digits. */
    private static final int DEFAULT_NUM_DIGITS = 6;

    /**
     * Values of the accentType attribute: 0 draws no line, 2 draws one only under the next box to
     * fill, and any other value, including the default 1, draws one under every box.
     */
    private static final int ACCENT_NONE = 0;
    private static final int ACCENT_ALL = 1;
    private static final int ACCENT_CHARACTER = 2;

    private static final int INPUT_TYPE_TEXT = 0;

    /** Called once every digit has been entered. */
    public interface OnPinEnteredListener {
        void onPinEntered(String pin);
    }

    private final int numDigits;
    private final int digitWidth;
    private final int digitHeight;
    private final int digitSpacing;
    private final int accentType;
    /**
     * When true, accent lines are drawn only while the hidden field has focus.
     */
    private final boolean accentRequiresFocus;
    /**
     * Null when the attribute is absent; an empty string is treated like null, so characters then
     * show as typed.
     */
    @Nullable
    private final String mask;
    private final Paint accentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final EditText editText;
    private final TextView[] digits;

    @Nullable
    private OnPinEnteredListener onPinEnteredListener;

    public PinEntryView(Context context) {
        this(context, null);
    }

    public PinEntryView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PinEntryView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A ViewGroup skips onDraw unless this flag is cleared, and onDraw is where the accent
        // lines are painted.
        setWillNotDraw(false);

        // The TypedArray must be recycled once read, hence the finally below, which also runs if
        // reading an attribute throws.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PinEntryView, defStyleAttr, 0);
        try {
            // Math.max keeps a count of 0 or less from producing a row with no boxes and a
            // negative spacing term in the layout sums.
            numDigits = Math.max(1, array.getInt(R.styleable.PinEntryView_numDigits, DEFAULT_NUM_DIGITS));
            digitWidth = array.getDimensionPixelSize(R.styleable.PinEntryView_digitWidth, dp(40));
            digitHeight = array.getDimensionPixelSize(R.styleable.PinEntryView_digitHeight, dp(48));
            digitSpacing = array.getDimensionPixelSize(R.styleable.PinEntryView_digitSpacing, dp(8));
            accentType = array.getInt(R.styleable.PinEntryView_accentType, ACCENT_ALL);
            accentRequiresFocus = array.getBoolean(R.styleable.PinEntryView_accentRequiresFocus, true);
            mask = array.getString(R.styleable.PinEntryView_mask);
            accentPaint.setColor(array.getColor(R.styleable.PinEntryView_pinAccentColor, 0xFF000000));
            accentPaint.setStrokeWidth(array.getDimension(R.styleable.PinEntryView_accentWidth, dp(2)));

            float textSize = array.getDimension(R.styleable.PinEntryView_digitTextSize, 0);
            int textColor = array.getColor(R.styleable.PinEntryView_digitTextColor, 0xFF000000);
            Drawable background = array.getDrawable(R.styleable.PinEntryView_digitBackground);
            float elevation = array.getDimension(R.styleable.PinEntryView_digitElevation, 0);

            digits = new TextView[numDigits];
            for (int i = 0; i < numDigits; i++) {
                TextView digit = new TextView(context);
                digit.setGravity(Gravity.CENTER);
                digit.setTextColor(textColor);
                if (textSize > 0) {
                    digit.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                }
                if (background != null) {
                    // Each box gets its own mutated copy, because a single Drawable instance
                    // shared across views would share its state and bounds; without a constant
                    // state the one drawable is shared.
                    Drawable.ConstantState state = background.getConstantState();
                    digit.setBackground(state != null ? state.newDrawable().mutate() : background);
                }
                digit.setElevation(elevation);
                digits[i] = digit;
                addView(digit);
            }

            editText = new EditText(context);
            editText.setBackground(null);
            editText.setCursorVisible(false);
            // Colour 0 is fully transparent, so the characters typed into the field never show
            // over the boxes.
            editText.setTextColor(0);
            // The field accepts at most numDigits characters: with 6 digits, pasting or setting
            // 1234567 keeps 123456.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(numDigits)});
            editText.setInputType(array.getInt(R.styleable.PinEntryView_pinInputType, 1) == INPUT_TYPE_TEXT
                    ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                    : InputType.TYPE_CLASS_NUMBER);
            // onDraw depends on focus when accentRequiresFocus is set, so each focus change
            // triggers a redraw.
            editText.setOnFocusChangeListener((view, hasFocus) -> invalidate());
            editText.addTextChangedListener(new PinWatcher());
            addView(editText);
        } finally {
            array.recycle();
        }

        // A tap anywhere on the boxes starts typing.
        setOnClickListener(view -> showKeyboard());
    }

    public void setOnPinEnteredListener(@Nullable OnPinEnteredListener listener) {
        onPinEnteredListener = listener;
    }

    /** The code typed so far. */
    public Editable getText() {
        return editText.getText();
    }

    /** Fills in a code, e.g. one read from an SMS; a complete one is reported as entered. */
    public void setText(CharSequence text) {
        // The length filter applies here too, so longer text is cut to numDigits; a text of
        // exactly that length reaches the listener through the watcher.
        editText.setText(text);
        editText.setSelection(editText.length());
    }

    public void clearText() {
        editText.setText("");
    }

    @Override
    public boolean requestFocus(int direction, android.graphics.Rect previouslyFocusedRect) {
        return editText.requestFocus(direction, previouslyFocusedRect);
    }

    private void showKeyboard() {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At a density of 2 the defaults give 6 boxes of 80 px with 16 px gaps: 6 × 80 + 5 × 16 =
        // 560 px, with padding added on top.
        int contentWidth = numDigits * digitWidth + (numDigits - 1) * digitSpacing;
        int width = resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(digitHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        int digitWidthSpec = MeasureSpec.makeMeasureSpec(digitWidth, MeasureSpec.EXACTLY);
        int digitHeightSpec = MeasureSpec.makeMeasureSpec(digitHeight, MeasureSpec.EXACTLY);
        for (TextView digit : digits) {
            digit.measure(digitWidthSpec, digitHeightSpec);
        }
        // The field is measured at 1 × 1 px, so it takes almost no room while still being a
        // measured, laid-out child that can hold focus.
        editText.measure(MeasureSpec.makeMeasureSpec(1, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(1, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int contentWidth = numDigits * digitWidth + (numDigits - 1) * digitSpacing;
        // The row of boxes is centred in the width the view was given.
        int left = Math.max(getPaddingLeft(), (r - l - contentWidth) / 2);
        int top = getPaddingTop();
        for (TextView digit : digits) {
            digit.layout(left, top, left + digitWidth, top + digitHeight);
            left += digitWidth + digitSpacing;
        }
        // The text field takes no visible space; it only receives the typing.
        editText.layout(0, 0, 1, 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (accentType == ACCENT_NONE || (accentRequiresFocus && !editText.hasFocus())) {
            return;
        }
        // The index of the box to fill next, capped at the last box: with 6 boxes and 3 characters
        // typed it is 3, and with all 6 typed it stays 5.
        int current = Math.min(editText.length(), numDigits - 1);
        for (int i = 0; i < numDigits; i++) {
            if (accentType == ACCENT_CHARACTER && i != current) {
                continue;
            }
            TextView digit = digits[i];
            // Raising the line by half its stroke keeps its whole thickness inside the box: a 4 px
            // stroke on a box ending at y 96 is drawn at 94, so it spans 92 to 96.
            float y = digit.getBottom() - accentPaint.getStrokeWidth() / 2;
            canvas.drawLine(digit.getLeft(), y, digit.getRight(), y, accentPaint);
        }
    }

    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }

    /** Shows each typed character in its box and reports a complete code. */
    private final class PinWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            for (int i = 0; i < numDigits; i++) {
                String shown = "";
                if (i < s.length()) {
                    // A non-empty mask replaces each entered character with the whole mask string.
                    shown = mask != null && !mask.isEmpty() ? mask : String.valueOf(s.charAt(i));
                }
                digits[i].setText(shown);
            }
            invalidate();
            // This fires on every change that leaves the text at full length, so retyping the last
            // character reports the code again.
            if (s.length() == numDigits && onPinEnteredListener != null) {
                onPinEnteredListener.onPinEntered(s.toString());
            }
        }
    }
}
