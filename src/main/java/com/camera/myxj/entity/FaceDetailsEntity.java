/*
 * Carries one detected face between Android components through Parcel, with three nested
 * Parcelable types for the face box, the head angles and the gender. The outer object writes its
 * strings, one float and the three nested objects in a fixed sequence, and its Parcel constructor
 * reads them back in exactly that sequence. Each nested type does the same with its own fields.
 * That sequence differs from the declaration order, so a new field must go in at the same position
 * in both writeToParcel and the Parcel constructor of its class.
 */
package com.camera.myxj.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *
 * 人脸识别信息的实体类
 *
 */
public class FaceDetailsEntity implements Parcelable {

    /**
     * Android rebuilds instances through this static field. createFromParcel hands the Parcel to
     * the protected constructor, and newArray only allocates an empty array of the requested size
     * for typed array reads.
     */
    public static final Creator<FaceDetailsEntity> CREATOR = new Creator<FaceDetailsEntity>() {
        @Override
        public FaceDetailsEntity createFromParcel(Parcel source) {
            return new FaceDetailsEntity(source);
        }

        @Override
        public FaceDetailsEntity[] newArray(int size) {
            return new FaceDetailsEntity[size];
        }
    };

    /**
     * 72人脸检测角度
     */
    public String landmark72;
    /**
     * 人脸参数
     */
    public String landmark;
    /**
     * 基本信息
     */
    public String faceProbability;
    /**
     * 唯一表示这个人脸的Token
     */
    public String faceToken;
    /**
     * 人脸旋转角度
     */
    public ImageAngle angle;
    /**
     * 位置
     */
    public ImageLocation location;
    /**
     * 年龄
     */
    public String age;
    /**
     * 漂亮分
     */
    public float beauty;
    /**
     * 表情
     */
    public String expression;
    /**
     * 脸型
     */
    public String faceShape;
    /**
     * 性别
     */
    public ImageGender gender;
    /**
     * 眼镜
     */
    public String glasses;
    /**
     * 微笑程度
     */
    public String percentage;
    /**
     * 活体 数值范围[0,1]
     */
    public String fade;
    /**
     * 人脸图片的质量
     */
    public String quanlity;
    /**
     * 美丑分
     */
    public String beautyDesc;
    /**
     * 美丑排名
     */
    public String beautyRanking;

    /**
     * Reads values in the sequence writeToParcel wrote them: faceToken, location, faceProbability,
     * angle, landmark, landmark72, age and beauty, then the remaining strings. Reading out of that
     * order would shift every later value into the wrong field, for example a string read where
     * the float beauty was written.
     */
    protected FaceDetailsEntity(Parcel in) {
        this.faceToken = in.readString();
        // The nested class's own loader is passed so Parcel can find ImageLocation's CREATOR while
        // unmarshalling; angle and gender below are read the same way.
        this.location = in.readParcelable(ImageLocation.class.getClassLoader());
        this.faceProbability = in.readString();
        this.angle = in.readParcelable(ImageAngle.class.getClassLoader());
        this.landmark = in.readString();
        this.landmark72 = in.readString();
        this.age = in.readString();
        // beauty is the only primitive at this level, read with readFloat to match writeFloat in
        // writeToParcel, while every other scalar here travels as a string.
        this.beauty = in.readFloat();
        this.expression = in.readString();
        this.gender = in.readParcelable(ImageGender.class.getClassLoader());
        this.glasses = in.readString();
        this.faceShape = in.readString();
        this.quanlity = in.readString();
        this.percentage = in.readString();
        this.fade = in.readString();
        this.beautyDesc = in.readString();
        this.beautyRanking = in.readString();
    }

