/*
 * Data part of the translate answer: translations carry the translated texts, and detections a
 * nested list of detected languages.
 */
package pl.zenteno.pogoda;

import java.util.List;

public class TranslateData {
    public List<Translation> translations;
    public List<List<Detection>> detections;

    public List<Translation> getTranslations() {
        return translations;
    }

    public List<List<Detection>> getDetections() {
        return detections;
    }

    public static class Translation {
        public String translatedText;
    }

    public static class Detection {
        public String language;
    }
}
