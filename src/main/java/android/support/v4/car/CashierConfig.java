/*
 * Always reports itself disabled and loads its JSON config through the base class under the keys
 * cashier and main.
 */
package android.support.v4.car;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Config for the cashier main section.
 */
public class CashierConfig extends JsonConfigBase {

  @Override
  public boolean isEnabled() {
    return false;
  }

  @Override
  public JSONObject getConfig() throws JSONException {
    return getConfig("cashier", "main");
  }
}
