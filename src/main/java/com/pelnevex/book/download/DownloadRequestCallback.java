/*
 * Download lifecycle callback; start and stop hooks do nothing unless overridden, while success
 * and error handlers are required.
 */
package com.pelnevex.book.download;

public abstract class DownloadRequestCallback<T> {
  
  public void onStart(int engineId){
    
  }
  
  public void onStop(int engineId){
    
  }
  
  public abstract void onSuccess(T t,String path);

  public abstract void onError(int responseCode, Exception e);

}
