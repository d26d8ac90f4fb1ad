package com.alibaba.mtl.appmonitor.pool;

/**
 * 缓存控制
 *
 */
public interface Poolable {
	/**
	 * 准备
	 */
	public void prepare(Object... args);
	
	/**
	 * 回收
	 */
	public void recycle();
}
