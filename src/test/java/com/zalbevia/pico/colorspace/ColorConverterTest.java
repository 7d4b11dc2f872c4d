/*
 * Robolectric tests that the converter turns Lab swatches into RGB for the RGB profile chosen in
 * AppPrefs, and into CMYK for the chosen CMYK profile. The converter is taken once in setUp, while
 * the profiles are switched through AppPrefs partway through a test, so the assertions show that
 * the current preference is read at the time of each conversion.
 */
package com.zalbevia.pico.colorspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.zalbevia.pico.TestSupport;
import com.zalbevia.pico.catalog.AppPrefs;
import com.zalbevia.pico.data.swatch.Swatch;
import com.zalbevia.pico.data.swatch.UserSwatch;
import com.zalbevia.pico.task.LoadSwatchTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColorConverterTest {
    private Context context;
    private ColorConverter converter;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        context = RuntimeEnvironment.getApplication();
        converter = ColorConverter.getInstance(context);
    }

    /**
     * Builds a user swatch from Lab values alone, with no name or code.
     */
    private static Swatch swatch(double l, double a, double b) {
        return new UserSwatch(new LabColor(l, a, b));
    }

    @Test
    public void labConvertsToRgbOfTheChosenProfile() {
        // sRGB red, and the same colour in Adobe RGB (1998): 219, 0, 0.
        Swatch red = swatch(53.2408, 80.0925, 67.2032);
        ColorFormats srgb = converter.convert(red);
        assertEquals("#FF0000", srgb.toHexString());
        assertEquals("255,0,0", srgb.toRgbString());
        // sRgb() packs the same colour as an opaque ARGB int, with alpha 0xFF ahead of the red,
        // green and blue channels.
        assertEquals(0xFFFF0000, red.sRgb());

        // Profile 1 is the Adobe RGB case described in the comment above.
        AppPrefs.setRgbColorProfile(context, 1);
        assertEquals("219,0,0", converter.convert(red).toRgbString());
        // A neutral grey of L* 50 is 119 in sRGB and 118 in Adobe RGB.
        assertEquals("118,118,118", converter.convert(swatch(50, 0, 0)).toRgbString());
        // Switching back to profile 0 restores sRGB, where grey at L* 50 gives the channel value
        // 0x77, which is 119.
        AppPrefs.setRgbColorProfile(context, 0);
        assertEquals("#777777", converter.convert(swatch(50, 0, 0)).toHexString());
    }

    @Test
    public void cmykFollowsTheChosenProfile() throws Exception {
        // Coated FOGRA39: its paper is no ink, its solid cyan is cyan alone, its solid black is black alone.
        assertEquals("0,0,0,0", TestSupport.run(new LoadSwatchTask(context, swatch(95, 0, -2))).toCmykString());
        assertEquals("100,0,0,0", converter.toCmyk(swatch(55, -37, -50)).toCmykString());
        assertEquals("0,0,0,100", converter.toCmyk(swatch(16, 0, 0)).toCmykString());
        String fogra = converter.toCmyk(swatch(53.2408, 80.0925, 67.2032)).toCmykString();
        assertEquals("0,100,68,0", fogra);

        // Under profile 1, a cyan with a different b* maps to cyan alone, and sRGB red no longer
        // gives the FOGRA figures.
        AppPrefs.setCmykColorProfile(context, 1);
        assertEquals("100,0,0,0", converter.toCmyk(swatch(55, -37, -42)).toCmykString());
        assertNotEquals(fogra, converter.toCmyk(swatch(53.2408, 80.0925, 67.2032)).toCmykString());
    }
}
