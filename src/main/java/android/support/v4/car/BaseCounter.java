package android.support.v4.car;

/** Base of the reference counters. */
abstract class BaseCounter {
}
