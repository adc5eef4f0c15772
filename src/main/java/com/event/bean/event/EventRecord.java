package com.event.bean.event;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * A stored event of the delayed report: its row number and its JSON.
 */
public class EventRecord {
    /**
     * The row number of the stored event.
     */
    private long seq;
    private String json;

    public long getSeq() {
        return seq;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    /** The records' JSON objects as one JSON array text. */
    public static String toJsonArray(List<EventRecord> records) throws JSONException {
        JSONArray array = new JSONArray();
        for (EventRecord record : records) {
            // Each record must hold a JSON object text. A malformed one throws, and no array is
            // returned. An empty list gives "[]".
            array.put(new JSONObject(record.getJson()));
        }
        return array.toString();
    }
}
