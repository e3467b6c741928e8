package teltara.aajkimausam.model.Daily;

import java.io.Serializable;

/**
 * Type of the pages' rangeBarModelData field. The pages build their 7-day range bars as
 * hadiidbouk BarData entries and read nothing from this type.
 */
public class RangeBarModel implements Serializable {
}
