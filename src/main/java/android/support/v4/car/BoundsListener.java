package android.support.v4.car;

import android.graphics.RectF;

/**
 * 接收点坐标与边界的回调。
 */
public interface BoundsListener {
    /**
     * 接收一个点的坐标。
     *
     * @param x 坐标点的 x 值。
     * @param y 坐标点的 y 值。
     */
    void onPoint(float x, float y);

    /**
     * 接收一个边界。
     *
     * @param pathBounds 边界。
     */
    void onBounds(RectF pathBounds);
}
