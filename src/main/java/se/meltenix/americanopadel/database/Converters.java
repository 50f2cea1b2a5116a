/*
 * Converts a set of ids to a comma-separated string and back. For example, {3, 7} becomes "3,7"
 * and "3,7" becomes {3, 7}, with the output order following the set's own iteration order.
 */
package se.meltenix.americanopadel.database;

import java.util.HashSet;
import java.util.Set;

public class Converters {

    public static Set<Long> fromString(String value) {
        Set<Long> integers = new HashSet<>();
        // Blank input gives an empty set. Every piece between commas has to be a bare number, so
        // "3, 7" fails in parseLong with NumberFormatException because of the space.
        if (value.trim().isEmpty()) {
            return integers;
        }
        for (String s : value.split(",")) {
            integers.add(Long.parseLong(s));
        }
        return integers;
    }

    public static String toIntegerList(Set<Long> integers) {
        StringBuilder builder = new StringBuilder();
        for (Long value : integers) {
            // Adds a comma only between values, so an empty set gives "".
            if (builder.length() > 0) {
                builder.append(",");
            }
            builder.append(value);
        }
        return builder.toString();
    }

}
