/*
 * Carries one detection's SegMask alongside the inherited DetectResult fields such as timestamp
 * and detector name.
 */
package com.baidu.ar.seg;

import com.baidu.ar.detector.DetectResult;

/**
 * 结果包装类
 */
public class SegResult extends DetectResult {

    private SegMask result;

    public void setResult(SegMask result) {
        this.result = result;
    }

    public SegMask getResult() {
        return result;
    }
}
