/*
 * Hands out one shared Jackson ObjectMapper, built on the first call. It ignores JSON properties
 * that have no matching field instead of failing.
 */
package se.meltenix.americanopadel.misc;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

public class GlobalMapper {

    private static ObjectMapper mapper;

    public static ObjectMapper getInstance() {
        if (mapper == null) {
            mapper = new ObjectMapper();
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        }

        return mapper;
    }
}
