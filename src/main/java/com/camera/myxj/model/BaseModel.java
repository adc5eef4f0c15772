/*
 * Generic response shape: message text, an int code and a typed data payload.
 */
package com.camera.myxj.model;

public class BaseModel<T> {


    /**
     * message : success
     * code : 0
     */
    public String message;
    public int code;
    public T data;

    public BaseModel() {
    }

}
