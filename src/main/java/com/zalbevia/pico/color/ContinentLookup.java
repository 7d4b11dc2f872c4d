/*
 * Maps two-letter upper-case country codes to a continent and turns a code into a readable country
 * name. A private constructor fills one fixed code-to-continent table. Callers reach the table
 * through getInstance, which builds the single shared object the first time it is called and
 * returns that same object afterwards. getCountryName does not use the table; it asks the Java
 * Locale class for the display name.
 */
package com.zalbevia.pico.color;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The class is final and its constructor is private, so getInstance is the only way to obtain an
 * object.
 */
public final class ContinentLookup {
    /**
     * Stays null until the first getInstance call creates the object. It is static, so every
     * caller in the same class loader shares it.
     */
    private static ContinentLookup instance;
    /**
     * Keys are exact, case-sensitive strings because HashMap compares with String.equals, so "us"
     * would not match "US". A code that was never put returns null from HashMap.get rather than a
     * Continent value. The map is written only inside the constructor.
     */
    private Map<String, Continent> continentByCountry = new HashMap<>();
    /**
     * Runs once per process in normal use, because getInstance constructs only while instance is
     * null. Adding an entry means adding a put here; a second put with an existing key silently
     * replaces the earlier value.
     */
    private ContinentLookup() {
        // Each code gets exactly one continent, so codes spanning two continents take a single
        // value; for example RU maps to Europe and TR to Asia.
        continentByCountry.put("AD", Continent.Europe);
        continentByCountry.put("AF", Continent.Asia);
        continentByCountry.put("AG", Continent.SouthAmerica);
        continentByCountry.put("AL", Continent.Europe);
        continentByCountry.put("AM", Continent.Asia);
        // Only four codes map to Antarctica in this table: AQ, BV, GS and HM.
        continentByCountry.put("AQ", Continent.Antarctica);
        continentByCountry.put("AR", Continent.SouthAmerica);
        continentByCountry.put("AU", Continent.Oceania);
        continentByCountry.put("AT", Continent.Europe);
        continentByCountry.put("AW", Continent.SouthAmerica);
        continentByCountry.put("AZ", Continent.Asia);
        continentByCountry.put("AS", Continent.Oceania);
        continentByCountry.put("AE", Continent.Asia);
        continentByCountry.put("BA", Continent.Europe);
        continentByCountry.put("BB", Continent.SouthAmerica);
        continentByCountry.put("BD", Continent.Asia);
        continentByCountry.put("BE", Continent.Europe);
        continentByCountry.put("BF", Continent.Africa);
        continentByCountry.put("BG", Continent.Europe);
        continentByCountry.put("BH", Continent.Asia);
        continentByCountry.put("BI", Continent.Africa);
        continentByCountry.put("BJ", Continent.Africa);
        continentByCountry.put("BM", Continent.SouthAmerica);
        continentByCountry.put("BN", Continent.Asia);
        continentByCountry.put("BO", Continent.SouthAmerica);
        continentByCountry.put("BQ", Continent.SouthAmerica);
        continentByCountry.put("BR", Continent.SouthAmerica);
        continentByCountry.put("BS", Continent.SouthAmerica);
        continentByCountry.put("BT", Continent.Asia);
        continentByCountry.put("BW", Continent.Africa);
        continentByCountry.put("BZ", Continent.SouthAmerica);
        continentByCountry.put("BV", Continent.Antarctica);
        continentByCountry.put("CM", Continent.Africa);
        // Only six codes map to NorthAmerica: CA, GL, MX, PM, US and UM. Central American and
        // Caribbean codes such as CR, CU, JM and PA are grouped under SouthAmerica.
        continentByCountry.put("CA", Continent.NorthAmerica);
        continentByCountry.put("CV", Continent.Africa);
        continentByCountry.put("CO", Continent.SouthAmerica);
        continentByCountry.put("CG", Continent.Africa);
        continentByCountry.put("CD", Continent.Africa);
        continentByCountry.put("CR", Continent.SouthAmerica);
        continentByCountry.put("CI", Continent.Africa);
        continentByCountry.put("CL", Continent.SouthAmerica);
        continentByCountry.put("CN", Continent.Asia);
        continentByCountry.put("CY", Continent.Europe);
        continentByCountry.put("CU", Continent.SouthAmerica);
        continentByCountry.put("CW", Continent.SouthAmerica);
        continentByCountry.put("CX", Continent.Oceania);
        continentByCountry.put("CC", Continent.Oceania);
        continentByCountry.put("CK", Continent.Oceania);
        continentByCountry.put("CF", Continent.Africa);
        continentByCountry.put("CZ", Continent.Europe);
        continentByCountry.put("DE", Continent.Europe);
        continentByCountry.put("DZ", Continent.Africa);
        continentByCountry.put("DK", Continent.Europe);
        continentByCountry.put("DJ", Continent.Africa);
        continentByCountry.put("DM", Continent.SouthAmerica);
        continentByCountry.put("DO", Continent.SouthAmerica);
        continentByCountry.put("EC", Continent.SouthAmerica);
        continentByCountry.put("EG", Continent.Africa);
        continentByCountry.put("ER", Continent.Africa);
        continentByCountry.put("ES", Continent.Europe);
        continentByCountry.put("EE", Continent.Europe);
        continentByCountry.put("ET", Continent.Africa);
        continentByCountry.put("EH", Continent.Africa);
        continentByCountry.put("FJ", Continent.Oceania);
        continentByCountry.put("FI", Continent.Europe);
        continentByCountry.put("FR", Continent.Europe);
        continentByCountry.put("FO", Continent.Europe);
        continentByCountry.put("FK", Continent.SouthAmerica);
        continentByCountry.put("FM", Continent.Oceania);
        continentByCountry.put("GA", Continent.Africa);
        continentByCountry.put("GM", Continent.Africa);
        continentByCountry.put("GE", Continent.Europe);
        continentByCountry.put("GH", Continent.Africa);
        continentByCountry.put("GI", Continent.Europe);
        continentByCountry.put("GD", Continent.SouthAmerica);
        continentByCountry.put("GL", Continent.NorthAmerica);
        continentByCountry.put("GP", Continent.SouthAmerica);
        continentByCountry.put("GF", Continent.SouthAmerica);
        continentByCountry.put("GU", Continent.Oceania);
        continentByCountry.put("GT", Continent.SouthAmerica);
        continentByCountry.put("GG", Continent.Europe);
        continentByCountry.put("GN", Continent.Africa);
        continentByCountry.put("GW", Continent.Africa);
        continentByCountry.put("GQ", Continent.Africa);
        continentByCountry.put("GY", Continent.SouthAmerica);
        continentByCountry.put("GS", Continent.Antarctica);
        continentByCountry.put("GB", Continent.Europe);
        continentByCountry.put("HR", Continent.Europe);
        continentByCountry.put("HT", Continent.SouthAmerica);
        continentByCountry.put("HN", Continent.SouthAmerica);
        continentByCountry.put("HM", Continent.Antarctica);
        continentByCountry.put("HK", Continent.Asia);
        continentByCountry.put("IM", Continent.Europe);
        continentByCountry.put("ID", Continent.Asia);
        continentByCountry.put("IR", Continent.Asia);
        continentByCountry.put("IQ", Continent.Asia);
        continentByCountry.put("IE", Continent.Europe);
        continentByCountry.put("IS", Continent.Europe);
        continentByCountry.put("IL", Continent.Asia);
        // IO is grouped with Oceania here, as are CX, CC and TF.
        continentByCountry.put("IO", Continent.Oceania);
        continentByCountry.put("IT", Continent.Europe);
        continentByCountry.put("IN", Continent.Asia);
        continentByCountry.put("JM", Continent.SouthAmerica);
        continentByCountry.put("JP", Continent.Asia);
        continentByCountry.put("JE", Continent.Europe);
        continentByCountry.put("JO", Continent.Asia);
        continentByCountry.put("KH", Continent.Asia);
        continentByCountry.put("KM", Continent.Africa);
        continentByCountry.put("KP", Continent.Asia);
        continentByCountry.put("KR", Continent.Asia);
        continentByCountry.put("KY", Continent.SouthAmerica);
        continentByCountry.put("KZ", Continent.Asia);
        continentByCountry.put("KE", Continent.Africa);
        continentByCountry.put("KG", Continent.Asia);
        continentByCountry.put("KI", Continent.Oceania);
        continentByCountry.put("KW", Continent.Asia);
        continentByCountry.put("KN", Continent.SouthAmerica);
        continentByCountry.put("LA", Continent.Asia);
        continentByCountry.put("LV", Continent.Europe);
        continentByCountry.put("LR", Continent.Africa);
        continentByCountry.put("LI", Continent.Europe);
        continentByCountry.put("LT", Continent.Europe);
        continentByCountry.put("LB", Continent.Asia);
        continentByCountry.put("LY", Continent.Africa);
        continentByCountry.put("LU", Continent.Europe);
        continentByCountry.put("LC", Continent.SouthAmerica);
        continentByCountry.put("MP", Continent.Oceania);
        continentByCountry.put("MF", Continent.SouthAmerica);
        continentByCountry.put("MH", Continent.Oceania);
        continentByCountry.put("MK", Continent.Europe);
        continentByCountry.put("MG", Continent.Africa);
        continentByCountry.put("MW", Continent.Africa);
        continentByCountry.put("MV", Continent.Asia);
        continentByCountry.put("ML", Continent.Africa);
        continentByCountry.put("MT", Continent.Europe);
        continentByCountry.put("MA", Continent.Africa);
        continentByCountry.put("MQ", Continent.SouthAmerica);
        continentByCountry.put("MU", Continent.Africa);
        continentByCountry.put("MR", Continent.Africa);
        continentByCountry.put("MX", Continent.NorthAmerica);
        continentByCountry.put("MZ", Continent.Africa);
        continentByCountry.put("MD", Continent.Europe);
        continentByCountry.put("MN", Continent.Asia);
        continentByCountry.put("ME", Continent.Europe);
        continentByCountry.put("MS", Continent.SouthAmerica);
        continentByCountry.put("MC", Continent.Europe);
        continentByCountry.put("MM", Continent.Asia);
        continentByCountry.put("MO", Continent.Asia);
        continentByCountry.put("NA", Continent.Africa);
        continentByCountry.put("NR", Continent.Oceania);
        continentByCountry.put("NP", Continent.Asia);
        continentByCountry.put("NI", Continent.SouthAmerica);
        continentByCountry.put("NG", Continent.Africa);
        continentByCountry.put("NU", Continent.Oceania);
        continentByCountry.put("NE", Continent.Africa);
        continentByCountry.put("NO", Continent.Europe);
        continentByCountry.put("NC", Continent.Oceania);
        continentByCountry.put("NZ", Continent.Oceania);
        continentByCountry.put("NL", Continent.Europe);
        continentByCountry.put("OM", Continent.Asia);
        continentByCountry.put("PH", Continent.Asia);
        continentByCountry.put("PN", Continent.SouthAmerica);
        continentByCountry.put("PK", Continent.Asia);
        continentByCountry.put("PW", Continent.Oceania);
        continentByCountry.put("PS", Continent.Asia);
        continentByCountry.put("PA", Continent.SouthAmerica);
        continentByCountry.put("PG", Continent.Oceania);
        continentByCountry.put("PY", Continent.SouthAmerica);
        continentByCountry.put("PE", Continent.SouthAmerica);
        continentByCountry.put("PF", Continent.Oceania);
        continentByCountry.put("PM", Continent.NorthAmerica);
        continentByCountry.put("PL", Continent.Europe);
        continentByCountry.put("PT", Continent.Europe);
        continentByCountry.put("PR", Continent.SouthAmerica);
        continentByCountry.put("QA", Continent.Asia);
        continentByCountry.put("RE", Continent.Africa);
        continentByCountry.put("RO", Continent.Europe);
        // RU goes under Europe, while nearby codes such as KZ and TR go under Asia. A lookup of
        // "RU" therefore returns Europe.
        continentByCountry.put("RU", Continent.Europe);
        continentByCountry.put("RS", Continent.Europe);
        continentByCountry.put("RW", Continent.Africa);
        continentByCountry.put("SA", Continent.Asia);
        continentByCountry.put("SV", Continent.SouthAmerica);
        continentByCountry.put("SK", Continent.Europe);
        continentByCountry.put("SI", Continent.Europe);
        continentByCountry.put("SB", Continent.Oceania);
        continentByCountry.put("SH", Continent.Africa);
        continentByCountry.put("SM", Continent.Europe);
        continentByCountry.put("ST", Continent.Africa);
        continentByCountry.put("SN", Continent.Africa);
        continentByCountry.put("SC", Continent.Africa);
        continentByCountry.put("SL", Continent.Africa);
        continentByCountry.put("SG", Continent.Asia);
        continentByCountry.put("SR", Continent.SouthAmerica);
        continentByCountry.put("SJ", Continent.Europe);
        continentByCountry.put("SZ", Continent.Africa);
        continentByCountry.put("TC", Continent.SouthAmerica);
        continentByCountry.put("TJ", Continent.Asia);
        continentByCountry.put("TH", Continent.Asia);
        continentByCountry.put("TW", Continent.Asia);
        continentByCountry.put("TZ", Continent.Africa);
        continentByCountry.put("TF", Continent.Oceania);
        continentByCountry.put("TL", Continent.Asia);
        continentByCountry.put("TG", Continent.Africa);
        continentByCountry.put("TK", Continent.Oceania);
        continentByCountry.put("TO", Continent.Oceania);
        continentByCountry.put("TT", Continent.SouthAmerica);
        continentByCountry.put("TN", Continent.Africa);
        continentByCountry.put("TM", Continent.Asia);
        continentByCountry.put("TR", Continent.Asia);
        continentByCountry.put("TV", Continent.Oceania);
        continentByCountry.put("TD", Continent.Africa);
        // US and UM are the last two NorthAmerica entries. The remaining puts map to Europe,
        // Africa, Asia, Oceania or SouthAmerica.
        continentByCountry.put("US", Continent.NorthAmerica);
        continentByCountry.put("UM", Continent.NorthAmerica);
        continentByCountry.put("UA", Continent.Europe);
        continentByCountry.put("UG", Continent.Africa);
        continentByCountry.put("UY", Continent.SouthAmerica);
        continentByCountry.put("UZ", Continent.Asia);
        continentByCountry.put("VG", Continent.SouthAmerica);
        continentByCountry.put("VI", Continent.SouthAmerica);
        continentByCountry.put("VC", Continent.SouthAmerica);
        continentByCountry.put("VZ", Continent.Oceania);
        continentByCountry.put("VA", Continent.Europe);
        continentByCountry.put("VE", Continent.SouthAmerica);
        continentByCountry.put("VN", Continent.Asia);
        continentByCountry.put("WS", Continent.Oceania);
        continentByCountry.put("WF", Continent.Oceania);
        continentByCountry.put("YT", Continent.Africa);
        continentByCountry.put("ZA", Continent.Africa);
        continentByCountry.put("ZM", Continent.Africa);
        // No put in the constructor uses Continent.Unknown, so the map never returns Unknown. An
        // absent code yields null instead.
        continentByCountry.put("ZW", Continent.Africa);
    }