    /**
     * Returns 0, as in every nested class here, meaning the flattened data holds no file
     * descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Flattens the face in the order the Parcel constructor expects, and passes flags on to each
     * nested writeParcelable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.faceToken);
        dest.writeParcelable(this.location, flags);
        dest.writeString(this.faceProbability);
        dest.writeParcelable(this.angle, flags);
        dest.writeString(this.landmark);
        dest.writeString(this.landmark72);
        dest.writeString(this.age);
        dest.writeFloat(this.beauty);
        dest.writeString(this.expression);
        dest.writeParcelable(this.gender, flags);
        dest.writeString(this.glasses);
        dest.writeString(this.faceShape);
        dest.writeString(this.quanlity);
        dest.writeString(this.percentage);
        dest.writeString(this.fade);
        dest.writeString(this.beautyDesc);
        dest.writeString(this.beautyRanking);
    }

    /**
     * Face rectangle in the image plus an in-plane rotation, flattened as five floats in
     * declaration order.
     */
    public static class ImageLocation implements Parcelable {
        public static final Creator<ImageLocation> CREATOR = new Creator<ImageLocation>() {
            @Override
            public ImageLocation createFromParcel(Parcel source) {
                return new ImageLocation(source);
            }

            @Override
            public ImageLocation[] newArray(int size) {
                return new ImageLocation[size];
            }
        };
        /**
         * 人离左侧边框的距离（left-X）
         */
        public float left;
        /**
         * 人脸离最上边的距离（Y-top）
         */
        public float top;
        /**
         * 脸的宽度
         */
        public float width;
        /**
         * 脸的高度
         */
        public float height;
        /**
         * 旋转角度
         */
        public float rotation;

        /**
         * Reads left, top, width, height and rotation in the same order writeToParcel below writes
         * them.
         */
        protected ImageLocation(Parcel in) {
            this.left = in.readFloat();
            this.top = in.readFloat();
            this.width = in.readFloat();
            this.height = in.readFloat();
            this.rotation = in.readFloat();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeFloat(this.left);
            dest.writeFloat(this.top);
            dest.writeFloat(this.width);
            dest.writeFloat(this.height);
            dest.writeFloat(this.rotation);
        }
    }

    /**
     *
     * 人脸旋转角度
     */
    public static class ImageAngle implements Parcelable {
        /**
         * Creator for the head-pose angles; like the other creators here it only forwards to the
         * Parcel constructor.
         */
        public static final Creator<ImageAngle> CREATOR = new Creator<ImageAngle>() {
            @Override
            public ImageAngle createFromParcel(Parcel source) {
                return new ImageAngle(source);
            }

            @Override
            public ImageAngle[] newArray(int size) {
                return new ImageAngle[size];
            }
        };
        /**
         * 三维旋转之左右旋转角[-90(左), 90(右)]
         */
        public float yaw;
        /**
         * 三维旋转之俯仰角度[-90(上), 90(下)]
         */
        public float pitch;
        /**
         * 平面内旋转角[-180(逆时针), 180(顺时针)]
         */
        public float roll;

        /**
         * Restores yaw, pitch and roll in write order; the ranges in the field comments are not
         * checked, so any float passes through unchanged.
         */
        protected ImageAngle(Parcel in) {
            this.yaw = in.readFloat();
            this.pitch = in.readFloat();
            this.roll = in.readFloat();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeFloat(this.yaw);
            dest.writeFloat(this.pitch);
            dest.writeFloat(this.roll);
        }
    }

    /**
     *
     * 性别
     */
    public static class ImageGender implements Parcelable {
        public static final Creator<ImageGender> CREATOR = new Creator<ImageGender>() {
            @Override
            public ImageGender createFromParcel(Parcel source) {
                return new ImageGender(source);
            }

            @Override
            public ImageGender[] newArray(int size) {
                return new ImageGender[size];
            }
        };

        /**
         * 性别类型[male：男性  ,female :女性]
         */
        public String type;

        /**
         * 置信度[0~1]
         */
        public String probability;

        /**
         * type and probability are both strings, so the confidence noted above arrives as text and
         * must be parsed before any numeric comparison.
         */
        protected ImageGender(Parcel in) {
            this.type = in.readString();
            this.probability = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.type);
            dest.writeString(this.probability);
        }
    }
}
