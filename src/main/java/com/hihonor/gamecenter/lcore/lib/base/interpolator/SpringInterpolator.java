/*
 * Gives a SpringAnimator a spring curve it can sample at any time, not one it must step through.
 * The constructor hands the base class a MutableFloat starting at 0 and a DampedSpring that moves
 * from 0 to 1. It also copies the animator's minimum visible change into that spring. DampedSpring
 * evaluates the exact solution for the underdamped, critically damped and overdamped cases. It
 * derives its duration once, by scanning forward in time until the spring stays at rest.
 */
package com.hihonor.gamecenter.lcore.lib.base.interpolator;

import com.hihonor.gamecenter.lcore.lib.base.spring.MutableFloat;
import com.hihonor.gamecenter.lcore.lib.base.spring.SpringAnimator;
import com.hihonor.gamecenter.lcore.lib.base.spring.SpringModel;

/**
 * Interpolator that follows a damped spring (mass 1) released at rest at 0 and pulled to 1. The
 * animation's duration is stretched over the time the spring needs to settle, so the curve may
 * overshoot 1 a little before it comes to rest.
 */
public class SpringInterpolator extends SpringAnimator<SpringInterpolator> {

    public SpringInterpolator(float stiffness, float damping) {
        super(new MutableFloat(0f), new DampedSpring(stiffness, damping));
        // The spring's rest test reads minVisibleChange, and getDuration caches its first result,
        // so this value has to be in place before the duration is first asked for.
        getSpring().setMinVisibleChange(getMinVisibleChange());
    }

    /**
     * The spring travels from its start value to its target.
     */
    @Override
    protected float getValueRange() {
        DampedSpring spring = (DampedSpring) getSpring();
        // With the start and target the constructor sets, this is |1 - 0| = 1.
        return Math.abs(spring.getTarget() - spring.getCurrentValue());
    }

    /**
     * Solution of x'' = -stiffness * x - damping * x' for the offset x from the target, with x(0)
     * = start - target and x'(0) = 0. Times are in seconds, the duration in milliseconds.
     */
    static final class DampedSpring extends SpringModel {
        /**
         * The duration scan samples every 1 ms for up to 10 s, so a duration never exceeds about
         * 10,000 ms.
         */
        private static final float MAX_DURATION_SECONDS = 10f;
        private static final float STEP_SECONDS = 0.001f;
        private final float stiffness;
        private final float damping;
        /**
         * For mass 1, omega is the natural angular frequency and zeta the damping ratio; stiffness
         * 100 and damping 10 give omega 10 and zeta 0.5.
         */
        private final double omega;
        private final double zeta;
        /**
         * Negative means not yet computed; getDuration fills it on the first call and returns the
         * cached value afterwards.
         */
        private float duration = -1f;

        DampedSpring(float stiffness, float damping) {
            this.stiffness = stiffness;
            this.damping = damping;
            this.omega = Math.sqrt(stiffness);
            this.zeta = damping / (2 * omega);
            this.currentValue = 0f;
            this.target = 1f;
            this.velocity = 0f;
        }

        float getTarget() {
            return target;
        }

        private double offsetAt(double t) {
            double x0 = currentValue - target;
            double v0 = velocity;
            // Underdamped: a decaying oscillation at the damped frequency wd, e.g. wd = 10 *
            // sqrt(0.75) ≈ 8.66 for omega 10 and zeta 0.5.
            if (zeta < 1) {
                double wd = omega * Math.sqrt(1 - zeta * zeta);
                return Math.exp(-zeta * omega * t)
                        * (x0 * Math.cos(wd * t) + (v0 + zeta * omega * x0) / wd * Math.sin(wd * t));
            }
            // Exact equality is reached for values such as stiffness 100 and damping 20, where 20
            // / (2 * 10) is exactly 1.
            if (zeta == 1) {
                return (x0 + (v0 + omega * x0) * t) * Math.exp(-omega * t);
            }
            // Overdamped: two real roots with r1 > r2, and c1 is chosen so that c1 + c2 = x0 and
            // c1 * r1 + c2 * r2 = v0.
            double root = omega * Math.sqrt(zeta * zeta - 1);
            double r1 = -zeta * omega + root;
            double r2 = -zeta * omega - root;
            double c1 = (v0 - r2 * x0) / (r1 - r2);
            return c1 * Math.exp(r1 * t) + (x0 - c1) * Math.exp(r2 * t);
        }

        /**
         * The time derivative of offsetAt in each branch, built from the same constants.
         */
        private double offsetVelocityAt(double t) {
            double x0 = currentValue - target;
            double v0 = velocity;
            if (zeta < 1) {
                double wd = omega * Math.sqrt(1 - zeta * zeta);
                double b = (v0 + zeta * omega * x0) / wd;
                return Math.exp(-zeta * omega * t) * ((b * wd - zeta * omega * x0) * Math.cos(wd * t)
                        - (x0 * wd + zeta * omega * b) * Math.sin(wd * t));
            }
            if (zeta == 1) {
                double b = v0 + omega * x0;
                return (b - omega * (x0 + b * t)) * Math.exp(-omega * t);
            }
            double root = omega * Math.sqrt(zeta * zeta - 1);
            double r1 = -zeta * omega + root;
            double r2 = -zeta * omega - root;
            double c1 = (v0 - r2 * x0) / (r1 - r2);
            return c1 * r1 * Math.exp(r1 * t) + (x0 - c1) * r2 * Math.exp(r2 * t);
        }

        @Override
        public float getDuration() {
            if (duration < 0) {
                // the first time from which the spring stays within the visible change of its target
                float settled = 0f;
                // settled moves to the end of each step that is not at rest. The loop stops once
                // rest has held for more than 0.1 s beyond it. If the last restless sample is 0.5
                // s, the result is 501 ms. If the spring is at rest from the start, the result is
                // 0.
                for (float t = 0f; t <= MAX_DURATION_SECONDS; t += STEP_SECONDS) {
                    if (!isAtRest(t)) {
                        settled = t + STEP_SECONDS;
                    } else if (t - settled > 0.1f) {
                        break;
                    }
                }
                duration = settled * 1000f;
            }
            return duration;
        }

        private boolean isAtRest(float t) {
            // Position is checked against minVisibleChange and speed against threshold, both taken
            // from SpringModel.
            return Math.abs(offsetAt(t)) < minVisibleChange && Math.abs(offsetVelocityAt(t)) < threshold;
        }

        @Override
        public float positionAt(float time) {
            // At time 0 this gives the start value; it tends toward the target as the offset
            // decays.
            return (float) (target + offsetAt(time));
        }

        @Override
        public float velocityAt(float time) {
            return (float) offsetVelocityAt(time);
        }

        @Override
        public float accelerationAt(float time) {
            // The equation of motion with mass 1: -stiffness times offset minus damping times
            // velocity.
            return (float) (-stiffness * offsetAt(time) - damping * offsetVelocityAt(time));
        }

        @Override
        public boolean isAtEquilibrium(float threshold) {
            // This checks the stored start state, not a sample in time; with the constructor's
            // offset of 1, it is false for any threshold up to 1.
            return Math.abs(currentValue - target) < threshold && Math.abs(velocity) < threshold;
        }
    }
}
