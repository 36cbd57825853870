package com.brabefen.luna.ui.settings;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ListUtils {
  /**
   * Wraps a single element in a one-item array for CollectionsKt.listOf.
   */
  public static List asList(Object element) {
    return CollectionsKt.listOf(new Object[]{element});
  }
}
