package android.support.v4.car;

/**
 * 界面框架: the base activities and fragments set the layout, then call the three steps in order.
 */
public interface ScreenFrame {

    /**
     * The layout resource, set before initView runs.
     */
    int getLayoutId();

    /** 查找控件 */
    void initView();

    /** 读取数据 */
    void initData();

    /** 绑定监听 */
    void initListener();
}
