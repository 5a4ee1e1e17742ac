package pl.zenteno.pogoda;

/**
 * Answer of the translate service, for both translation and language detection.
 */
public class TranslateApiResponse {
    public TranslateData data;

    public TranslateData getData() {
        return data;
    }
}
