/*
 * Holds the process-wide event rules: six rule lists fetched from the strategy endpoint, plus a
 * ConfigState that carries their lifetime. loadRules does the whole fetch synchronously and blocks
 * on the network. Getters can read from any thread because every field is volatile and each list
 * is replaced whole. A load that is gated off, fails, or gets a code other than 200 leaves the
 * previous lists and state as they were.
 */
package android.support.v4.car;

import android.content.Context;
import android.text.TextUtils;

import com.event.bean.DeviceInfoCollector;
import com.event.car.HttpCar;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The event rules from the server's strategy call ("/events/strategy"): match, event, instant,
 * instant-exclude, delay and delay-event rules, and their lifetime. Until a load succeeds every
 * list is empty and the state is null.
 */
public class RuleConfig {
    private static final RuleConfig INSTANCE = new RuleConfig();

    /**
     * Null until the first accepted answer, so callers of getConfigState must handle null.
     */
    private volatile ConfigState configState;
    private volatile List<EventRule> matchRules = Collections.emptyList();
    private volatile List<EventRule> eventRules = Collections.emptyList();
    private volatile List<EventRule> instantRules = Collections.emptyList();
    private volatile List<EventRule> instantExcludes = Collections.emptyList();
    private volatile List<EventRule> delayRules = Collections.emptyList();
    private volatile List<EventRule> delayEventRules = Collections.emptyList();

    public static RuleConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Asks the server for the rules with the app's info, signed and encrypted like the reports.
     * A failed call or an answer without code 200 keeps the rules there were.
     */
    public void loadRules(Context context) {
        try {
            if (!HttpCar.getInstance(context).checkHttpAction("http_event_strategy")) {
                return;
            }
            JSONObject app = DeviceInfoCollector.getInstance().buildAppJson();
            RequestSigner signer = new RequestSigner();
            // A missing app JSON is sent as an empty object.
            String data = signer.encrypt(app == null ? "{}" : app.toString());
            String result = HttpClient.post(context, UrlConfig.getBaseUrl() + "/events/strategy",
                    data.getBytes(), signer);
            if (TextUtils.isEmpty(result)) {
                return;
            }
            // The answer is decrypted with the same signer that encrypted the request, and only
            // then parsed.
            JSONObject answer = new JSONObject(signer.decrypt(result));
            if (answer.optInt("code") != 200) {
                return;
            }
            // A missing data object throws here and lands in the catch, so none of the fields
            // below are assigned.
            JSONObject rules = answer.getJSONObject("data");
            matchRules = parse(rules.optJSONArray("match"));
            eventRules = parse(rules.optJSONArray("event"));
            instantRules = parse(rules.optJSONArray("instant"));
            instantExcludes = parse(rules.optJSONArray("instantExclude"));
            delayRules = parse(rules.optJSONArray("delay"));
            delayEventRules = parse(rules.optJSONArray("delayEvent"));
            // Assigned after all the lists. Expire is in seconds, so 3600 becomes 3,600,000 ms,
            // and a missing expire gives 0.
            configState = new ConfigState(rules.optLong("expire") * 1000);
        } catch (Exception e) {
            SdkLogger.logWarning("loadRules failed: " + e);
        }
    }

    private static List<EventRule> parse(JSONArray array) {
        List<EventRule> rules = new ArrayList<>();
        // A missing array gives an empty list, and entries that are not objects are skipped, so
        // the list can be shorter than the array.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject rule = array.optJSONObject(i);
            if (rule != null) {
                // A rule with no name gets "", which EventRule treats as matching any event.
                rules.add(new EventRule(rule.optString("name"), strings(rule.optJSONArray("add")),
                        strings(rule.optJSONArray("remove"))));
            }
        }
        return rules;
    }

    private static List<String> strings(JSONArray array) {
        List<String> values = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            // Each element is read as a string, so numeric event ids come back as their text.
            values.add(array.optString(i));
        }
        return values;
    }

    public ConfigState getConfigState() {
        return configState;
    }

    public List<EventRule> getMatchRules() {
        return matchRules;
    }

    public List<EventRule> getEventRules() {
        return eventRules;
    }

    public List<EventRule> getInstantRules() {
        return instantRules;
    }

    public List<EventRule> getInstantExcludes() {
        return instantExcludes;
    }

    public List<EventRule> getDelayRules() {
        return delayRules;
    }

    public List<EventRule> getDelayEventRules() {
        return delayEventRules;
    }
}
