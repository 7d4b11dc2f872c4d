/*
 * Maps three user types to the lowercase codes stored under the "userType" preference; whatever
 * getCode outputs, fromCode accepts.
 */
package com.zalbevia.pico.catalog;

public enum UserType {
    Painter,
    Renovator,
    Designer;

    /**
     * Unlike Region.fromCode, an unknown code throws; only null maps to null.
     */
    public static UserType fromCode(String code) {
        if (code == null) {
            return null;
        }
        switch (code) {
            case "painter":
                return Painter;
            case "renovator":
                return Renovator;
            case "designer":
                return Designer;
            default:
                throw new RuntimeException("Invalid id: " + code);
        }
    }

    public String getCode() {
        // Each constant has its own case, so the throwing default is reached only if a constant is
        // added without one.
        switch (this) {
            case Painter:
                return "painter";
            case Renovator:
                return "renovator";
            case Designer:
                return "designer";
            default:
                throw new RuntimeException("Unhandled user type: " + this);
        }
    }
}
