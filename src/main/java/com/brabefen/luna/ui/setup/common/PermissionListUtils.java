package com.brabefen.luna.ui.setup.common;

import java.util.List;

import app.hilt.ImmutableLists;

public final class PermissionListUtils {
  /**
   * Returns a one-element list whose only element is o.
   */
  public static List wrapInList(Object o) {
    return ImmutableLists.fromArray(new Object[]{o});
  }
}
