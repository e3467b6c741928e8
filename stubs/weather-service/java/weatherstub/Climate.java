/*
 * Stands in for the weather data and image-set services (with WeatherStubServer): the city table and
 * the functions of place and time every answer is computed from (sunrise equation, synodic month,
 * temperature from latitude, season and solar hour; cloud, wind, humidity, pressure from the coordinates and time).
 */
package weatherstub;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Comparator;

final class Climate {

    record City(String key, String name, String area, double lat, double lon, ZoneId zone) {
    }

    /** name|admin area|latitude|longitude|zone; the key is 2800 + the row's index. */
    private static final String[] ROWS = {
            "New Delhi|Delhi|28.6139|77.2090|Asia/Kolkata",
            "Mumbai|Maharashtra|19.0760|72.8777|Asia/Kolkata",
            "London|England|51.5074|-0.1278|Europe/London",
            "New York|New York|40.7128|-74.0060|America/New_York",
            "Los Angeles|California|34.0522|-118.2437|America/Los_Angeles",
            "Sao Paulo|Sao Paulo|-23.5505|-46.6333|America/Sao_Paulo",
            "Sydney|New South Wales|-33.8688|151.2093|Australia/Sydney",
            "Tokyo|Tokyo|35.6762|139.6503|Asia/Tokyo",
            "Moscow|Moscow|55.7558|37.6173|Europe/Moscow",
            "Cairo|Cairo|30.0444|31.2357|Africa/Cairo",
            "Nairobi|Nairobi|-1.2921|36.8219|Africa/Nairobi",
            "Singapore|Singapore|1.3521|103.8198|Asia/Singapore",
            "Auckland|Auckland|-36.8485|174.7633|Pacific/Auckland",
            "Reykjavik|Capital Region|64.1466|-21.9426|Atlantic/Reykjavik",
    };
    static final City[] CITIES = new City[ROWS.length];

    static {
        for (int i = 0; i < ROWS.length; i++) {
            String[] f = ROWS[i].split("\\|");
            CITIES[i] = new City(String.valueOf(2800 + i), f[0], f[1], Double.parseDouble(f[2]),
                    Double.parseDouble(f[3]), ZoneId.of(f[4]));
        }
    }

    /** The table's city at the least great-circle distance (by the haversine term). */
    static City nearest(double lat, double lon) {
        double p1 = Math.toRadians(lat);
        return Arrays.stream(CITIES).min(Comparator.comparingDouble(c -> Math.pow(Math.sin((Math.toRadians(c.lat()) - p1) / 2), 2)
                + Math.cos(p1) * Math.cos(Math.toRadians(c.lat())) * Math.pow(Math.sin(Math.toRadians(c.lon() - lon) / 2), 2))).get();
    }

    static City byKey(String key) {
        return Arrays.stream(CITIES).filter(c -> c.key().equals(key)).findFirst().orElse(null);
    }

    // ---- sun and moon ----

    private static final double J2000 = 2451545.0, UNIX_JD = 2440587.5, DAY = 86400;

    static double julian(long epochSec) {
        return epochSec / DAY + UNIX_JD;
    }

    static long epoch(double julian) {
        return Math.round((julian - UNIX_JD) * DAY);
    }

    /** {solar transit (Julian day), declination (rad)} for the solar day n (days since 2000-01-01) at lon. */
    private static double[] transit(double n, double lon) {
        double jStar = n + 0.0009 - lon / 360;
        double m = Math.toRadians((357.5291 + 0.98560028 * jStar) % 360);
        double c = 1.9148 * Math.sin(m) + 0.02 * Math.sin(2 * m) + 0.0003 * Math.sin(3 * m);
        double lambda = Math.toRadians((Math.toDegrees(m) + c + 180 + 102.9372) % 360);
        double t = J2000 + jStar + 0.0053 * Math.sin(m) - 0.0069 * Math.sin(2 * lambda);
        return new double[]{t, Math.asin(Math.sin(lambda) * Math.sin(Math.toRadians(23.4397)))};
    }

