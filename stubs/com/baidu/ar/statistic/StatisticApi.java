package com.baidu.ar.statistic;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for the Baidu AR SDK's statistics service: it records the time costs it is given. */
public final class StatisticApi {

    private static final PerformanceApi PERFORMANCE_API = new PerformanceApi();

    public static PerformanceApi getPerformanceApi() {
        return PERFORMANCE_API;
    }

    public static final class PerformanceApi {

        /** Total milliseconds by "algorithm/step". */
        private final Map<String, Long> timeCosts = new ConcurrentHashMap<>();

        public void recordAlgoTimeCost(String algoName, String step, long elapsed, int flag) {
            timeCosts.merge(algoName + "/" + step, elapsed, Long::sum);
        }
    }
}
