/*
 * Keeps header names mapped to lists of values, so one name can carry several values. A
 * HeadersBuilder fills a map that the built Headers then uses directly, and setHeader, addHeader
 * and getHeader read and change that same map afterwards. getHeader flattens a name's values into
 * one string joined by semicolons, which is the form HttpCall sends as a request property.
 */
package com.a.a.a;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <li>headers.</li>
 *
 */
public final class Headers {

    /**
     * Shared with the builder that created it, not copied; keys are compared exactly, so names
     * that differ only in case are separate entries.
     */
    private HashMap<String, List<String>> headers;

    Headers(HeadersBuilder builder) {
        this.headers = builder.headers;
    }

    /**set the header .
     *
     * @param name key
     * @param value value.
     */
    public final void setHeader(String name, String value) {
        // Replaces any earlier values for the name with a one-element list.
        List<String> values = new ArrayList<String>();
        values.add(value);
        headers.put(name, values);
    }

    /**add  the header .
     *
     * @param name key
     * @param value value.
     */
    public final void addHeader(String name, String value) {
        // Appends to the existing list in place when the name is present, else starts a new list.
        List<String> values = null;
        if (headers.containsKey(name)) {
            values = headers.get(name);
        }
        if (values == null) {
            values = new ArrayList<String>();
        }
        values.add(value);
        headers.put(name, values);
    }

    /**get the header from name.
     *
     * @param name key
     * @return value
     */
    public final String getHeader(String name) {
        // Values ["a", "b"] give "a;b"; a missing name or a null list gives the empty string,
        // never null.
        StringBuilder sb = new StringBuilder();
        if (headers != null && headers.containsKey(name)) {
            if (headers.get(name) != null) {
                for (int i = 0; i < headers.get(name).size(); i++) {
                    sb.append(headers.get(name).get(i));
                    if (i < headers.get(name).size() - 1) {
                        sb.append(";");
                    }
                }
            }
        }

        return sb.toString();
    }

    private List<String> getValues(String name) {
        return headers.get(name);
    }

    public final HashMap<String, List<String>> getHeaders() {
        return headers;
    }

    /**
     * builder class for headers.
     */
    public static final class HeadersBuilder {

        HashMap<String, List<String>> headers = new HashMap<String, List<String>>();

        /**
         * Stores each list as given, so later changes to those lists show through; keys already
         * present are overwritten.
         */
        public final HeadersBuilder addAll(Map<String, List<String>> map) {
            for (String key : map.keySet()) {
                headers.put(key, map.get(key));
            }
            return this;
        }

        public final Headers build() {
            return new Headers(this);
        }
    }
}
