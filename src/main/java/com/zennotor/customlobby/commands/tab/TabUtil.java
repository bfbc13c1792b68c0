/*
 * Shared helpers for the tab completers: an empty suggestion list, and a case-insensitive prefix
 * filter. The filter takes either varargs options or any collection, and both overloads end in the
 * collection version.
 */
package com.zennotor.customlobby.commands.tab;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public final class TabUtil {

    private TabUtil() {}

    /**
     * An empty list rather than null, so the server does not fall back to suggesting player
     * names.
     */
    public static List<String> none() {
        return new ArrayList<>();
    }

    /**
     * The prefix comes first here but second in the collection overload, so the two calls can't be
     * mixed up by argument type.
     */
    public static List<String> filter(String prefix, String... options) {
        return filter(Arrays.asList(options), prefix);
    }

    /** Options starting with the prefix, ignoring case, in their original order. */
    public static List<String> filter(Collection<String> options, String prefix) {
        // Lowercasing both sides makes the match case-insensitive. An empty prefix keeps every
        // option, while the original casing is what gets returned.
        String lower = prefix.toLowerCase();
        // A fresh list is built each call, so callers may change the result.
        List<String> result = new ArrayList<>();
        for (String option : options) {
            if (option.toLowerCase().startsWith(lower)) result.add(option);
        }
        return result;
    }
}
