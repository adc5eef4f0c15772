/*
 * Declares a package-private callback with no arguments and no result.
 */
package android.support.v4.car;

interface ThrowingAction {
    /**
     * 执行逻辑。
     */
    void run();
}