    /**
     * Synchronized so that two threads making the first call cannot both construct and populate a
     * table. For example, if thread A and thread B call at the same moment, B waits for the lock,
     * then sees a non-null instance and returns the same object. The lock is taken on every call,
     * including after creation.
     */
    public static synchronized ContinentLookup getInstance() {
        // Lazy creation: the table of country entries is built only when first needed, not when
        // the class loads.
        if(instance == null) {
            instance = new ContinentLookup();
        }
        // Every later call returns this same object, so all callers read one shared map.
        return instance;
    }

    /**
     * The result comes only from the Java Locale class, not from continentByCountry, so it works
     * even for codes absent from the table. The no-argument getDisplayCountry localises into the
     * default display locale, not into English. The "en" argument sets only the language field of
     * the Locale being described. For example, "DE" gives "Germany" on an English-default device
     * and "Deutschland" on a German-default one.
     */
    public final String getCountryName(final String countryCode) {
        // A new Locale is built on each call. An unrecognised region code can come back as the
        // code itself rather than a name, so callers should not assume the result differs from the
        // input.
        return new Locale("en", countryCode).getDisplayCountry();
    }

    /**
     * Nested and public, so other code refers to it as ContinentLookup.Continent. The constant
     * order fixes each ordinal, so reordering would change any ordinal-based comparison or
     * persisted ordinal.
     */
    public enum Continent {
        Africa,
        Antarctica,
        Asia,
        Europe,
        NorthAmerica,
        Oceania,
        SouthAmerica,
        /**
         * Unknown is a declared constant but none of the constructor's entries use it.
         */
        Unknown
    }
}
