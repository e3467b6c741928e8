/*
 * Gson target for one hour of the hourly forecast, keyed by each field's SerializedName. Measure,
 * Wind and Direction here are its own nested classes, separate from the same-named ones in
 * CurrentConditionModel. Temperature comes as Integer here where the other uses Double, so an
 * import of the wrong class will not compile against these getters. All nested classes are
 * Serializable, since the list of hours travels inside MainHourlyDailyCurrModel.
 */
package teltara.aajkimausam.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One hour of the 72-hour forecast. Temperatures are whole degrees in the unit the service
 * sends; EpochDateTime is in seconds.
 */
public class WeatherHourlyModel implements Serializable {

    @SerializedName("DateTime")
    private String dateTime;
    /**
     * Seconds, so multiply by 1000 before passing it to Date or Calendar.
     */
    @SerializedName("EpochDateTime")
    private Long epochDateTime;
    /**
     * An int, so a missing icon reads as 0.
     */
    @SerializedName("WeatherIcon")
    private int weatherIcon;
    @SerializedName("IconPhrase")
    private String iconPhrase;
    @SerializedName("Temperature")
    private Measure temperature;
    @SerializedName("RealFeelTemperature")
    private Measure realFeelTemperature;
    @SerializedName("Wind")
    private Wind wind;
    /**
     * A percentage, or null when absent.
     */
    @SerializedName("PrecipitationProbability")
    private Integer precipitationProbability;

    public String getDateTime() {
        return dateTime;
    }

    public Long getEpochDateTime() {
        return epochDateTime;
    }

    public int getWeatherIcon() {
        return weatherIcon;
    }

    public String getIconPhrase() {
        return iconPhrase;
    }

    public Measure getTemperature() {
        return temperature;
    }

    public Measure getRealFeelTemperature() {
        return realFeelTemperature;
    }

    public Wind getWind() {
        return wind;
    }

    public Integer getPrecipitationProbability() {
        return precipitationProbability;
    }

    /**
     * Integer, unlike the Double in CurrentConditionModel.Measure.
     */
    public static class Measure implements Serializable {
        @SerializedName("Value")
        private Integer value;

        public Integer getValue() {
            return value;
        }
    }

    public static class Wind implements Serializable {
        @SerializedName("Speed")
        private Speed speed;
        @SerializedName("Direction")
        private Direction direction;

        public Speed getSpeed() {
            return speed;
        }

        public Direction getDirection() {
            return direction;
        }
    }

    /**
     * Kept as Double, so fractional speeds survive.
     */
    public static class Speed implements Serializable {
        @SerializedName("Value")
        private Double value;

        public Double getValue() {
            return value;
        }
    }

    public static class Direction implements Serializable {
        @SerializedName("English")
        private String english;

        public String getEnglish() {
            return english;
        }
    }
}
