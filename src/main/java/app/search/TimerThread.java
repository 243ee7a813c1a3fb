package app.search;

/**
 * Runs a task again and again, with a pause of the given period between runs.
 */
public class TimerThread extends Thread {

	private final Runnable task;
	private final int period;

	public TimerThread(Runnable task, int period) {
		this.task = task;
		this.period = period;
	}

	public void run() {
		while (true) {
			try {
				// The sleep comes first, so the task first runs one period after start.
				Thread.sleep(period);
			} catch (InterruptedException e) {
				return; // the application is ending
			}
			try {
				task.run();
			} catch (Exception e) {
				Logger.logError("TimerThread", null, e);
			}
		}
	}
}
