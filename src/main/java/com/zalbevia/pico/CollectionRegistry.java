package com.zalbevia.pico;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Fixed app-wide settings.
 */
public final class CollectionRegistry {
    private CollectionRegistry() {
    }

    /**
     * From the first check to the first review request.
     */
    public static final long firstReviewDelay = TimeUnit.DAYS.toMillis(7);

    /**
     * From "later" to the next review request.
     */
    public static final long secondReviewDelay = TimeUnit.DAYS.toMillis(30);

    /**
     * Official collections whose colours have a page on the regional website.
     */
    public static final Set<String> urlCollectionNames = new HashSet<>(Arrays.asList("Vendor"));
}
