/*
 * Schedules a single delayed callback through a shared static Handler: start stores the listener
 * and posts the static runnable, which calls that listener's onTask.
 */
package com.evtanix.util;

import android.os.Handler;

import com.evtanix.luacallback.TimerTaskListenerLua;

import java.util.Timer;
import java.util.TimerTask;

public class TimerUtil {

	public static Timer mTimer;

	public static Handler handler;
	public static TimerTaskListenerLua listener;

	/**
	 * time is passed to postDelayed, so it is in milliseconds. The first call creates the Handler
	 * on the calling thread's Looper, so that thread must have one.
	 */
	public static void start(TimerTaskListenerLua luaListener,int time){
		listener = luaListener;
		// Removing the pending post first means a second start within the delay replaces the
		// first, so onTask fires once, for the latest listener.
		if (handler != null) {
			handler.removeCallbacks(runnable);
		} else {
			handler = new Handler();
		}

		handler.postDelayed(runnable, time);
	}

	public static Runnable runnable = new Runnable () {  
		@Override  
		public void run() {  
			listener.onTask();

		}  
	}; 

	static class myTimerTask extends TimerTask {

		private TimerTaskListenerLua listener;

		public myTimerTask(TimerTaskListenerLua listener) {
			this.listener =listener;
		}

		@Override
		public void run() {
			Runnable runnable = new Runnable() {

				@Override
				public void run() {
					listener.onTask();
					mTimer = null;
				}

			};
		}
	}

}
