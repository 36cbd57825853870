package com.brabefen.luna.ui.widgets;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.os.Parcel;
import android.text.Layout;
import android.text.ParcelableSpan;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;

/**
 * Draws a filled round bullet in the leading margin, once for each paragraph the span starts.
 */
public class CustomBulletSpan implements LeadingMarginSpan, ParcelableSpan {
  public static final int STANDARD_GAP_WIDTH = 2;

  public static Path circlePath;
  public final int gapWidth;
  public final int bulletRadius;

  public CustomBulletSpan() {
    gapWidth = STANDARD_GAP_WIDTH;
    bulletRadius = 3;
  }

  public CustomBulletSpan(int gapWidth) {
    this.gapWidth = gapWidth;
    bulletRadius = 3;
  }

  public CustomBulletSpan(int gapWidth, int bulletRadius) {
    this.gapWidth = gapWidth;
    this.bulletRadius = bulletRadius;
  }

  /**
   * Reads in the order writeToParcelInternal writes: gap first, then the unused colour flag and
   * colour, then radius from API 28 on.
   */
  public CustomBulletSpan(Parcel src) {
    gapWidth = src.readInt();
    src.readInt();
    src.readInt();
    bulletRadius = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? src.readInt() : 3;
  }

  @Override
  public int getLeadingMargin(boolean first) {
    // Margin width: with the defaults, 2 * 3 + 2 = 8 pixels.
    return 2 * bulletRadius + gapWidth;
  }

  @Override
  public void drawLeadingMargin(
      Canvas c,
      Paint p,
      int x,
      int dir,
      int top,
      int baseline,
      int bottom,
      CharSequence text,
      int start,
      int end,
      boolean first,
      Layout l) {
    // Only the line where the span starts gets the bullet; wrapped lines keep just the margin.
    if (((Spanned) text).getSpanStart(this) == start) {
      Paint.Style style = p.getStyle();
      // The paint is shared with text drawing, so its style is put back afterwards.
      p.setStyle(Paint.Style.FILL);

      if (c.isHardwareAccelerated()) {
        // The path is static and rebuilt from this span's radius on each draw. A radius of 3
        // gives 3.6.
        if (circlePath == null) {
          circlePath = new Path();
        }
        circlePath.reset();
        float accentRadius = 1.2f * bulletRadius;
        circlePath.addCircle(0.0F, 0.0F, accentRadius, Path.Direction.CW);
        c.save();
        // The bullet centre sits 1.25 radii from x in the text direction, and vertically at the
        // middle of the line.
        c.translate(
            x + dir * bulletRadius * 1.25f, (float) (top + bottom) / 2.0F);
        c.drawPath(circlePath, p);
        c.restore();
      } else {
        c.drawCircle(x + dir * bulletRadius * 1.25f, (top + bottom) / 2.0F, bulletRadius, p);
      }
      p.setStyle(style);
    }
  }

  @Override
  public int getSpanTypeId() {
    return getSpanTypeIdInternal();
  }

  @Override
  public int getSpanTypeIdInternal() {
    // same type id as the framework's bullet span
    return 8;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    writeToParcelInternal(dest, flags);
  }

  @Override
  public void writeToParcelInternal(Parcel dest, int flags) {
    // The framework's bullet span reads this back, so its layout is kept: gap, colour flag and
    // colour (none, so it draws in the text colour as this span does), and radius from API 28 on.
    dest.writeInt(gapWidth);
    dest.writeInt(0);
    dest.writeInt(0);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      dest.writeInt(bulletRadius);
    }
  }
}
