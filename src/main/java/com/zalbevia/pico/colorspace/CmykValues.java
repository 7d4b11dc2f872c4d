/*
 * Immutable holder of four ink coverages, formatted as whole percentages for display.
 */
package com.zalbevia.pico.colorspace;

/**
 * Ink coverages, each a fraction from 0 to 1.
 */
public final class CmykValues {
    public final double cyan;
    public final double magenta;
    public final double yellow;
    public final double black;

    public CmykValues(double cyan, double magenta, double yellow, double black) {
        this.cyan = cyan;
        this.magenta = magenta;
        this.yellow = yellow;
        this.black = black;
    }

    /**
     * Whole percentages, for example "0,100,68,0".
     */
    public String toCmykString() {
        // Each fraction is scaled to percent and rounded to the nearest whole number, so a cyan of
        // 0.684 shows as 68.
        return Math.round(cyan * 100) + "," + Math.round(magenta * 100) + ","
                + Math.round(yellow * 100) + "," + Math.round(black * 100);
    }
}
