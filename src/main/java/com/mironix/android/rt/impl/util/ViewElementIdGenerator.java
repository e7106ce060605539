package com.mironix.android.rt.impl.util;

import java.util.concurrent.atomic.AtomicInteger;

public class ViewElementIdGenerator {
  private static final AtomicInteger NEXT_GENERATED_ID = new AtomicInteger(1);

  private ViewElementIdGenerator() {}

  /**
   * Generate a value suitable for use in View.setId(int). This value will not collide with ID
   * values generated at build time by aapt for R.id.
   *
   * @return a generated ID value.
   */
  public static int generateViewId() {

    for (;;) {
      final int result = NEXT_GENERATED_ID.get();
      // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
      int newValue = result + 1;
      if (newValue > 0x00FFFFFF)
        newValue = 1; // Roll over to 1, not 0.
      // Retries when another thread moved the counter between get and compareAndSet, so each ID in
      // 1..0x00FFFFFF is handed out once per cycle.
      if (NEXT_GENERATED_ID.compareAndSet(result, newValue)) {
        return result;
      }
    }

  }
}
