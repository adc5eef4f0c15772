package android.support.v4.car;

import java.util.List;

/**
 * One rule from the server: the event name it names ("" or "*" for any, or a prefix) and the
 * keys or event ids it adds and removes.
 */
public class EventRule {
    private final String eventName;
    private final List<String> addParams;
    private final List<String> removeParams;

    public EventRule(String eventName, List<String> addParams, List<String> removeParams) {
        this.eventName = eventName;
        this.addParams = addParams;
        this.removeParams = removeParams;
    }

    public String getEventName() {
        return eventName;
    }

    public List<String> getAddParams() {
        return addParams;
    }

    public List<String> getRemoveParams() {
        return removeParams;
    }
}
