/*
 * Simulates a damped mass on a spring that moves position toward a target. Each step uses the
 * change in input since the last call. configure must set the state first, getInterpolation then
 * integrates and returns the position, and isAtRest checks a scaled energy against threshold.
 */
package android.support.v4.car;

/**
 * 弹簧插值器
 */
public class SpringInterpolator implements FloatInterpolator {
    private float position;
    private float velocity;
    private double target;
    double damping = 0.5;
    private double stiffness;
    private float mass;
    private float lastInput;
    private int reflectFlags = 0;
    private float threshold;

    @Override
    public float getInterpolation(float input) {
        // Only the change since the last input is integrated, and configure resets lastInput to 0.
        advance(input - lastInput);
        lastInput = input;
        return position;
    }

    @Override
    public float getVelocity() {
        return velocity;
    }

    public void configure(float start, float end, float v, float mass, float stiffness, float damping, float threshold, int flags) {
        target = end;
        this.damping = damping;
        this.position = start;
        this.velocity = v;
        this.stiffness = stiffness;
        this.mass = mass;
        this.threshold = threshold;
        this.reflectFlags = flags;
        lastInput = 0;
    }

    @Override
    public boolean isAtRest() {
        double p = position - target;
        double v = velocity;
        double energy = v * v * mass + stiffness * p * p;
        // The root of energy over stiffness is an amplitude-like displacement.
        return Math.sqrt(energy / stiffness) <= threshold;
    }

    // 按固定步数对弹簧运动做数值积分
    private void advance(double dt) {
        // No time passed: nothing moves (the step count below would divide by zero).
        if (dt == 0) {
            return;
        }
        double k = stiffness;
        double c = damping;
        // The step count rises with sqrt(k/m). For example, k=100, m=1 and dt=0.05 give
        // 9/(10*0.05*4)+1 = 5.5, which truncates to 5.
        int num = (int) (9.0 / (Math.sqrt(k / mass) * dt * 4.0) + 1.0);
        double h = (dt / num);
        for (int i = 0; i < num; i++) {
            // This is a midpoint step, taking half-step velocity and position and then the full
            // velocity change at that midpoint.
            double v1 = velocity + (-k * (position - target) - velocity * c) / mass * h / 2.0;
            double p1 = position + h * v1 / 2;
            double v2 = (-(p1 - target) * k - v1 * c) / mass * h;
            float oldVelocity = velocity;
            velocity = (float) (oldVelocity + v2);
            position = (float) (position + (oldVelocity + v2 / 2.0) * h);
            // Bit 1 reflects off 0 and bit 2 reflects off 1, and each reflection also reverses the
            // velocity.
            if (reflectFlags > 0) {
                if (position < 0 && (reflectFlags & 1) == 1) {
                    position = -position;
                    velocity = -velocity;
                }
                if (position > 1.0f && (reflectFlags & 2) == 2) {
                    position = 2.0f - position;
                    velocity = -velocity;
                }
            }
        }
    }

}
