package android.support.v4.car;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A config read from a stored JSON object of sections, each holding named entries.
 */
public abstract class JsonConfigBase {

  protected JSONObject config = new JSONObject();

  public abstract boolean isEnabled();

  public abstract JSONObject getConfig() throws JSONException;

  protected JSONObject getConfig(String section, String name) throws JSONException {
    return config.getJSONObject(section).getJSONObject(name);
  }
}
