/*
 * JSONArray that can be handed to the pool manager. Recycling walks every element and passes each
 * Poolable one to PoolManager.recycle, which ignores nested recyclable JSON types.
 */
package com.alibaba.mtl.appmonitor.pool;

import org.json.JSONArray;

/**
 * JSONArray 对象的复用
 * 
 *
 */
public class RecyclableJsonArray extends JSONArray implements
		Poolable {

	@Override
	public void prepare(Object... args) {
	}

	@Override
	public void recycle() {
		for (int i = 0; i < this.length(); ++i) {
			Object obj = this.opt(i);
			if (obj != null && (obj instanceof Poolable)) {
				PoolManager.getInstance().recycle((Poolable) obj);
			}
		}
	}
}
