package pl.zenteno.pogoda;

/**
 * One native ad of the ad server's answer, kept by ResourceHelper.
 */
public class NativeAd {
    public String placementId;
    public String title;
    public String description;
    public String imageUrl;
    public String clickUrl;
}
