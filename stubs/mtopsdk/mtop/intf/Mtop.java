/*
 * Every instance() call here ignores the context and makes a new Mtop that holds only the app key,
 * while the SDK hands back one shared instance that it sets up with the context.
 */
package mtopsdk.mtop.intf;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopRequest;

/**
 * Stand-in for the mtop SDK's entry point: makes request builders for a request or a bean.
 */
public class Mtop {
    private final String appKey;

    private Mtop(String appKey) {
        this.appKey = appKey;
    }

    public static Mtop instance(Context context) {
        return new Mtop(null);
    }

    public static Mtop instance(Context context, String appKey) {
        return new Mtop(appKey);
    }

    public MtopBuilder build(MtopRequest request, String ttid) {
        return new MtopBuilder(request, appKey, ttid);
    }

    /**
     * Reads the bean's fields: API_NAME, VERSION, NEED_ECODE and NEED_SESSION set the request,
     * every other non-null field goes into the data JSON.
     */
    public MtopBuilder build(IMTOPDataObject bean, String ttid) {
        MtopRequest request = new MtopRequest();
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
                        request.setApiName((String) value);
                    } else if ("VERSION".equals(name)) {
                        request.setVersion((String) value);
                    } else if ("NEED_ECODE".equals(name)) {
                        request.setNeedEcode(Boolean.TRUE.equals(value));
                    } else if ("NEED_SESSION".equals(name)) {
                        request.setNeedSession(Boolean.TRUE.equals(value));
                    } else if (value != null) {
                        data.put(name, value);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        request.setData(JSON.toJSONString(data));
        return build(request, ttid);
    }
}
