package com.baidu.ar.arrender;

/** Stand-in for the Baidu AR SDK's texture handle: a GL texture id, its native handle and its target. */
public class Texture {

    private int id;
    private long handle;
    private int type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setHandle(long handle) {
        this.handle = handle;
    }

    public void setType(int type) {
        this.type = type;
    }
}
