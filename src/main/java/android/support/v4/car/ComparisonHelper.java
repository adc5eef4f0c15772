package android.support.v4.car;

/** Static helper that compares two comparable values. */
public final class ComparisonHelper extends ComparableBase{

  public static <T extends Comparable<?>> int compare(T left, T right) {
    // Null handling and ordering are entirely those of ComparableUtils.compare.
    return ComparableUtils.compare(left, right);
  }
}
