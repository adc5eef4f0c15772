package android.support.v4.car;

/**
 * Made once by MmkvStore each time the store is reached; it carries nothing.
 */
public class ReportBuilder {
}
