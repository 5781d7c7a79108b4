package unnamed;

import org.jetbrains.annotations.NotNull;

public final class ReflectionUtil {
  /**
   * True only when the target's own class declares a no-argument method of that name; inherited
   * methods and any lookup failure give false.
   */
  public static final boolean hasMethod(@NotNull Object target, @NotNull String methodName) {
    boolean result;
    try {
      result = target.getClass().getDeclaredMethod(methodName) != null;
    } catch (Throwable e) {
      result = false;
    }

    return result;
  }
}
