/*
 * Holds one row of the 72-hour list, filled through setters and read by the list's view code. Most
 * values are kept as ready-to-show strings. The type field lets one list mix day-header rows with
 * ordinary hour rows.
 */
package teltara.aajkimausam.model;

import java.io.Serializable;

/**
 * One row of the 72-hour list. Type 1 marks the first hour of a day, which shows a day header.
 */
public class HourDesc72Model implements Serializable {

    /**
     * A primitive long, so it reads 0 until set; only header rows need a real value.
     */
    private long dayHeaderEpochTime;
    private String hour;
    /**
     * Temperature values are stored as text, so units and rounding are decided by whoever sets
     * them.
     */
    private String temp;
    private String realTemp;
    private String hourDesc;
    private String windSpeedValue;
    private String windDirection;
    private int weatherIcon;
    /**
     * Boxed, so it stays null when the source hour had no probability.
     */
    private Integer precipitationProbability;
    /**
     * Defaults to 0, so a row is an ordinary hour row unless it is set to 1.
     */
    private int type;

    public long getDayHeaderEpochTime() {
        return dayHeaderEpochTime;
    }

    public void setDayHeaderEpochTime(long dayHeaderEpochTime) {
        this.dayHeaderEpochTime = dayHeaderEpochTime;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public String getRealTemp() {
        return realTemp;
    }

    public void setRealTemp(String realTemp) {
        this.realTemp = realTemp;
    }

    public String getHourDesc() {
        return hourDesc;
    }

    public void setHourDesc(String hourDesc) {
        this.hourDesc = hourDesc;
    }

    public String getWindSpeedValue() {
        return windSpeedValue;
    }

    public void setWindSpeedValue(String windSpeedValue) {
        this.windSpeedValue = windSpeedValue;
    }

    public String getWindDirection() {
        return windDirection;
    }

    public void setWindDirection(String windDirection) {
        this.windDirection = windDirection;
    }

    public int getWeatherIcon() {
        return weatherIcon;
    }

    public void setWeatherIcon(int weatherIcon) {
        this.weatherIcon = weatherIcon;
    }

    public Integer getPrecipitationProbability() {
        return precipitationProbability;
    }

    public void setPrecipitationProbability(Integer precipitationProbability) {
        this.precipitationProbability = precipitationProbability;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
