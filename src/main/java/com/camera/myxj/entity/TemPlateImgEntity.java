/*
 * Describes one template image with an id, type, description, URL and selection flag, and flattens
 * all five through Parcel. The four strings are written first, then the flag as a single byte, and
 * the Parcel constructor reads them back in that same order.
 */
package com.camera.myxj.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class TemPlateImgEntity implements Parcelable {

    public static final Creator<TemPlateImgEntity> CREATOR = new Creator<TemPlateImgEntity>() {
        @Override
        public TemPlateImgEntity createFromParcel(Parcel source) {
            return new TemPlateImgEntity(source);
        }

        @Override
        public TemPlateImgEntity[] newArray(int size) {
            return new TemPlateImgEntity[size];
        }
    };
    /**
     * id : 7
     * type : xinchunjijin
     * typeDesc : 新春季锦
     */
    public String id;
    public String type;
    public String typeDesc;
    public String url;
    public boolean isSelect;

    /**
     * Only this Parcel constructor exists, so instances from outside the package come through
     * CREATOR.
     */
    protected TemPlateImgEntity(Parcel in) {
        this.id = in.readString();
        this.type = in.readString();
        this.typeDesc = in.readString();
        this.url = in.readString();
        // Any nonzero byte reads back as true; writeToParcel writes 1 for true and 0 for false, so
        // true goes out as 1 and returns as true.
        this.isSelect = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.type);
        dest.writeString(this.typeDesc);
        dest.writeString(this.url);
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
    }
}
