package com.brabefen.luna.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Builds styled text with nested spans. pushSpan records where a span starts, and popSpan closes
 * the most recently pushed one at the current end, last in, first out.
 */
public class Truss {

  public final SpannableStringBuilder builder = new SpannableStringBuilder();
  public final Deque<SpanMark> spanStack = new ArrayDeque<>(3);

  /**
   * Append a string.
   */
  public Truss append(String string) {
    builder.append(string);
    return this;
  }

  /**
   * Append a char.
   */
  public Truss append(char c) {
    builder.append(c);
    return this;
  }

  /**
   * Append an integer.
   */
  public Truss append(int value) {
    builder.append(String.valueOf(value));
    return this;
  }

  /**
   * Append a CharSequence.
   */
  public Truss append(CharSequence charSequence) {
    builder.append(charSequence);
    return this;
  }

  /**
   * Saves the current length of the builder to the stack together with {@code span}.
   */
  public Truss pushSpan(Object span) {
    spanStack.addLast(new SpanMark(builder.length(), span));
    return this;
  }

  /**
   * Remove the last pushed span and apply it to the builder.
   *
   * @throws NoSuchElementException When there are no pushed spans.
   */
  public Truss popSpan() {
    SpanMark spanMark = spanStack.removeLast();
    // Exclusive at both ends, so text later inserted at either edge of the range does not get the
    // span.
    builder.setSpan(spanMark.span, spanMark.start, builder.length(),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    return this;
  }

  /**
   * Returns the {@link CharSequence} instance.
   */
  public CharSequence build() {
    // Spans still open are closed at the end of the text. The builder itself is returned, so later
    // appends show up in it.
    while (!spanStack.isEmpty()) {
      popSpan();
    }
    return builder;
  }

  public static final class SpanMark {

    public final int start;
    public final Object span;

    public SpanMark(int start, Object span) {
      this.start = start;
      this.span = span;
    }
  }
}
