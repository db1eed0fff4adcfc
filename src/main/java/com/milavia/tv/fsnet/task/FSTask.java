/*
 * Runnable whose run delegates to abstract proc; obj holds an optional payload passed to the
 * constructor.
 */
package com.milavia.tv.fsnet.task;

public abstract class FSTask implements Runnable {
	protected Object obj = null;
	public FSTask() {
	}
	public FSTask(Object obj) {
		this.obj = obj;
	}
	
	public Object getObj() {
		return obj;
	}
	public void run() {
		proc();
	}
	public abstract void proc();
}
