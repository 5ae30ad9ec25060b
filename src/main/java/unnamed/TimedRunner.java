/*
 * Runs a task on a TimerThread with a delay, an interval and a repeat flag exposed through the
 * static accessors; start, stop and clearThread manage the single thread reference and the running
 * flag.
 */
package unnamed;

public class TimedRunner {

	private Thread thread = null;
	private boolean running = false;
	private Runnable task;
	private int delay;
	private int interval;
	private boolean repeat;

	public TimedRunner(final Runnable task, final int interval) {
		this(task, 0, interval, false);
	}

	public TimedRunner(final Runnable task, final int delay, final int interval) {
		this(task, delay, interval, false);
	}

	public TimedRunner(final Runnable task, final int delay, final int interval, final boolean repeat) {
		// Rejects a null task or an interval of zero or less.
		if (task == null | interval <= 0) {
			throw new IllegalArgumentException("invalid");
		}
		this.task = task;
		this.delay = delay;
		this.interval = interval;
		this.repeat = repeat;
	}

	public final boolean isRunning() {
		return running;
	}

	public final void setRunning(final boolean running) {
		if (running) {
			start();
		} else {
			stop();
		}
	}

	public final void start() {
		// The first start creates and starts a thread; a start while one exists only interrupts
		// it.
		if (thread == null) {
			thread = new TimerThread(TimedRunner.this);
			synchronized (thread) {
				running = true;
				thread.start();
			}
		} else {
			synchronized (thread) {
				thread.interrupt();
			}
		}
	}

	public final void stop() {
		if (thread != null) {
			// Clears running and notifies under the thread's lock, then drops the reference so the
			// next start makes a new thread.
			synchronized (thread) {
				running = false;
				thread.notify();
				thread = null;
			}
		}
	}

	static int delayOf(final TimedRunner o) {
		return o.delay;
	}

	static boolean repeatOf(final TimedRunner o) {
		return o.repeat;
	}

	static int intervalOf(final TimedRunner o) {
		return o.interval;
	}

	static boolean runningOf(final TimedRunner o) {
		return o.running;
	}

	static Runnable taskOf(final TimedRunner o) {
		return o.task;
	}

	static Thread clearThread(final TimedRunner o, final Thread ok) {
		// Clears the reference whatever the second argument, and returns null.
		o.thread = null;
		return null;
	}

	public TimedRunner() {
	}
}
