package com.milavia.tv.download;

import java.util.ArrayList;
import java.util.List;

public class DownloadObserver {
	public static interface DObserver 
	{
		void onChange(int cmd, List<DownloadTask> updateTasks);
	}

	List<DObserver> observers;

	public DownloadObserver() {
		observers = new ArrayList<DownloadObserver.DObserver>();
	}

	/**
	 * Returns false, and adds nothing, when the observer is already registered; registerObserver
	 * only sends the initial task list when this returns true.
	 */
	boolean addObserver(DObserver o) {
		if (o == null)
			throw new NullPointerException("observer == null");
		synchronized (this) {
			boolean result = true;
			if (!observers.contains(o)) {
				observers.add(o);
			} else {
				result = false;
			}
			return result;
		}
	}


	public synchronized void deleteObserver(DObserver o) {
		observers.remove(o);
	}

	public synchronized void deleteObservers() {
		observers.clear();
	}

	public void notifyObservers(int cmd, DownloadTask task) {
		List<DownloadTask> tasks = new ArrayList<DownloadTask>();
		tasks.add(task);
		notifyObservers(cmd,tasks);
	}

	/**
	 * Copies the observers under the lock and calls them outside it, so a callback may register or
	 * unregister observers without disturbing this loop.
	 */
	public void notifyObservers(int cmd, List<DownloadTask> updateTasks) {
		int size;
		DObserver[] arrays = null;
		synchronized (this) {
			size = observers.size();
			arrays = new DObserver[size];
			observers.toArray(arrays);
		}
		if (arrays != null) {
			for (DObserver observer : arrays) {
				observer.onChange(cmd, updateTasks);
			}
		}
	}
}
