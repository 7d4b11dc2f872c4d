/*
 * A checked exception with no fields, message or behavior of its own.
 */
package com.zalbevia.pico.catalog;

public final class SwatchLoadException extends Exception {}
