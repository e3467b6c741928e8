/*
 * Checks that MoonPhase.getPhaseAngle gives radians in (0, 2π] within 10 degrees of the expected
 * angle at known quarter phases, and that it treats a null date as the current moment.
 */
package teltara.aajkimausam.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MoonPhaseTest {

    private final MoonPhase moonPhase = new MoonPhase();

    @Test
    public void phaseAngleFollowsTheLunarCycle() {
        // Day 1.5 is half a day into the leap year 2000, hence 0.5 / 366.
        assertEquals(2000 + 0.5 / 366, new StarDate("2000 January 1.5").decimalYears(), 1e-9);
        // Phase angle = 180 - elongation: new moon near 180, first quarter 90, full moon 0 (360), last quarter 270.
        assertPhase("2000 January 6.76", 180);
        assertPhase("2000 January 14.57", 90);
        assertPhase("2000 January 21.20", 0);
        assertPhase("2000 January 28.33", 270);
        assertPhase("2024 April 8.76", 180);
        assertPhase("2022 November 8.46", 360);
    }

    @Test
    public void noDateMeansNow() {
        double now = moonPhase.getPhaseAngle(new StarDate());
        // Comparing cosine and sine lets angles such as 0.01 and 6.28 radians agree across the
        // wrap.
        assertEquals(Math.cos(now), Math.cos(moonPhase.getPhaseAngle(null)), 1e-4);
        assertEquals(Math.sin(now), Math.sin(moonPhase.getPhaseAngle(null)), 1e-4);
    }

    private void assertPhase(String date, double expectedDegrees) {
        double radians = moonPhase.getPhaseAngle(new StarDate(date));
        assertTrue(date + ": " + radians, radians > 0 && radians <= 2 * Math.PI);
        // IEEEremainder folds the gap into [-180, 180], so 355 against an expected 0 or 360 gives
        // 5.
        double off = Math.abs(Math.IEEEremainder(Math.toDegrees(radians) - expectedDegrees, 360));
        assertTrue(date + " gives " + Math.toDegrees(radians) + " degrees", off < 10);
    }
}
