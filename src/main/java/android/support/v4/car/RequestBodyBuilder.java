package android.support.v4.car;

import com.google.gson.Gson;
import com.mirenor.mclibrary.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Builds the JSON body of a request to the endpoint at path from its params.
 */
public class RequestBodyBuilder {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public static RequestBody build(String path) {
        return build(path, new HashMap<>());
    }

    public static RequestBody build(String path, Map<String, Object> params) {
        LogUtils.logDebug("RequestBodyBuilder", path + " " + params.keySet());
        return RequestBody.create(JSON, new Gson().toJson(params));
    }
}
