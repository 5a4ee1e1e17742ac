package pl.zenteno.pogoda;

/**
 * Asks the ad server for a native ad matching the weather; sent as JSON.
 */
public class NativeAdRequest {
    public int temp;
    public String units;
    public int level;
    public String type;
    public String placementId;

    public NativeAdRequest(int temp, String units, int level, String type, String placementId) {
        this.temp = temp;
        this.units = units;
        this.level = level;
        this.type = type;
        this.placementId = placementId;
    }
}
