/*
 * Robolectric tests for the monitoring facade. Before each test, AnalyticsMgr.remoteService is
 * swapped for a dynamic proxy whose handler, a MemoryService, records every call as a list of the
 * method name followed by its arguments. Commits made through AppMonitorStats and StatReporter are
 * queued on AnalyticsMgr.taskExecutor, so the test waits for that queue before reading the
 * records. The saved service is put back after each test. Further tests cover parcel creation of
 * Transaction, reuse of pooled objects through PoolManager, and lenient integer parsing.
 */
package com.alibaba.mtl.appmonitor;

import static org.junit.Assert.*;

import android.os.Parcel;

import com.alibaba.analytics.AnalyticsMgr;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.alibaba.mtl.appmonitor.pool.PoolManager;
import com.alibaba.mtl.appmonitor.pool.Poolable;
import com.alibaba.mtl.appmonitor.util.IntParser;
import com.taobao.tao.log.AppMonitorStats;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppMonitorTest {
    private AnalyticsMgr.MemoryService memory;
    private IAppMonitorService saved;

    @Before
    public void freshService() {
        saved = AnalyticsMgr.remoteService;
        memory = new AnalyticsMgr.MemoryService();
        // The proxy passes every IAppMonitorService call to memory as its InvocationHandler, so
        // memory.records sees each call in the order it runs.
        AnalyticsMgr.remoteService = (IAppMonitorService) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{IAppMonitorService.class}, memory);
    }

    @After
    public void restore() {
        AnalyticsMgr.remoteService = saved;
    }

    private List<List<Object>> flushed() throws Exception {
        // Submits an empty task and blocks until it is done. The commits queued before it have
        // finished only if the executor runs tasks in submission order.
        AnalyticsMgr.taskExecutor.submit(() -> { }).get();
        return memory.records;
    }

    @Test
    public void alarmsReachTheServiceInOrder() throws Exception {
        AppMonitorStats.commitEvent("m", "p", "c1");
        AppMonitorStats.commitEventDetail("m", "p", "c2", "err");
        AppMonitorStats.commitStatEvent("m", "p", "c3");
        AppMonitorStats.commitStatDetail("m", "p", "c4", "desc");
        // The trailing null values, and the "1" in the detail form, are extra arguments that the
        // commit methods add beyond the caller's values.
        assertEquals(Arrays.asList(
                Arrays.asList("recordAlarm", "m", "p", "c1"),
                Arrays.asList("recordAlarmDetailed", "m", "p", "c2", "err", null),
                Arrays.asList("recordAlarm", "m", "p", "c3"),
                Arrays.asList("recordAlarmWithDetail", "m", "p", "c4", "1", "desc", null)), flushed());
    }

    @Test
    public void counterAddsOne() throws Exception {
        AppMonitorStats.commitCounter("tlog_monitor_module", "tlog_command_receiver", "commandID : 3");
        // A counter commit reports a value of 1.0 along with the detail string.
        assertEquals(Arrays.asList(Arrays.asList("recordCounterWithDetail", "tlog_monitor_module",
                "tlog_command_receiver", "commandID : 3", 1.0, null)), flushed());
    }

    @Test
    public void statAndRegistrationQuery() throws Exception {
        DimensionValueSet dvs = new DimensionValueSet();
        MeasureValueSet mvs = new MeasureValueSet();
        StatReporter.sendStat("m", "p", dvs, mvs);
        assertEquals(Arrays.asList(Arrays.asList("recordStat", "m", "p", dvs, mvs, null)), flushed());

        // checkRemoteFlag stays false until this module and point pair is registered. Registration
        // is per pair, so "other" stays unregistered.
        assertFalse(StatReporter.checkRemoteFlag("m", "p"));
        AnalyticsMgr.remoteService.registerStat("m", "p", new MeasureSet());
        assertTrue(StatReporter.checkRemoteFlag("m", "p"));
        assertFalse(StatReporter.checkRemoteFlag("m", "other"));
    }

    @Test
    public void withoutServiceEverythingIsDropped() throws Exception {
        IAppMonitorService kept = AnalyticsMgr.remoteService;
        // With no service, every commit returns without throwing and nothing reaches memory.
        AnalyticsMgr.remoteService = null;
        AppMonitorStats.commitEvent("m", "p", "c");
        AppMonitorStats.commitCounter("m", "p", "r");
        StatReporter.sendStat("m", "p", null, null);
        assertFalse(StatReporter.checkRemoteFlag("m", "p"));
        // a task queued while the service was there finds it gone when it runs
        new AppMonitor.Alarm.AppAlarmTask("m", "p", "i").run();
        assertTrue(flushed().isEmpty());
        AnalyticsMgr.remoteService = kept;
    }

    @Test
    public void transactionFromParcel() {
        // An empty parcel must still produce a Transaction, and newArray must return an array of
        // the requested length.
        TransactionCreator creator = new TransactionCreator();
        Parcel parcel = Parcel.obtain();
        assertTrue(creator.createFromParcel(parcel) instanceof Transaction);
        parcel.recycle();
        assertEquals(3, ((Transaction[]) creator.newArray(3)).length);
    }

    /**
     * Minimal Poolable. prepare keeps the creation arguments, so the test can see which create
     * call last initialised the instance; recycle clears them.
     */
    public static class Item implements Poolable {
        Object[] args;

        public void prepare(Object... args) {
            this.args = args;
        }

        public void recycle() {
            args = null;
        }
    }

    /**
     * Has no no-argument constructor, so the pool cannot make one and create returns null.
     */
    public static class NoDefault extends Item {
        public NoDefault(int x) {
        }
    }

    @Test
    public void poolReusesRecycledInstances() {
        // Trace: create builds a new Item prepared with ("a", 1). recycle returns it to the pool.
        // The next create hands back the same instance, now prepared with ("b") only.
        Item first = PoolManager.getInstance().create(Item.class, "a", 1);
        assertArrayEquals(new Object[]{"a", 1}, first.args);
        PoolManager.getInstance().recycle(first);
        Item second = PoolManager.getInstance().create(Item.class, "b");
        assertSame(first, second);
        assertArrayEquals(new Object[]{"b"}, second.args);
        assertNull(PoolManager.getInstance().create(NoDefault.class));
    }

    @Test
    public void lenientIntParsing() {
        assertEquals(42, IntParser.parseIntOrZero("42"));
        assertEquals(-7, IntParser.parseIntOrZero("-7"));
        assertEquals(5, IntParser.parseIntOrZero("+5"));
        // Trailing junk, null, empty text, a bare sign, a value past int range and a leading space
        // all give 0. The input is passed as the assertion message, so a failure names it.
        for (String bad : new String[]{"4x", null, "", "-", "99999999999", " 1"}) {
            assertEquals(bad, 0, IntParser.parseIntOrZero(bad));
        }
    }
}
