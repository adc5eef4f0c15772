package android.support.v4.car;

/** Compares two comparable values; null sorts before any value. */
public final class ComparableUtils {

  @SuppressWarnings("unchecked")
  public static <T extends Comparable<?>> int compare(T left, T right) {
    // The same reference, including two nulls, is equal.
    if (left == right) {
      return 0;
    }
    if (left == null) {
      return -1;
    }
    if (right == null) {
      return 1;
    }
    // Throws ClassCastException when the two types cannot be compared.
    return ((Comparable<Object>) left).compareTo(right);
  }
}
