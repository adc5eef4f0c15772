package android.support.v4.car;

/** AR 相机会话工厂: input type 2 is a picked file (no camera), any other type the camera. */
public class O00OoO0OoOQQOoO0O00Qo000oo0ooO0QoOqoQoO0 {

    public static oOOQ00oQO0OqQ0OO0q0oOQoqOoOOoOQOooQooqqQQ0q00q0 oQoq0000OOOOQo0QOO0OQOqOOooQq(int inputType, String path) {
        return new oOOQ00oQO0OqQ0OO0q0oOQoqOoOOoOQOooQooqqQQ0q00q0(inputType == 2 ? path : null);
    }
}
