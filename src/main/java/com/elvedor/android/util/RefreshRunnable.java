/*
 * Runs on its own thread, asking the main-thread handler every 30 seconds to download account
 * info, and ends when interrupted.
 */
package com.elvedor.android.util;

class RefreshRunnable implements Runnable {
	final GetAccountInfoService service;
	
    RefreshRunnable(GetAccountInfoService thiz){
    	
		service = thiz;
	}
    
	@Override
	public void run() {
		while(true) {
			
			try {
				// The first request goes out only after 30 seconds, not at once.
				Thread.sleep(30*1000);
				

				GetAccountInfoService.getInnerHandler().sendEmptyMessage(0);
			} catch (InterruptedException e) {
				
				e.printStackTrace();
				// An interrupt during the sleep is the only way this loop exits.
				return;
			}
		}
	}

}
