/*
 * Maps four regions to and from the two-letter lowercase codes kept in stored preferences.
 * fromCode and getCode must stay inverses of each other so that saved regions read back unchanged.
 */
package com.zalbevia.pico.catalog;

public enum Region {
    India,
    Malaysia,
    Philippines,
    Singapore;

    public static Region fromCode(String code) {
        // Null and unrecognised codes both return null, and getRegions relies on this to drop
        // unknown entries.
        if (code == null) {
            return null;
        }
        switch (code) {
            case "in":
                return India;
            case "my":
                return Malaysia;
            case "ph":
                return Philippines;
            case "sg":
                return Singapore;
            default:
                return null;
        }
    }

    public static Region[] allRegions() {
        return new Region[]{ India, Malaysia, Philippines, Singapore };
    }

    /**
     * The language of the region's website.
     */
    public String getLanguageCode() {
        // Malaysia alone gets "ms"; every other region uses "en".
        return this == Malaysia ? "ms" : "en";
    }

    public String getCode() {
        switch (this) {
            case India:
                return "in";
            case Malaysia:
                return "my";
            case Philippines:
                return "ph";
            case Singapore:
                return "sg";
            default:
                // Each constant has its own case, so this default is reached only if a constant is
                // added without one.
                throw new RuntimeException("Unhandled region: " + this);
        }
    }
}
