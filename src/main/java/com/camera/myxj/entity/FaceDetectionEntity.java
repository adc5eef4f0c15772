/*
 * Wraps a detection result: a face count, a list of FaceDetailsEntity and a list of
 * FaceLuckyEntity, carried through Parcel. The int is written first, then each list as a typed
 * list, and the constructor reads them back in that order using each element type's CREATOR.
 */
package com.camera.myxj.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class FaceDetectionEntity implements Parcelable {


    public static final Creator<FaceDetectionEntity> CREATOR = new Creator<FaceDetectionEntity>() {
        @Override
        public FaceDetectionEntity createFromParcel(Parcel source) {
            return new FaceDetectionEntity(source);
        }

        @Override
        public FaceDetectionEntity[] newArray(int size) {
            return new FaceDetectionEntity[size];
        }
    };

    public int faceNum;
    public List<FaceDetailsEntity> faceList;
    public List<FaceLuckyEntity> astroFortune;

    /**
     * faceNum is read separately from faceList, so nothing here makes it equal the list size.
     */
    protected FaceDetectionEntity(Parcel in) {
        this.faceNum = in.readInt();
        this.faceList = in.createTypedArrayList(FaceDetailsEntity.CREATOR);
        this.astroFortune = in.createTypedArrayList(FaceLuckyEntity.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.faceNum);
        dest.writeTypedList(this.faceList);
        dest.writeTypedList(this.astroFortune);
    }
}
