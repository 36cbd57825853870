package memorymetrics;

import android.app.ActivityManager;
import android.content.Context;

import androidx.annotation.VisibleForTesting;

import com.google.firebase.perf.logging.AndroidLogger;
import com.google.firebase.perf.util.StorageUnit;
import com.google.firebase.perf.util.Utils;

/** A "static" metric collector for device memory-related stats collections. */
public class DeviceMemoryMetrics {
  public static final AndroidLogger LOGGER = AndroidLogger.getInstance();
  public final ActivityManager activityManager;
  public final ActivityManager.MemoryInfo memoryInfo;
  public final Runtime runtime;
  public final Context context;

  /**
   * Constructs a Collector for collecting Device memory-related stats.
   *
   * @param context Used for calling {@link Context#getSystemService(String)} to fetch device memory
   *     information.
   */
  public DeviceMemoryMetrics(Context context) {
    this(Runtime.getRuntime(), context);
  }

  /** Get the total amount of memory the device is running with, in KB. */
  public int getTotalMemoryKb() {
    // Converts bytes to kilobytes and clamps the result to int range. For example, 8 GiB becomes
    // 8,388,608 KB.
    return Utils.saturatedIntCast(StorageUnit.BYTES.toKilobytes(memoryInfo.totalMem));
  }

  /** Get the maximum amount of memory the JVM will attempt to use, in KB. */
  public int getMaxMemoryKb() {
    return Utils.saturatedIntCast(StorageUnit.BYTES.toKilobytes(runtime.maxMemory()));
  }

  /** Get the app's memory class, in KB. */
  public int getMemoryClassKb() {
    // getMemoryClass reports megabytes, so 256 becomes 262,144 KB.
    return Utils.saturatedIntCast(StorageUnit.MEGABYTES.toKilobytes(activityManager.getMemoryClass()));
  }

  /**
   * Lets tests supply their own Runtime. The context must provide ACTIVITY_SERVICE because the
   * manager is used right away.
   */
  @VisibleForTesting
  public DeviceMemoryMetrics(Runtime runtime, Context context) {
    this.runtime = runtime;
    this.context = context;
    activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    memoryInfo = new ActivityManager.MemoryInfo();
    // memoryInfo is filled only here, so getTotalMemoryKb reports the value at construction rather
    // than a live one.
    activityManager.getMemoryInfo(memoryInfo);
  }
}
