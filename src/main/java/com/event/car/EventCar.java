/*
 * Collects app events and decides, per event id, whether to send each one now or store it for a
 * later batch upload. send logs the id with MobclickAgent on the caller's thread, then posts a
 * task to TaskRunner, which reloads rules if needed and checks the id against the EventManager
 * lists. Delay-listed ids go to dispatchEvent and instant-listed ids go to routeEvent. Both pick
 * add and remove key lists through matchRule or dispatchRule, ending in reportEvent (immediate
 * HTTP post) or cacheEvent (EventDao insert). reportDelayEvents later posts all pending records as
 * one array and, on code 200, calls updateSeq for each one.
 */
package com.event.car;

import android.content.Context;
import android.support.v4.car.TaskRunner;
import android.support.v4.car.EventDao;
import android.support.v4.car.Task;
import android.support.v4.car.UrlConfig;
import android.support.v4.car.RuleConfig;
import android.support.v4.car.HttpClient;
import android.support.v4.car.ConfigState;
import android.support.v4.car.EventRule;
import android.support.v4.car.RequestSigner;
import android.text.TextUtils;

import com.event.bean.ConstantUtils;
import com.event.bean.DeviceInfoCollector;
import com.event.bean.event.EventInfo;
import com.event.bean.event.EventRecord;
import com.event.constant.Constant;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EventCar {

    /**
     * Holds the application context rather than the caller's context, so the long-lived singleton
     * doesn't keep an Activity or Service alive.
     */
    private Context appContext;
    /**
     * volatile is required for the double-checked locking in getInstance, so another thread can't
     * see a partly constructed instance.
     */
    private static volatile EventCar instance;

    private EventCar(Context context) {
        this.appContext = context.getApplicationContext();
        //插入设备信息收集缓存数据
        DeviceInfoCollector.getInstance().init(appContext);
    }

    /**
     * 发送事件
     * @param eventInfo EventInfo
     */
    public void send(final EventInfo eventInfo) {
        // This logging runs before any rule or list filtering, so every non-empty id reaches
        // MobclickAgent even if it is never reported or cached below.
        if (eventInfo != null && !TextUtils.isEmpty(eventInfo.getEventId())) {
            MobclickAgent.onEvent(appContext, eventInfo.getEventId());
        }
        // All rule lookup, JSON building, database and network work runs inside this task, off the
        // caller's thread; a null eventInfo is dropped there.
        TaskRunner.getInstance().post(new Task() {
            @Override
            public void run() {
                if (eventInfo == null) {
                    return;
                }
                //处理事件
                processEvent(eventInfo);
            }
        });
    }

    /**
     * The config state is read once, so the null branch and the expired branch can't both run for
     * the same call.
     */
    private void processEvent(EventInfo eventInfo) {
        //数据没有缓存的 直接加载
        ConfigState configState = RuleConfig.getInstance().getConfigState();
        if (configState == null) {
            RuleConfig.getInstance().loadRules(appContext);
        }
        //数据过期 重新加载
        if (configState != null && configState.isExpired()) {
            RuleConfig.getInstance().loadRules(appContext);
        }
        handleEvent(eventInfo);
    }

    private void handleEvent(EventInfo eventInfo) {
        // Events without an id are dropped here, before any list lookup.
        if (TextUtils.isEmpty(eventInfo.getEventId())){
            return;
        }
        // This membership check uses List.contains, so it is case-sensitive, while the rule lists
        // below compare ids with equalsIgnoreCase.
        if(!EventManager.getInstance().getEvents().contains(eventInfo.getEventId())){
            return;
        }
        // The delay and instant lists are checked separately. An id in both goes through
        // dispatchEvent and then routeEvent, so it can be both cached and sent.
        List<String> delayEvents = EventManager.getInstance().getDelayEvents();
        if (delayEvents.contains(eventInfo.getEventId())){
            dispatchEvent(eventInfo);
        }
        List<String> instantEvents = EventManager.getInstance().getInstantEvents();
        if (instantEvents.contains(eventInfo.getEventId())){
            routeEvent(eventInfo);
        }
    }

    /**
     * Handles ids from the instant list. With no instant rules the event is sent at once through
     * matchRule. Otherwise the instant-exclude rules decide whether it is also sent now, and the
     * delay rules decide whether it is also cached.
     */
    private void routeEvent(EventInfo eventInfo) {
        //处理实时上报事件
        List<EventRule> instantRules = RuleConfig.getInstance().getInstantRules();
        //处理实时上报事件排除规则
        if (instantRules != null && instantRules.size() > 0) {
            // Instant-exclude rules act through their removeParams: an id listed there, ignoring
            // case, is not sent now. When this list is null or empty, matchRule is not reached
            // here, so nothing is sent on this path.
            List<EventRule> rules = RuleConfig.getInstance().getInstantExcludes();
            if (rules != null && rules.size() > 0) {
                boolean valid = true;
                for (EventRule eventRule : rules) {
                    if (eventRule == null) {
                        continue;
                    }
                    //移除实时上报事件
                    List<String> removes = eventRule.getRemoveParams();
                    if (removes == null) {
                        continue;
                    }
                    for (String item : removes) {
                        if (!TextUtils.isEmpty(item)
                                && item.equalsIgnoreCase(eventInfo.getEventId())) {
                            valid = false;
                            break;
                        }
                    }
                    if (!valid) {
                        break;
                    }
                }
                if (valid) {
                    //处理单独实时上报事件
                    matchRule(eventInfo);
                }
            }
            //处理延时上报事件
            List<EventRule> delayRules = RuleConfig.getInstance().getDelayRules();
            //处理延时上报事件规则
            if (delayRules != null && delayRules.size() > 0) {
                // Delay rules act through their addParams here: an id listed there is also cached
                // by dispatchRule, on top of any instant send. dispatchEvent reads the same list's
                // removeParams as an exclusion, so one rule list plays both roles.
                boolean valid = false;
                for (EventRule eventRule : delayRules) {
                    if (eventRule == null) {
                        continue;
                    }
                    //添加延时上报事件
                    List<String> adds = eventRule.getAddParams();
                    if (adds == null) {
                        continue;
                    }
                    for (String item : adds) {
                        if (!TextUtils.isEmpty(item)
                                && item.equalsIgnoreCase(eventInfo.getEventId())) {
                            valid = true;
                            break;
                        }
                    }
                    if (valid) {
                        break;
                    }
                }
                if (valid) {
                    //处理延时上报事件
                    dispatchRule(eventInfo);
                }
            }
        } else {
            //处理所有实时上报事件
            matchRule(eventInfo);
        }
    }

    private void reportEvent(EventInfo eventInfo, List<String> adds, List<String> removes) {
        // Starts from the full device JSON. If the collector returns null, the event is dropped
        // without any listener callback.
        JSONObject object = DeviceInfoCollector.getInstance().buildEventFullJson(eventInfo);
        if (object == null) {
            return;
        }
        if (eventInfo != null && !TextUtils.isEmpty(eventInfo.getEventId())) {
            // A JSONException on any put skips the remaining puts, but the partly filled object is
            // still sent.
            try {
                object.put("sessionID", eventInfo.getPackageName());
                object.put("eventAction", eventInfo.getEventId());
                object.put("eventCode", eventInfo.getParams());
                object.put("eventTime", eventInfo.getTimestamp());
                object.put("extra", eventInfo.getTag());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (adds != null) {
            for (String item : adds) {
                if (TextUtils.isEmpty(item)) {
                    continue;
                }
                // Each add item is mapped to a key name through ConstantUtils against Constant.
                // The key is skipped when it already exists, so the event fields set above are
                // never overwritten by device values.
                String keyName = ConstantUtils.getConstantName(Constant.class, item);
                if (object.has(keyName)) {
                    continue;
                }
                try {
                    object.put(keyName, DeviceInfoCollector.getInstance().getValue(keyName));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        if (removes != null) {
            // Remove items are used as raw key names with no mapping, and they run after the adds.
            // A key produced by an add is therefore dropped again if its name also appears in
            // removes.
            for (String item : removes) {
                if (TextUtils.isEmpty(item)) {
                    continue;
                }
                if (object.has(item)) {
                    object.remove(item);
                }
            }
        }
        // The same signer instance encrypts the body, goes to HttpClient.post and decrypts the
        // response, so all three steps use one signer.
        RequestSigner signer = new RequestSigner();
        //加密对象
        String data = signer.encrypt(object.toString());
        // An empty encryption result or a refused HTTP action ends the call silently, and the
        // listener gets neither onFail nor onSuccess.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        if (!HttpCar.getInstance(appContext).checkHttpAction("http_event_instant_report")) {
            return;
        }
        //发送数据
        String result = HttpClient.post(appContext, UrlConfig.getBaseUrl() + "/events/report",
                data.getBytes(), signer);
        // An empty response body from the post is reported to the listener as a failure.
        if (TextUtils.isEmpty(result)) {
            //失败回调
            if (eventInfo != null && eventInfo.getListener() != null) {
                eventInfo.getListener().onFail("encrypt result is null");
            }
            return;
        }
        result = signer.decrypt(result);
        if (TextUtils.isEmpty(result)) {
            //失败回调
            if (eventInfo != null && eventInfo.getListener() != null) {
                eventInfo.getListener().onFail("decrypt result is null");
            }
            return;
        }
        //成功回调
        if (eventInfo != null && eventInfo.getListener() != null) {
            // Success depends only on a non-empty decrypted text; the response content is not
            // inspected before onSuccess.
            eventInfo.getListener().onSuccess(result);
        }
    }

    //处理事件规则
    private void matchRule(EventInfo eventInfo) {
        // With no match rules, every event reaching this method is sent unchanged. Once match
        // rules exist, an event whose id finds no event rule is dropped.
        List<EventRule> matchRules = RuleConfig.getInstance().getMatchRules();
        //如果没有规则 上报默认规则
        if (matchRules == null || matchRules.size() <= 0) {
            reportEvent(eventInfo, null, null);
        } else {
            //处理事件规则
            List<EventRule> eventRules = RuleConfig.getInstance().getEventRules();
            if (eventRules == null || eventRules.size() <= 0) {
                // Match rules exist but there are no event rules, so the event is dropped without
                // a report.
                return;
            }
            List<String> addItem = null;
            List<String> removeItem = null;
            for (EventRule eventRule : eventRules) {
                if (eventRule == null) {
                    continue;
                }
                String eventName = eventRule.getEventName();
                if (TextUtils.isEmpty(eventName)) {
                    continue;
                }
                // First pass: exact name, ignoring case. With rules "pay" and "*", the id "PAY"
                // matches "pay" here.
                if (eventName.equalsIgnoreCase(eventInfo.getEventId())) {
                    addItem = eventRule.getAddParams();
                    removeItem = eventRule.getRemoveParams();
                    break;
                }
            }
            // A rule whose add and remove lists are both null counts as no match, so the search
            // moves on to the next pass. Second pass: case-sensitive prefix, so "pay_ok" matches
            // "pay" while "PAY_OK" does not.
            if (addItem == null && removeItem == null) {
                for (EventRule eventRule : eventRules) {
                    if (eventRule == null) {
                        continue;
                    }
                    String eventName = eventRule.getEventName();
                    if (TextUtils.isEmpty(eventName)) {
                        continue;
                    }
                    if (eventInfo.getEventId().startsWith(eventName)) {
                        addItem = eventRule.getAddParams();
                        removeItem = eventRule.getRemoveParams();
                        break;
                    }
                }
                if (addItem == null && removeItem == null) {
                    // Last pass: the first rule whose name is empty or "*". Empty names were
                    // skipped in both earlier passes but are accepted here. With rules "pay" and
                    // "*", the id "login" ends here.
                    for (EventRule eventRule : eventRules) {
                        if (eventRule == null) {
                            continue;
                        }
                        String eventName = eventRule.getEventName();
                        if (TextUtils.isEmpty(eventName) || "*".equalsIgnoreCase(eventName)) {
                            addItem = eventRule.getAddParams();
                            removeItem = eventRule.getRemoveParams();
                            break;
                        }
                    }
                    if (addItem == null && removeItem == null) {
                        // No rule supplied any list, so the event is neither sent nor cached.
                        return;
                    }
                    reportEvent(eventInfo, addItem, removeItem);
                } else {
                    reportEvent(eventInfo, addItem, removeItem);
                }
            } else {
                reportEvent(eventInfo, addItem, removeItem);
            }
        }
    }

    //处理事件上报
    private void dispatchEvent(EventInfo eventInfo) {
        // Mirrors routeEvent for delay-listed ids. When instant rules exist, delay rules can
        // exclude the id from caching and instant-exclude rules can add an immediate send. With no
        // instant rules, the id is simply cached.
        List<EventRule> instantRules = RuleConfig.getInstance().getInstantRules();
        if (instantRules != null && instantRules.size() > 0) {
            List<EventRule> delayRules = RuleConfig.getInstance().getDelayRules();
            //处理排除规则
            if (delayRules != null && delayRules.size() > 0) {
                boolean valid = true;
                for (EventRule eventRule : delayRules) {
                    if (eventRule == null) {
                        continue;
                    }
                    List<String> removes = eventRule.getRemoveParams();
                    if (removes == null) {
                        continue;
                    }
                    for (String item : removes) {
                        if (!TextUtils.isEmpty(item)
                                && item.equalsIgnoreCase(eventInfo.getEventId())) {
                            // An id listed, ignoring case, in any delay rule's removeParams is not
                            // cached.
                            valid = false;
                            break;
                        }
                    }
                    if (!valid) {
                        break;
                    }
                }
                if (valid) {
                    //处理延时上报事件
                    dispatchRule(eventInfo);
                }
            }
            //处理单独实时上报
            List<EventRule> instantExcludes = RuleConfig.getInstance().getInstantExcludes();
            if (instantExcludes != null && instantExcludes.size() > 0) {
                // Here the instant-exclude rules act through addParams: a listed id is also sent
                // at once through matchRule.
                boolean valid = false;
                for (EventRule eventRule : instantExcludes) {
                    if (eventRule == null) {
                        continue;
                    }
                    List<String> adds = eventRule.getAddParams();
                    if (adds == null) {
                        continue;
                    }
                    for (String item : adds) {
                        if (!TextUtils.isEmpty(item)
                                && item.equalsIgnoreCase(eventInfo.getEventId())) {
                            valid = true;
                            break;
                        }
                    }
                    if (valid) {
                        break;
                    }
                }
                if (valid) {
                    matchRule(eventInfo);
                }
            }
        } else {
            dispatchRule(eventInfo);
        }
    }

    //处理事件规则
    private void dispatchRule(EventInfo eventInfo) {
        // Uses the same match-rule gate as matchRule, but looks up getDelayEventRules. It applies
        // the same three passes (exact ignoring case, prefix, then empty or "*") and ends in
        // cacheEvent instead of reportEvent.
        List<EventRule> matchRules = RuleConfig.getInstance().getMatchRules();
        if (matchRules == null || matchRules.size() <= 0) {
            cacheEvent(eventInfo, null, null);
        } else {
            List<EventRule> eventRules = RuleConfig.getInstance().getDelayEventRules();
            if (eventRules == null || eventRules.size() <= 0) {
                // Match rules exist but there are no delay event rules, so the event is not
                // cached.
                return;
            }
            List<String> addItem = null;
            List<String> removeItem = null;
            for (EventRule eventRule : eventRules) {
                if (eventRule == null) {
                    continue;
                }
                String eventName = eventRule.getEventName();
                if (TextUtils.isEmpty(eventName)) {
                    continue;
                }
                if (eventName.equalsIgnoreCase(eventInfo.getEventId())) {
                    addItem = eventRule.getAddParams();
                    removeItem = eventRule.getRemoveParams();
                    break;
                }
            }
            if (addItem == null && removeItem == null) {
                for (EventRule eventRule : eventRules) {
                    if (eventRule == null) {
                        continue;
                    }
                    String eventName = eventRule.getEventName();
                    if (TextUtils.isEmpty(eventName)) {
                        continue;
                    }
                    if (eventInfo.getEventId().startsWith(eventName)) {
                        addItem = eventRule.getAddParams();
                        removeItem = eventRule.getRemoveParams();
                        break;
                    }
                }
                if (addItem == null && removeItem == null) {
                    for (EventRule eventRule : eventRules) {
                        if (eventRule == null) {
                            continue;
                        }
                        String eventName = eventRule.getEventName();
                        if (TextUtils.isEmpty(eventName) || "*".equalsIgnoreCase(eventName)) {
                            addItem = eventRule.getAddParams();
                            removeItem = eventRule.getRemoveParams();
                            break;
                        }
                    }
                    if (addItem == null && removeItem == null) {
                        // No delay event rule supplied lists, so the event is not stored.
                        return;
                    }
                    cacheEvent(eventInfo, addItem, removeItem);
                } else {
                    cacheEvent(eventInfo, addItem, removeItem);
                }
            } else {
                cacheEvent(eventInfo, addItem, removeItem);
            }
        }
    }

    /**
     * Stores the built record for a later reportDelayEvents batch. A null record, from null base
     * JSON, is skipped.
     */
    private void cacheEvent(EventInfo eventInfo, List<String> adds, List<String> removes) {
        //保存数据
        EventRecord record = buildPendingEvent(eventInfo, adds, removes);
        if (record == null) {
            return;
        }
        EventDao.getInstance(appContext).insertEvent(record);
    }

    /**
     * Uses buildEventAppJson rather than buildEventFullJson, so cached records may carry fewer device
     * fields than instant reports. Key handling matches reportEvent. Returns null only when the
     * base JSON is null.
     */
    private EventRecord buildPendingEvent(EventInfo eventInfo, List<String> adds, List<String> removes) {
        JSONObject object = DeviceInfoCollector.getInstance().buildEventAppJson(eventInfo);
        if (object == null) {
            return null;
        }
        if (eventInfo != null && !TextUtils.isEmpty(eventInfo.getEventId())) {
            try {
                object.put("sessionID", eventInfo.getPackageName());
                object.put("eventAction", eventInfo.getEventId());
                object.put("eventCode", eventInfo.getParams());
                object.put("eventTime", eventInfo.getTimestamp());
                object.put("extra", eventInfo.getTag());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (adds != null) {
            for (String item : adds) {
                if (TextUtils.isEmpty(item)) {
                    continue;
                }
                String keyName = ConstantUtils.getConstantName(Constant.class, item);
                if (object.has(keyName)) {
                    continue;
                }
                try {
                    object.put(keyName, DeviceInfoCollector.getInstance().getValue(keyName));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        if (removes != null) {
            for (String item : removes) {
                if (TextUtils.isEmpty(item)) {
                    continue;
                }
                if (object.has(item)) {
                    object.remove(item);
                }
            }
        }
        // Only the JSON text is set on the record here.
        EventRecord record = new EventRecord();
        record.setJson(object.toString());
        return record;
    }

    /**
     * 上报延时事件
     */
    public void reportDelayEvents() {
        // The whole upload is wrapped in a catch-all, so any exception from the DAO, the signer or
        // the HTTP call is swallowed. Records stay as they were and the caller is not told.
        try{
            List<EventRecord> records = EventDao.getInstance(appContext).getPendingEvents();
            if (records == null) {
                return;
            }
            String data = EventRecord.toJsonArray(records);
            // "[]" is the text of an empty array; nothing is uploaded when there are no pending
            // records.
            if (TextUtils.isEmpty(data) || "[]".equalsIgnoreCase(data)) {
                return;
            }
            RequestSigner signer = new RequestSigner();
            //加密对象
            data = signer.encrypt(data);
            if (TextUtils.isEmpty(data)) {
                return;
            }
            // If the delay-report action is refused, nothing is sent and no record is marked.
            if (!HttpCar.getInstance(appContext).checkHttpAction("http_event_delay_report")) {
                return;
            }
            //发送数据
            data = HttpClient.post(appContext, UrlConfig.getDelayBaseUrl() + "/events/delayreport",
                    data.getBytes(), signer);
            //解密数据
            data = signer.decrypt(data);
            //解析数据
            handleDelayResponse(records, data);
        }catch (Exception e){
        }
    }

    /**
     * Marks records only when the response is a JSON object whose "code" is 200. Any other text, a
     * missing code, or a parse failure leaves every record unmarked.
     */
    private void handleDelayResponse(List<EventRecord> records, String data) {
        try{
            if (TextUtils.isEmpty(data)) {
                return;
            }
            try {
                JSONObject object = new JSONObject(data);
                if (!object.has("code")) {
                    return;
                }
                // optInt returns 0 for a value it can't read as a number, so {"code":"x"} returns
                // at the next check, while {"code":200} continues to the loop.
                int code = object.optInt("code");
                if (code != 200) {
                    return;
                }
                // Walks the same list that was read and uploaded, so only records actually in this
                // batch are passed to updateSeq. Null entries are skipped.
                for (EventRecord record : records) {
                    if (record == null) {
                        continue;
                    }
                    long sequence = record.getSeq();
                    EventDao.getInstance(appContext).updateSeq(sequence);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }catch (Exception e){
        }
    }

    /**
     * Double-checked locking creates one instance. Only the first caller's context is used, and
     * contexts passed on later calls are ignored.
     */
    public static EventCar getInstance(Context context) {
        if (instance == null) {
            synchronized (EventCar.class) {
                if (instance == null) {
                    instance =
                            new EventCar(context);
                }
            }
        }
        return instance;
    }
}
