/*
 * Package-private final class with no fields or methods.
 */
package com.mitano.ad;

final class EmptyHolder {
    //空类
}
