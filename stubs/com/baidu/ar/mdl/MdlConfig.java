package com.baidu.ar.mdl;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the Baidu AR SDK's model settings: model paths, where they lie, and data types by key. */
public class MdlConfig {

    public String[] modelPaths;
    public boolean useAssetDir;
    public final Map<String, Integer> dataTypes = new HashMap<>();

    /** The model data type given for the key, 0 where none is. */
    public int getDataType(String key) {
        Integer dataType = dataTypes.get(key);
        return dataType == null ? 0 : dataType;
    }
}
