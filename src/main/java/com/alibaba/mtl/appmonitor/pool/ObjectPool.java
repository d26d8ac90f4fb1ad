/*
 * Keeps up to a small number of idle Poolable objects for reuse. acquire hands out a queued
 * object, or null when the queue is empty. release recycles an object and queues it again. The
 * identity set and the queue are updated together under the set's lock, so the same instance is
 * not queued twice.
 */
package com.alibaba.mtl.appmonitor.pool;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 对象池
 */
public class ObjectPool<T extends Poolable> {
	private final int capacity = 20;

	private Integer pendingId = null;

	/**
	 * Shared by every pool, unlike the per-pool request and hit counters below.
	 */
	private static AtomicLong acquireCount = new AtomicLong(0);
	private static AtomicLong reuseCount = new AtomicLong(0);

	private AtomicLong requestCount = new AtomicLong(0);
	private AtomicLong hitCount = new AtomicLong(0);

	private ConcurrentLinkedQueue<T> pool = new ConcurrentLinkedQueue<T>();

	/**
	 * 可复用对象的ID，用于快速在pooledIds包含.
	 */
	private Set<Integer> pooledIds = new HashSet<Integer>();

	public ObjectPool() {
	}
	
	public T acquire() {
		acquireCount.getAndIncrement();
		requestCount.getAndIncrement();

		T item = null;
		synchronized (pooledIds) {
			item = pool.poll();
			if (item != null ) {
				pooledIds.remove(System.identityHashCode(item));
				hitCount.getAndIncrement();
				reuseCount.getAndIncrement();
			}
		}

		return item;
	}

	public void release(T item) {
		item.recycle();
		if (pool.size() < capacity) {
			synchronized (pooledIds) {
				int id = System.identityHashCode(item);
				if (!pooledIds.contains(id)) {
					pooledIds.add(id);
					pool.offer(item);
				}
			}
		}
	}
	
	
}
