package teltara.aajkimausam.utils;

/**
 * Location helper that the activities keep a field of; the location work itself runs through the
 * location client.
 */
public class GPSTracker {
}
