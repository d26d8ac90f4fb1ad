/*
 * Stand-in for the analytics SDK's manager: the in-process service that AppMonitor hands its
 * records to. It keeps every call in memory instead of uploading it.
 */
package com.alibaba.analytics;

import com.alibaba.mtl.appmonitor.IAppMonitorService;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AnalyticsMgr {

    public static final ExecutorService taskExecutor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "AnalyticsMgr");
        t.setDaemon(true);
        return t;
    });

    public static volatile IAppMonitorService remoteService = (IAppMonitorService) Proxy.newProxyInstance(
            IAppMonitorService.class.getClassLoader(), new Class<?>[]{IAppMonitorService.class}, new MemoryService());

    /**
     * Records each call as [methodName, args...] and answers isMeasureRegistered from the
     * register* calls it has seen.
     */
    public static final class MemoryService implements InvocationHandler {
        public final List<List<Object>> records = Collections.synchronizedList(new ArrayList<List<Object>>());
        private final Set<List<Object>> registered = ConcurrentHashMap.newKeySet();

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            String name = method.getName();
            switch (name) {
                case "equals":
                    return proxy == args[0];
                case "hashCode":
                    return System.identityHashCode(proxy);
                case "toString":
                    return "AnalyticsMgr.MemoryService";
                // An AIDL interface's asBinder gives its IBinder. This in-memory proxy has no
                // binder and gives null.
                case "asBinder":
                    return null;
                case "isMeasureRegistered":
                    return registered.contains(Arrays.asList(args[0], args[1]));
            }
            if (method.getReturnType() == boolean.class) {
                return false;
            }
            if (name.startsWith("register")) {
                registered.add(Arrays.asList(args[0], args[1]));
            }
            List<Object> record = new ArrayList<Object>();
            record.add(name);
            if (args != null) {
                record.addAll(Arrays.asList(args));
            }
            records.add(record);
            return null;
        }
    }
}
