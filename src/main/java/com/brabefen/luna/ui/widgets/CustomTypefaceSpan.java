/*
 * Sets the span's typeface for both measuring and drawing, so measured widths match the drawn
 * text.
 */
package com.brabefen.luna.ui.widgets;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

import androidx.annotation.NonNull;

/**
 * Applies a custom typeface to a text span, faking bold or italic where the typeface lacks them.
 */
public class CustomTypefaceSpan extends TypefaceSpan {

  public final Typeface typeface;

  public CustomTypefaceSpan(@NonNull Typeface typeface) {
    super("proxima_nova");
    this.typeface = typeface;
  }

  @Override
  public void updateDrawState(TextPaint paint) {
    applyTypeface(paint, typeface);
  }

  @Override
  public void updateMeasureState(TextPaint paint) {
    applyTypeface(paint, typeface);
  }

  public static void applyTypeface(Paint paint, Typeface typeface) {
    int oldStyle;
    // A paint with no typeface counts as normal style.
    Typeface old = paint.getTypeface();
    if (old == null) {
      oldStyle = 0;
    } else {
      oldStyle = old.getStyle();
    }

    // Styles the paint had but the new typeface lacks are faked. For example, a bold paint (1)
    // with a normal typeface (0) gives 1 & ~0 = 1, so fake bold is turned on.
    int fake = oldStyle & ~typeface.getStyle();
    if ((fake & Typeface.BOLD) != 0) {
      paint.setFakeBoldText(true);
    }

    if ((fake & Typeface.ITALIC) != 0) {
      paint.setTextSkewX(-0.25f);
    }

    paint.setTypeface(typeface);
  }
}
