package com.event;

/**
 * 事件监听
 */
public interface EventListener {
    /**
     * 成功
     */
    void onSuccess(String responseBody);

    /**
     * 失败
     */
    void onFail(String errorMessage);
}
