package android.support.v4.car;

/** Compares two comparable values; null sorts before any value. */
public final class ComparableUtils {

  @SuppressWarnings("unchecked")
  public static <T extends Comparable<?>> int compare(T arg0, T arg1) {
    if (arg0 == arg1) {
      return 0;
    }
    if (arg0 == null) {
      return -1;
    }
    if (arg1 == null) {
      return 1;
    }
    return ((Comparable<Object>) arg0).compareTo(arg1);
  }
}
