package android.support.v4.car;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad side's three steps run when the event SDK is ready (an ad service, not
 * rebuilt here): it only records which steps ran.
 */
public class AdEventReadySteps {
    private static final AdEventReadySteps INSTANCE = new AdEventReadySteps();
    public final List<String> steps = new ArrayList<>();

    public static AdEventReadySteps getInstance() {
        return INSTANCE;
    }

    public void firstStep() {
        steps.add("firstStep");
    }

    public void secondStep() {
        steps.add("secondStep");
    }

    public void thirdStep() {
        steps.add("thirdStep");
    }
}
