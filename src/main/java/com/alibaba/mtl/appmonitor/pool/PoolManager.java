/*
 * Singleton that maps each concrete Poolable class to its own lazily created ObjectPool. create
 * reuses a pooled instance or builds one by reflection, then calls prepare with the caller's
 * arguments. recycle sends an object back to the pool of its runtime class, except the two
 * recyclable JSON types, which are dropped.
 */
package com.alibaba.mtl.appmonitor.pool;

import java.util.HashMap;
import java.util.Map;

import com.alibaba.mtl.appmonitor.exception.ExceptionReporter;

/**
 * 内存池管理器
 *
 */
public class PoolManager {
	private static PoolManager instance = new PoolManager();

	@SuppressWarnings("rawtypes")
	private Map<Class<? extends Poolable>, ObjectPool> pools;

	@SuppressWarnings("rawtypes")
	private PoolManager() {
		this.pools = new HashMap<Class<? extends Poolable>, ObjectPool>();
	}

	public static PoolManager getInstance() {
		return instance;
	}

	public <T extends Poolable> T create(Class<T> clazz, Object... args) {
		// 从对象池中扣除
		T poolable = this.getPool(clazz).acquire();
		if (null == poolable) {
			// Reached only when the pool is empty. It needs an accessible no-argument constructor;
			// on failure the error is reported and null is returned.
			try {
				// 当从内存池中无法获取时
				poolable = clazz.newInstance();
			} catch (Exception e) {
				ExceptionReporter.report(e);
			}
		}
		if (poolable != null) {
			// 构造对象
			poolable.prepare(args);
		}

		return poolable;
	}

	/**
	 * 对象回收
	 */
	public <T extends Poolable> void recycle(T poolable) {
		if (poolable == null) {
			return;
		}
		
		if (poolable instanceof RecyclableJsonObject
				|| poolable instanceof RecyclableJsonArray) {
			// ignore RecyclableJsonObject & RecyclableJsonArray
			return;
		}
		
		ObjectPool<T> pool = this.getPool((Class<T>) poolable.getClass());
		pool.release(poolable);
	}

	synchronized private <T extends Poolable> ObjectPool<T> getPool(Class<T> clazz) {
		ObjectPool<T> pool = this.pools.get(clazz);
		if (pool == null) {
			pool = new ObjectPool<T>();
			this.pools.put(clazz, pool);
		}

		return pool;
	}
	

}
