/*
 * JSONObject counterpart of the recyclable array. prepare does nothing, and recycle walks every
 * key and passes each Poolable value to PoolManager.recycle.
 */
package com.alibaba.mtl.appmonitor.pool;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSONObject 对象的复用
 *
 */
public class RecyclableJsonObject extends JSONObject implements
		Poolable {

	public RecyclableJsonObject() {
		super();
	}

	@Override
	public void prepare(Object... args) {
	}

	@Override
	public void recycle() {
		Iterator<String> iter = this.keys();
		if (null != iter) {
			while (iter.hasNext()) {
				String key = iter.next();
				try {
					Object obj = this.get(key);
					if (null == obj) {
						continue;
					}
					if (obj instanceof Poolable) {
						PoolManager.getInstance().recycle((Poolable) obj);
					}
				} catch (JSONException e) {
					// get throws when a key has no value; the error is printed and the walk goes
					// on with the next key.
					e.printStackTrace();
				}
			}

		}
	}

}
