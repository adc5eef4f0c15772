/*
 * Callback that init requires and calls once during setup.
 */
package com.event;

public interface InitListener {
    /**
     * 初始注册
     */
    void register();
}
