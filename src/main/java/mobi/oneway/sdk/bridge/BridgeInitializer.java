package mobi.oneway.sdk.bridge;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;

/** Keeps the classes, by simple name, whose public static methods the ad page may call. */
public class BridgeInitializer {
  private static final HashMap<String, Class> classes = new HashMap<String, Class>();

  public static void init(Class[] bridgeClasses) {
    // Each init replaces the whole set, so classes from an earlier call can no longer be reached.
    classes.clear();
    for (Class type : bridgeClasses) {
      // Classes are keyed by simple name. Two classes with the same simple name in different
      // packages collide, and the later one wins.
      classes.put(type.getSimpleName(), type);
    }
  }

  static Object invoke(String className, String methodName, Object[] args) throws Exception {
    Class type = classes.get(className);
    if (type != null) {
      // getMethods lists only public methods, inherited ones included, in no fixed order. The
      // first static match on name and argument count is taken, so overloads with the same count
      // are ambiguous.
      for (Method method : type.getMethods()) {
        if (method.getName().equals(methodName) && Modifier.isStatic(method.getModifiers())
            && method.getParameterTypes().length == args.length) {
          return method.invoke(null, args);
        }
      }
    }
    // This is reached both for an unknown class and for a class with no matching static method.
    throw new NoSuchMethodException(className + "." + methodName);
  }
}
