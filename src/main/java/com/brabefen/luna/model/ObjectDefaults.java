package com.brabefen.luna.model;

import java.util.Objects;

public final class ObjectDefaults {
  /**
   * Returns {@code first} if it is not null, otherwise {@code second}, which must not be null.
   */
  public static Object firstNonNull(Object first, Object second) {
    // When both arguments are null, this throws NullPointerException with message "defaultObj".
    return first != null ? first : Objects.requireNonNull(second, "defaultObj");
  }
}
