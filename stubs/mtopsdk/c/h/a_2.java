package mtopsdk.c.h;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

import mtopsdk.c.e.d_2;
import mtopsdk.c.e.h;

/**
 * Stand-in for the mtop SDK's entry point: makes request builders for a request or a bean.
 */
public class a_2 {
    private final String appKey;

    private a_2(String appKey) {
        this.appKey = appKey;
    }

    public static a_2 a(Context context) {
        return new a_2(null);
    }

    public static a_2 a(Context context, String appKey) {
        return new a_2(appKey);
    }

    public b_2 a(h request, String ttid) {
        return new b_2(request, appKey, ttid);
    }

    /**
     * Reads the bean's fields: API_NAME, VERSION, NEED_ECODE and NEED_SESSION set the request,
     * every other non-null field goes into the data JSON.
     */
    public b_2 a(d_2 bean, String ttid) {
        h request = new h();
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        try {
            for (Class<?> type = bean.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
                for (Field field : type.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                        continue;
                    }
                    field.setAccessible(true);
                    Object value = field.get(bean);
                    String name = field.getName();
                    if ("API_NAME".equals(name)) {
                        request.a((String) value);
                    } else if ("VERSION".equals(name)) {
                        request.b((String) value);
                    } else if ("NEED_ECODE".equals(name)) {
                        request.a(Boolean.TRUE.equals(value));
                    } else if ("NEED_SESSION".equals(name)) {
                        request.b(Boolean.TRUE.equals(value));
                    } else if (value != null) {
                        data.put(name, value);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        request.c(JSON.toJSONString(data));
        return a(request, ttid);
    }
}
