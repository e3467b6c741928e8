/*
 * Gson target for one day of the daily forecast. Keys map onto fields by their SerializedName, and
 * nested objects map onto the static classes below. Nothing is computed here: callers read the
 * values and format them themselves. Every nested class is Serializable because this object
 * travels inside MainHourlyDailyCurrModel, which is itself Serializable.
 */
package teltara.aajkimausam.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One day of the 15-day forecast. Temperatures are whole degrees; the pages treat them as
 * Fahrenheit. EpochRise and EpochSet are in seconds.
 */
public class DailyForecast implements Serializable {

    /**
     * Kept as the text the service sends; callers parse it themselves.
     */
    @SerializedName("Date")
    private String date;
    @SerializedName("Sun")
    private Sun sun;
    @SerializedName("Moon")
    private Moon moon;
    @SerializedName("Temperature")
    private MaxMin temperature;
    @SerializedName("RealFeelTemperature")
    private MaxMin realFeelTemperature;
    /**
     * Null when the response has no AirAndPollen key, and empty when the key holds an empty array;
     * callers must check both.
     */
    @SerializedName("AirAndPollen")
    private List<AirAndPollen> airAndPollen;
    @SerializedName("Day")
    private DayNight day;
    @SerializedName("Night")
    private DayNight night;

    public String getDate() {
        return date;
    }

    public Sun getSun() {
        return sun;
    }

    public Moon getMoon() {
        return moon;
    }

    public MaxMin getTemperature() {
        return temperature;
    }

    public MaxMin getRealFeelTemperature() {
        return realFeelTemperature;
    }

    public List<AirAndPollen> getAirAndPollen() {
        return airAndPollen;
    }

    public DayNight getDay() {
        return day;
    }

    public DayNight getNight() {
        return night;
    }

    /**
     * Carries both a text time and an epoch time for rise and set. The epoch values need
     * multiplying by 1000 before use as Java milliseconds.
     */
    public static class Sun implements Serializable {
        @SerializedName("Rise")
        private String rise;
        @SerializedName("EpochRise")
        private Long epochRise;
        @SerializedName("Set")
        private String set;
        @SerializedName("EpochSet")
        private Long epochSet;

        public String getRise() {
            return rise;
        }

        public Long getEpochRise() {
            return epochRise;
        }

        public String getSet() {
            return set;
        }

        public Long getEpochSet() {
            return epochSet;
        }
    }

    public static class Moon implements Serializable {
        @SerializedName("Rise")
        private String rise;
        @SerializedName("Phase")
        private String phase;

        public String getRise() {
            return rise;
        }

        public String getPhase() {
            return phase;
        }
    }

    /**
     * Each bound may be null if its key is absent, so read getMinimum and getMaximum before
     * getValue.
     */
    public static class MaxMin implements Serializable {
        @SerializedName("Minimum")
        private TemperatureValue minimum;
        @SerializedName("Maximum")
        private TemperatureValue maximum;

        public TemperatureValue getMinimum() {
            return minimum;
        }

        public TemperatureValue getMaximum() {
            return maximum;
        }
    }

    public static class TemperatureValue implements Serializable {
        /**
         * Boxed, so a missing value is null, not 0.
         */
        @SerializedName("Value")
        private Integer value;

        public Integer getValue() {
            return value;
        }
    }

    /**
     * Name and Category are free text as sent; no fixed set of values is enforced here.
     */
    public static class AirAndPollen implements Serializable {
        @SerializedName("Name")
        private String name;
        @SerializedName("Category")
        private String category;

        public String getName() {
            return name;
        }

        public String getCategory() {
            return category;
        }
    }

    /**
     * The same class serves both the Day and the Night halves of a forecast.
     */
    public static class DayNight implements Serializable {
        /**
         * An int, so a missing icon reads as 0.
         */
        @SerializedName("Icon")
        private int icon;
        @SerializedName("LongPhrase")
        private String longPhrase;
        /**
         * A percentage from the service, or null when absent.
         */
        @SerializedName("RainProbability")
        private Integer rainProbability;

        public int getIcon() {
            return icon;
        }

        public String getLongPhrase() {
            return longPhrase;
        }

        public Integer getRainProbability() {
            return rainProbability;
        }
    }
}
