/*
 * Holds a lazily created, process-wide thread pool and a per-device scale factor. getExecutor
 * builds the pool on first use with double-checked locking over a volatile field. shutdownExecutor
 * stops the pool and clears the field, so the next getExecutor call builds a new one.
 */
package com.pelnevex.book.bookread.pdf.view;

import android.os.Build;
import android.text.TextUtils;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import com.pelnevex.booklib.log.Logger;

public class ThreadPoolHolder {
	private static volatile ThreadPoolExecutor executor = null;
	 private static final int POOL_QUEUE_SIZE = 256;
	 private static final int CORE_POOL_SIZE = 5;
	 private static final int MAX_POOL_SIZE = 20;
	 //线程活动保持时间
	 private static final TimeUnit KEEP_ALIVE_UNIT = TimeUnit.MILLISECONDS;
	 private static final long KEEP_ALIVE_TIME = 500;
	 
	 private static float deviceScale = 0;

	 public static ThreadPoolExecutor getExecutor() { 
		 ThreadPoolExecutor pool = executor;
		 if ( pool == null) {  
			 synchronized( ThreadPoolHolder.class) {
				 pool = executor;  
				 if (pool == null) {  
					 // Threads beyond the 5 core ones start only once the 256-slot queue is full,
					 // up to 20. After that, CallerRunsPolicy runs each task on the submitting
					 // thread.
					 executor = pool = new ThreadPoolExecutor( CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME , KEEP_ALIVE_UNIT,  
								new ArrayBlockingQueue<Runnable>(POOL_QUEUE_SIZE), Executors.defaultThreadFactory(),  
								new ThreadPoolExecutor.CallerRunsPolicy());  
			   }
			} 
		 } 
		 return pool;
	  }
	 
	 /** 关闭所有任务，释放ExecutorService */
	 public synchronized static void shutdownExecutor() {
		 if( null != executor && !executor.isShutdown()){
			 executor.shutdown();
			 executor = null;
		 }
	 }

	 /** 按机型返回缩放值，部分机型较低 */
	 public static float getDeviceScale() {
		 // A value of 0 means not yet computed; the first call picks 0.7, 0.5 or 0.3 by model name
		 // and caches it.
		 if (deviceScale == 0.0f) {
			 float scale = 0.7f;
			 String modelName = android.os.Build.MODEL;
			 Logger.debug("$$  " + modelName);
			 if(!TextUtils.isEmpty(modelName)) {
				 if("MB525".equals(modelName)) {
					 scale = 0.3f;
				 } else if(modelName.startsWith("HTC EVO")) {
					 scale = 0.5f;
				 }
			 }
			 deviceScale = scale;
		 }
		 return deviceScale;
	 }

}
