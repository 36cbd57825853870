package com.brabefen.luna.ui.settings;

import java.util.List;

import collections.CollectionUtils;

public final class ListUtils {
  /**
   * Wraps a single element in a one-item array for CollectionUtils.listOf.
   */
  public static List asList(Object element) {
    return CollectionUtils.listOf(new Object[]{element});
  }
}
