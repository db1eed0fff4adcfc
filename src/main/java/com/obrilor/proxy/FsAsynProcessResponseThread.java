/*
 * Runs queued callbacks on a thread of its own. Other threads call insertResponse, which appends
 * to respList under this object's lock. Each pass of run moves that list into processList, invokes
 * every callback, and sleeps 20 ms until the thread is interrupted.
 */
package com.obrilor.proxy;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class FsAsynProcessResponseThread implements Runnable{
	
	private List<FsAsynMessage> respList;
	private List<FsAsynMessage> processList;
	
	public FsAsynProcessResponseThread(){
		respList = new LinkedList<FsAsynMessage>();
		processList = new LinkedList<FsAsynMessage>();
	}
	
	@Override
	public void run() {
		try {
			while(!Thread.currentThread().isInterrupted()) {
				// Only the swap is done under the lock, and callbacks run outside it, so a slow
				// callback never blocks insertResponse.
				synchronized(this) {
					if(!respList.isEmpty()) {
						processList.addAll(respList);
						respList.clear();
					}
				}
				for(Iterator<FsAsynMessage> itRespThread = processList.iterator();itRespThread.hasNext();) {
					FsAsynMessage temp = itRespThread.next();
					// A callback that throws a RuntimeException is logged and still removed, so it
					// is never retried.
					try {
						temp.processCallback();
					}
					catch(RuntimeException exp) {
						System.err.println("asyn process resp thread:" + "\n" + exp);
					}
					itRespThread.remove();
				}
				Thread.sleep(20);
			}
		}
		catch(Exception exp) {			
			System.err.println("asyn process resp thread:" + "\n" + exp);
		}
	}
	
	public void insertResponse(final FsCallBack callback, final String resp) {
		synchronized (this) {
			respList.add(new FsAsynMessage(callback, resp));
		}
	}
}
