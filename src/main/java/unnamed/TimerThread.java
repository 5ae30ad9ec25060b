package unnamed;

/**
 * Runs a TimedRunner's task after its delay and then every interval while the runner runs; an
 * interrupt (start again) runs it at once.
 */
final class TimerThread extends Thread {
	private final TimedRunner runner;

	TimerThread(final TimedRunner runner) {
		this.runner = runner;
	}

	public final void run() {
		try {
			synchronized (this) {
				if (TimedRunner.delayOf(runner) > 0) {
					wait(TimedRunner.delayOf(runner));
				}
			}
			while (TimedRunner.runningOf(runner)) {
				TimedRunner.taskOf(runner).run();
				synchronized (this) {
					try {
						wait(TimedRunner.intervalOf(runner));
					} catch (final InterruptedException e) {
					}
				}
			}
		} catch (final InterruptedException e) {
		}
	}
}
