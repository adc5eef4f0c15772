package com.baidu.ar.databasic;

import java.util.List;

/** Stand-in for the Baidu AR SDK's extra output read from an algorithm handle. */
public class ReserveHandleData {

    private List<byte[]> byteArrayListData;

    public List<byte[]> getByteArrayListData() {
        return byteArrayListData;
    }

    public void setByteArrayListData(List<byte[]> byteArrayListData) {
        this.byteArrayListData = byteArrayListData;
    }
}
