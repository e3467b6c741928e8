/*
 * Gson target for one current-conditions entry: each annotated field is filled from the JSON key
 * of the same name, and nested objects map onto the static classes below. The object holds only
 * getters and is read as parsed. Primitive fields fall back to 0 when a key is missing, and boxed
 * ones stay null. Every nested class implements Serializable as well, since serializing this
 * object writes the whole graph.
 */
package teltara.aajkimausam.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One entry of the current-conditions response. Measured values come in a metric and an imperial
 * form, each a value with its unit.
 */
public class CurrentConditionModel implements Serializable {

    @SerializedName("LocalObservationDateTime")
    private String localObservationDateTime;
    @SerializedName("WeatherText")
    private String weatherText;
    /**
     * An int, so a missing icon reads as 0 rather than null.
     */
    @SerializedName("WeatherIcon")
    private int weatherIcon;
    @SerializedName("Temperature")
    private MetricImperial temperature;
    @SerializedName("RealFeelTemperature")
    private MetricImperial realFeelTemperature;
    @SerializedName("DewPoint")
    private MetricImperial dewPoint;
    /**
     * Boxed, so a missing humidity or UV index stays null; unboxing it without a check throws.
     */
    @SerializedName("RelativeHumidity")
    private Integer relativeHumidity;
    @SerializedName("UVIndex")
    private Integer uVIndex;
    @SerializedName("Visibility")
    private MetricImperial visibility;
    @SerializedName("Pressure")
    private MetricImperial pressure;
    @SerializedName("Wind")
    private Wind wind;

    public String getLocalObservationDateTime() {
        return localObservationDateTime;
    }

    public String getWeatherText() {
        return weatherText;
    }

    public int getWeatherIcon() {
        return weatherIcon;
    }

    public MetricImperial getTemperature() {
        return temperature;
    }

    public MetricImperial getRealFeelTemperature() {
        return realFeelTemperature;
    }

    public MetricImperial getDewPoint() {
        return dewPoint;
    }

    public Integer getRelativeHumidity() {
        return relativeHumidity;
    }

    public Integer getUVIndex() {
        return uVIndex;
    }

    public MetricImperial getVisibility() {
        return visibility;
    }

    public MetricImperial getPressure() {
        return pressure;
    }

    public Wind getWind() {
        return wind;
    }

    /**
     * Pairs the same measurement in both unit systems; either side may be null if the key is
     * absent.
     */
    public static class MetricImperial implements Serializable {
        @SerializedName("Metric")
        private Measure metric;
        @SerializedName("Imperial")
        private Measure imperial;

        public Measure getMetric() {
            return metric;
        }

        public Measure getImperial() {
            return imperial;
        }
    }

    public static class Measure implements Serializable {
        /**
         * Fractional values are kept as Double here.
         */
        @SerializedName("Value")
        private Double value;
        @SerializedName("Unit")
        private String unit;

        public Double getValue() {
            return value;
        }

        public String getUnit() {
            return unit;
        }
    }

    /**
     * Wind speed reuses MetricImperial, so callers pick the unit system just as for temperature.
     */
    public static class Wind implements Serializable {
        @SerializedName("Direction")
        private Direction direction;
        @SerializedName("Speed")
        private MetricImperial speed;

        public Direction getDirection() {
            return direction;
        }

        public MetricImperial getSpeed() {
            return speed;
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
