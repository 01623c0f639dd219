package com.a.a.a;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * request params, kept in the order they are added.
 */
public final class RequestParams {

    /**
     * Entries keep insertion order, and duplicate names are kept, so each one is sent.
     */
    final List<Map.Entry<String, String>> entries = new ArrayList<Map.Entry<String, String>>();

    /**add a param.
     *
     * @param name key
     * @param value value.
     */
    public final RequestParams add(String name, String value) {
        entries.add(new AbstractMap.SimpleImmutableEntry<String, String>(name, value));
        return this;
    }

    /**
     * the form or query string, names and values URL-encoded as UTF-8.
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : entries) {
                // Only entries after the first get a leading "&". An empty list gives an empty
                // string.
                if (sb.length() > 0) {
                    sb.append("&");
                }
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                sb.append("=");
                sb.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this is not expected to be thrown.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
