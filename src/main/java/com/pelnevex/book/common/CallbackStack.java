/*
 * Holds ResultCallbacks to run later. Callbacks registered with an empty key go on a stack and run
 * last-in first-out; keyed callbacks go in a map and run by key through runCallback.
 */
package com.pelnevex.book.common;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Stack;

final public class CallbackStack {

	private Stack<ResultCallback>				pendingCallbacks	= new Stack<ResultCallback>();
	private HashMap<String, ResultCallback>	keyedCallbacks		= new HashMap<String, ResultCallback>();
	
	private CallbackStack() {
		super();
	}

	CallbackStack(byte unused) {
		this();
	}

	public static CallbackStack getInstance() {
		return CallbackStackHolder.instance;
	}

	/**
	 * A null callback on top is left in place and null is returned.
	 */
	final public Object popAndRun(Bundle params) {	
		if (pendingCallbacks.size() > 0) {
			int index = pendingCallbacks.size() - 1;
			ResultCallback callback = pendingCallbacks.peek();
			if (callback != null) {
				Object result = callback.run(params);
				// The index is saved before run(), so a callback pushed during run() stays above
				// this one and is not removed here.
				pendingCallbacks.remove(index);
				return result;
			}
		}

		return null;
	}
	
	final public Object runCallback(String key, Bundle params) {
		Object ret = null;

		if (TextUtils.isEmpty(key)) {
			ret = popAndRun(params);
		} else {
			ResultCallback callback = keyedCallbacks.get(key);
			if (callback != null) {
				ret = callback.run(params);
				// A keyed callback stays registered only when it returns Boolean false. A null
				// result, a non-Boolean result or true removes it, so returning false lets the
				// same key run again.
				if (ret == null || !(ret instanceof Boolean) || ((Boolean) ret).booleanValue() == true) {
					keyedCallbacks.remove(key);					
				}
			}
		}
		
		return ret;
	}

	final public void register(String key, ResultCallback callback) {
		if (TextUtils.isEmpty(key)) {
			pendingCallbacks.push(callback);
		} else {
			keyedCallbacks.put(key, callback);
		}
	}
	
	final public void unregister(String key){
	    if(!TextUtils.isEmpty(key) && keyedCallbacks!= null && keyedCallbacks.containsKey(key)){
	        keyedCallbacks.remove(key);
	    }
	}
}
