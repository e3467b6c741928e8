// Stand-in for ChartProgressBar's BarData (com.hadiidbouk.charts): one bar's value, the title under
// it and the pin text over it.
package com.hadiidbouk.charts;

public class BarData {

    private String barTitle = "";
    private float barValue;
    private String pinText = "";

    public void setBarTitle(String barTitle) {
        this.barTitle = barTitle;
    }

    public void setBarValue(float barValue) {
        this.barValue = barValue;
    }

    public void setPinText(String pinText) {
        this.pinText = pinText;
    }

    String getBarTitle() {
        return barTitle;
    }

    float getBarValue() {
        return barValue;
    }

    String getPinText() {
        return pinText;
    }
}
