/*
 * Holds one fortune entry as a type string and a content string, passed through Parcel as an
 * element of FaceDetectionEntity's astroFortune list.
 */
package com.camera.myxj.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *
 * 星运的实体类
 *
 */
public class FaceLuckyEntity implements Parcelable {

    public static final Creator<FaceLuckyEntity> CREATOR = new Creator<FaceLuckyEntity>() {
        @Override
        public FaceLuckyEntity createFromParcel(Parcel in) {
            return new FaceLuckyEntity(in);
        }

        @Override
        public FaceLuckyEntity[] newArray(int size) {
            return new FaceLuckyEntity[size];
        }
    };
    /**
     * 数据类型
     */
    public String type;
    /**
     * 描述文字
     */
    public String content;

    /**
     * Reads type then content, matching writeToParcel; if either side swapped the two calls, the
     * strings would be exchanged without any error.
     */
    protected FaceLuckyEntity(Parcel in) {
        this.type = in.readString();
        this.content = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeString(this.content);
    }
}
