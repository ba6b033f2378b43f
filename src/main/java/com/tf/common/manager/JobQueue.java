/*
 * A background thread, started by its own constructor, that launches queued LaunchRequests one at
 * a time in arrival order. addJob appends under jobLock and wakes the thread through queueLock.
 * Each pass of the loop takes the first job, wraps its launch in the environment's beginTask and
 * endTask, then notifies any monitor on the job so a waiting caller can resume. stopThread sets a
 * flag and wakes the thread, which ends after its current wait or launch.
 */
package com.tf.common.manager;

import java.util.LinkedList;

import com.tf.common.debug.DebugLog;

class JobQueue extends Thread {

	static final String BETA_WARNING = "_BETA_WARNING_";

	/**
	 * First-in first-out; adds and removals both hold jobLock.
	 */
	private LinkedList jobs = new LinkedList();
	private Object jobLock = new Object();
	private Object queueLock = new Object();
	private boolean stopped;
	boolean idle = false;

	JobQueue() {
		start();
	}

	void stopThread() {
		stopped = true;
		try {
			synchronized (queueLock) {
				queueLock.notifyAll();
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Null requests are dropped without waking the thread.
	 */
	void addJob(LaunchRequest job) {
		if (job == null)
			return;
		synchronized (jobLock) {
			jobs.add(job);
		}

		if (DebugLog.enabled) {
			DebugLog.log("EJT", "addJob: appID = " + job.appId);
			DebugLog.log("EJT", "addJob: priority = " + job.priority);
			DebugLog.log("EJT", "addJob: mode = " + job.mode);
			DebugLog.log("EJT", "addJob: from Folders? = " + job.fromFolders);
		}

		synchronized (queueLock) {
			queueLock.notifyAll();
		}
	}

	public void run() {
		LaunchRequest job = null;
		while (!stopped) {
			job = takeNextJob();
			if (job != null) {
				// The monitor is notified only after the launch has finished, whether it succeeded
				// or failed.
				if (job.monitor != null) {
					synchronized (job.monitor) {
						job.monitor.notifyAll();
					}
				}

				if (job.fromFolders) {
					if (DebugLog.enabled)
						DebugLog
								.log("EJT",
										"run : Request from Folders complete normally or innormally, so hide the glass pane of Folders.");
				}
			}
		}
	}

	/**
	 * Waits at most 5000 ms for work, so the loop rechecks stopped at least every five seconds; if
	 * the list is still empty after waking, it returns null.
	 */
	private LaunchRequest takeNextJob() {
		if (jobs.isEmpty()) {
			try {
				synchronized (queueLock) {
					queueLock.wait(5000);
				}
			} catch (InterruptedException ie) {
			}
			if (jobs.isEmpty())
				return null;
		}

		LaunchRequest job = null;
		try {
			synchronized (jobLock) {
				job = (LaunchRequest) jobs.removeFirst();
			}
		} catch (RuntimeException e) {
			// only this thread removes jobs, so the list tested not empty
			// above still holds one
			return null;
		}
		if (job == null)
			return null;

		if (DebugLog.enabled) {
			DebugLog.log("EJT", "execute: appID = " + job.appId);
			DebugLog.log("EJT", "execute: priority = " + job.priority);
			DebugLog.log("EJT", "execute: mode = " + job.mode);
		}

		AppEnvironment.getInstance().beginTask();
		// The launch result is not kept; a failed launch is still returned as a taken job.
		new AppLauncher(job).launch();
		AppEnvironment.getInstance().endTask();
		return job;
	}
}
