package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

import org.jetbrains.annotations.NotNull;

/**
 * Process-wide lookup from interface type to its instance; LinkedHashMap is not synchronized, so
 * concurrent writes need outside locking.
 */
public final class ComponentRegistry {
  public static final Map<Class<?>, Object> components;

  static {
    // The scope created here is not stored anywhere.
    CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault());
    components = new LinkedHashMap<>();
  }

  @NotNull
  public static final Map<Class<?>, Object> getComponents() {
    return components;
  }
}
