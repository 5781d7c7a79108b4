package unnamed;

import kotlin.Result;
import kotlin.ResultKt;

import org.jetbrains.annotations.NotNull;

/**
 * Reports whether the target's own class declares a no-argument method of that name.
 */
public final class ReflectionUtil {
  public static final boolean hasMethod(@NotNull Object target, @NotNull String methodName) {
    Object result;
    try {
      // getDeclaredMethod ignores inherited methods and overloads that take parameters.
      result = Result.constructor_impl(target.getClass().getDeclaredMethod(methodName));
    } catch (Throwable e) {
      result = Result.constructor_impl(ResultKt.createFailure(e));
    }

    return Result.isSuccess_impl(result);
  }
}
