package com.youku.network.convert;

import com.youku.httpcommunication.HttpUtils;
import com.youku.network.RequestConfig;

/**
 * Base of the converters, with the URL built from the config's path and query params.
 */
public abstract class AbstractConverter<I, O> implements Converter<I, O> {

    /** The path, plus the encoded query params after '?' (or '&' when the path has a query). */
    protected static String url(RequestConfig config) {
        String path = config.getPath();
        String query = HttpUtils.buildQueryString(config.getQueryParams(), config.getCharset());
        if (query.isEmpty()) {
            return path;
        }
        return path + (path.contains("?") ? "&" : "?") + query;
    }
}
