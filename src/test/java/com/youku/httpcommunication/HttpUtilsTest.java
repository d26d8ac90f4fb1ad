/*
 * Checks two HttpUtils helpers under Robolectric: query-string building (encoding, null values,
 * empty input) and the utdid lookup, which depends on AppContext.context.
 */
package com.youku.httpcommunication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {

    @Test
    public void buildQueryStringEncodesValues() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("q", "a b");
        params.put("n", null);
        // A space is expected as %20, not '+', and a null value as an empty one. Pairs keep the
        // map's insertion order, which LinkedHashMap preserves.
        assertEquals("q=a%20b&n=", HttpUtils.buildQueryString(params, "UTF-8"));
        assertEquals("", HttpUtils.buildQueryString(null, "UTF-8"));
        assertEquals("", HttpUtils.buildQueryString(Collections.emptyMap(), "UTF-8"));
    }

    @Test
    public void utdidStaysTheSame() {
        // With no context the id is expected to be empty. With one, it must be non-empty and equal
        // across calls.
        AppContext.context = null;
        assertEquals("", HttpUtils.getUtdid());
        AppContext.context = RuntimeEnvironment.getApplication();
        String id = HttpUtils.getUtdid();
        assertFalse(id.isEmpty());
        assertEquals(id, HttpUtils.getUtdid());
    }
}