    /** {sunrise, sunset} in epoch seconds for the local date; polar day or night is clamped to noon +/- 12 h or 0 h. */
    static long[] sun(City c, LocalDate date) {
        double[] t = transit(date.toEpochDay() - 10957, c.lon());
        double phi = Math.toRadians(c.lat());
        double cosW = (Math.sin(Math.toRadians(-0.833)) - Math.sin(phi) * Math.sin(t[1])) / (Math.cos(phi) * Math.cos(t[1]));
        double w = Math.acos(Math.max(-1, Math.min(1, cosW))) / (2 * Math.PI);
        return new long[]{epoch(t[0] - w), epoch(t[0] + w)};
    }

    /** Sun elevation (rad) at the city at that instant. */
    static double elevation(City c, long epochSec) {
        double j = julian(epochSec);
        double[] t = transit(Math.round(j - J2000 + c.lon() / 360), c.lon());
        double phi = Math.toRadians(c.lat());
        return Math.asin(Math.sin(phi) * Math.sin(t[1]) + Math.cos(phi) * Math.cos(t[1]) * Math.cos(2 * Math.PI * (j - t[0])));
    }

    /** Days since the last new moon. */
    static double moonAge(long epochSec) {
        double cycles = (julian(epochSec) - 2451550.1) / 29.530588853;
        return (cycles - Math.floor(cycles)) * 29.530588853;
    }

    private static final String[] PHASES = {"New", "WaxingCrescent", "First", "WaxingGibbous", "Full",
            "WaningGibbous", "Last", "WaningCrescent"};

    static String moonPhase(double age) {
        return PHASES[(int) Math.floor(age / 29.530588853 * 8 + 0.5) % 8];
    }

    // ---- weather ----

    /** A phase in [0, 2pi) fixed by the place, one per k. */
    private static double ph(City c, int k) {
        double x = Math.sin(c.lat() * 12.9898 + c.lon() * 78.233 + k * 37.719) * 43758.5453;
        return (x - Math.floor(x)) * 2 * Math.PI;
    }

    private static double wave(double days, double period, double phase) {
        return Math.sin(2 * Math.PI * days / period + phase);
    }

    private static double clamp(double v, double lo, double hi) {
        return Math.max(lo, Math.min(hi, v));
    }

    private static final int[] DAY_ICON = {1, 2, 3, 6, 7, 12, 18, 15, 22};
    private static final int[] NIGHT_ICON = {33, 34, 35, 38, 7, 12, 18, 15, 22};
    private static final String[] DAY_TEXT = {"Sunny", "Mostly sunny", "Partly sunny", "Mostly cloudy", "Cloudy",
            "Showers", "Rain", "Thunderstorms", "Snow"};
    private static final String[] NIGHT_TEXT = {"Clear", "Mostly clear", "Partly cloudy", "Mostly cloudy", "Cloudy",
            "Showers", "Rain", "Thunderstorms", "Snow"};

    /** The weather at one place and instant. */
    static final class Weather {
        double tempC, feelC, dewC, windKmh, windDeg, pressureMb, visibilityKm, cloud;
        int humidity, uv, precipitation, condition;
        boolean day;

        int icon() {
            return (day ? DAY_ICON : NIGHT_ICON)[condition];
        }

        String text() {
            return (day ? DAY_TEXT : NIGHT_TEXT)[condition];
        }
    }

