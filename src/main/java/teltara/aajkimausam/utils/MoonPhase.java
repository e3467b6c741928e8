/*
 * Estimates the Moon's phase angle for a date. getPhaseAngle measures time in centuries from the
 * 2000 January 1.5 epoch and evaluates the mean elongation and both mean anomalies as polynomials
 * in that time. It reduces each to radians with angle, then sums sine corrections into one angle
 * wrapped to radians.
 */
package teltara.aajkimausam.utils;

import com.github.mikephil.charting.utils.Utils;

class MoonPhase {

    static final double DEG2RAD = 0.017453292519943295;

    /**
     * Wraps degrees into 0..360 and converts them to radians: 725 becomes 365, then 5, about
     * 0.0873 rad, and -30 becomes 330. Values below Utils.DOUBLE_EPSILON get 360 added, not only
     * negative ones.
     */
    public double angle(double degrees) {
        double angle = degrees;

        while (angle >= 360)
            angle -= 360;

        while (angle < Utils.DOUBLE_EPSILON)
            angle += 360;

        return angle * DEG2RAD;
    } /* angle */

    /**
     * Compute the phase angle of the Earth's moon.
     *
     * @param date StarDate to get the angle of
     * @return double in radians from 0 to 2PI
     */
    public double getPhaseAngle(StarDate date) {
        StarDate today;
        double angle;

        today = date;
        if(today==null)
            today = new StarDate();

        double T;
        double Tsquared;
        double MeanElongMoon;
        double SunsMeanAnomaly;
        double MoonsMeanAnomaly;
        double eccentricity;

        // Dividing the year difference by 100 gives T in centuries, so one year past the epoch
        // gives T = 0.01.
        T = (today.decimalYears() - new StarDate("2000 January 1.5").decimalYears()) / 100.0;

        Tsquared = T * T;
        MeanElongMoon = 297.8502042 + 445267.1115168 * T - 0.0016300 * Tsquared
                + (T * Tsquared) / 545868.0 + (Tsquared * Tsquared) / 113065000.0;

        MoonsMeanAnomaly = 477198.8676313 * T + 134.9634114 + 0.008997 * Tsquared
                - (Tsquared * T) / 3536000.0 + (Tsquared * Tsquared) / 14712000.0;

        SunsMeanAnomaly = 35999.0502909 * T + 357.5291092 - 0.0001536 * Tsquared
                + (Tsquared * T) / 24490000;

        MeanElongMoon = angle(MeanElongMoon);
        SunsMeanAnomaly = angle(SunsMeanAnomaly);
        MoonsMeanAnomaly = angle(MoonsMeanAnomaly);

        eccentricity = 1;

        // The elongation is converted back to degrees, while the sines use radians and their
        // coefficients are in degrees. With eccentricity at 1, the terms that use it stay
        // unscaled.
        angle = 180.0
                - MeanElongMoon / DEG2RAD
                - 6.289 * Math.sin(MoonsMeanAnomaly)
                + 2.100 * Math.sin(SunsMeanAnomaly)
                - 1.274 * eccentricity * Math.sin((2.0 * MeanElongMoon) - MoonsMeanAnomaly)
                - 0.658 * eccentricity * Math.sin(2.0 * MeanElongMoon)
                - 0.214 * Math.sin(2.0 * MoonsMeanAnomaly)
                - 0.110 * Math.sin(MeanElongMoon);

        return angle(angle);

    }
}