    static Weather at(City c, long epochSec) {
        Weather w = new Weather();
        double t = epochSec / DAY;
        double lat = Math.abs(c.lat());
        double elevation = elevation(c, epochSec);
        w.day = elevation > Math.toRadians(-0.833);

        w.cloud = clamp(0.5 + 0.1 * Math.sin(ph(c, 4)) + 0.28 * wave(t, 4.3, ph(c, 1)) + 0.17 * wave(t, 2.1, ph(c, 2))
                + 0.05 * wave(t, 0.77, ph(c, 3)), 0, 1);
        w.precipitation = (int) Math.round(clamp((w.cloud - 0.6) * 250, 0, 100));

        // Annual mean from latitude, season (peaks about 21 July in the north, 20 January in the
        // south), day-night swing by solar hour (warmest about 15:00), and a slow passing-weather term.
        double yearDay = ((t - 10957) % 365.2422 + 365.2422) % 365.2422;
        double season = -Math.cos(2 * Math.PI * (yearDay - 20) / 365.2422) * Math.signum(c.lat());
        double solarHour = ((t % 1) * 24 + c.lon() / 15 + 48) % 24;
        double diurnal = 5 * (1 - 0.5 * w.cloud) * Math.cos(2 * Math.PI * (solarHour - 15) / 24);
        w.tempC = 27 - 0.0055 * lat * lat + 0.22 * lat * season + diurnal + 2.5 * wave(t, 5.3, ph(c, 5)) - 3 * (w.cloud - 0.5);

        int condition = w.cloud < 0.2 ? 0 : w.cloud < 0.4 ? 1 : w.cloud < 0.6 ? 2 : w.cloud < 0.72 ? 3
                : w.cloud < 0.8 ? 4 : w.cloud < 0.88 ? 5 : w.cloud < 0.95 ? 6 : 7;
        w.condition = condition >= 5 && w.tempC <= 0.5 ? 8 : condition;

        w.humidity = (int) Math.round(clamp(30 + 60 * w.cloud - 2 * diurnal, 8, 100));
        double g = Math.log(w.humidity / 100.0) + 17.62 * w.tempC / (243.12 + w.tempC);
        w.dewC = 243.12 * g / (17.62 - g);
        w.windKmh = 4 + 18 * (0.5 + 0.5 * wave(t, 2.7, ph(c, 6))) + 25 * Math.max(0, w.cloud - 0.6);
        w.windDeg = ((Math.toDegrees(ph(c, 7)) + 70 * wave(t, 3.9, ph(c, 8))) % 360 + 360) % 360;
        w.pressureMb = 1013 + 30 * (0.5 - w.cloud) + 3 * wave(t, 1.1, ph(c, 9));
        w.visibilityKm = w.cloud > 0.8 ? 16.1 - 50 * (w.cloud - 0.8) : 16.1;
        double sun = Math.max(0, Math.sin(elevation));
        w.uv = (int) Math.round(11 * Math.pow(sun, 1.5) * (1 - 0.7 * Math.max(0, w.cloud - 0.3)));
        w.feelC = w.tempC + (w.tempC > 24 ? 0.12 * (w.humidity - 40) : 0) - (w.tempC < 12 ? 0.15 : 0.05) * w.windKmh
                + 2 * (1 - w.cloud) * sun;
        return w;
    }

    static String english(double degrees) {
        return new String[]{"N", "NE", "E", "SE", "S", "SW", "W", "NW"}[(int) Math.round(degrees / 45) % 8];
    }

    static String feel(double tempC) {
        return tempC >= 30 ? "hot" : tempC >= 22 ? "warm" : tempC >= 12 ? "mild" : tempC >= 3 ? "cool" : "cold";
    }

    /** Pollen of one kind for a day: a seasonal bell around peakDay (north-hemisphere day of year), damped by cold. */
    static int pollen(City c, LocalDate date, double meanC, int peakDay, double width, double peak) {
        int dayOfYear = date.getDayOfYear() + (c.lat() < 0 ? 182 : 0);
        double d = Math.abs(dayOfYear - peakDay) % 365.2422;
        d = Math.min(d, 365.2422 - d);
        double s = Math.min(1, Math.abs(c.lat()) / 30);
        double bell = (1 - s) * 0.5 + s * Math.exp(-Math.pow(d / width, 2));
        return (int) Math.round(peak * bell * clamp((meanC - 2) / 10, 0, 1));
    }

    static String level(double fraction) {
        return fraction < 0.2 ? "Low" : fraction < 0.45 ? "Moderate" : fraction < 0.7 ? "High"
                : fraction < 0.9 ? "Very High" : "Extreme";
    }

    private Climate() {
    }
}
