package unnamed;

/**
 * Sends one command at a time. update() waits until owner.task.current is null, sets status 4 and
 * starts the cooldown. When the cooldown ends it resets the status, then takes the next queued
 * {state, delayMs} pair.
 */
public final class TimedCommandGate {

	// Character session that owns this gate
	private ChatSession owner;

	// Duration in milliseconds of the cooldown after a command was sent
	private long timeoutMs;

	// Whether the cooldown after a sent command is running
	private boolean cooling;

	// Absolute System.currentTimeMillis() deadline of the cooldown
	private long deadline;

	// Whether a command is waiting to be sent
	private boolean active;

	// Status parameter that update() sends with the command
	private byte pendingState;

	// Work queue of long[] events
	private ObjectDeque queue;

	// Constructors
	/**
	 * Constructor.
	 *
	 * @param session session that owns this gate
	 */
	public TimedCommandGate(ChatSession session) {
		deadline = 0L;
		active = false;
		cooling = false;
		pendingState = 0;
		queue = new ObjectDeque();
		timeoutMs = 2000L;
		owner = session;
	}

	// Public methods
	/**
	 * Checks if a command is waiting, cooling down or queued.
	 *
	 * @return true while busy; false when idle
	 */
	public final boolean isBusy() {
		if (!active && !cooling && queue.isEmpty()) {
			return false;
		}
		return true;
	}

	/**
	 * Schedules a command, or queues it while another one is in progress.
	 *
	 * @param state unused; the status parameter is always 0
	 * @param delayMs cooldown in milliseconds after the command is sent
	 */
	public final void schedule(byte state, long delayMs) {
		if (active || cooling) {
			queue.addLast(new long[]{
				0L,
				delayMs
			});
			return;
		}

		pendingState = 0;
		timeoutMs = delayMs;
		active = true;
	}

	/**
	 * Drops the waiting command and the queue; a running cooldown ends on the next update.
	 */
	public final void activate() {
		active = false;
		// The deadline becomes now, so the next update ends the cooldown once the clock has moved
		// past it.
		deadline = System.currentTimeMillis();
		queue.clear();
	}

	/**
	 * Advances the state machine by one frame; call from the update loop.
	 */
	public final void update() {
		if (active) {
			// Cleared on every frame while waiting, so no new task starts before the command is
			// sent.
			owner.actions.pending = null;
			owner.actions.waiting = false;

			if (owner.actions.current == null) {
				// Nothing in progress: send the command and start the cooldown
				active = false;
				cooling = true;
				deadline = System.currentTimeMillis() + timeoutMs;

				owner.setStatus((byte) 4);
				owner.setStatusParam(pendingState);
			}
		}

		// Strictly greater: within the same millisecond the cooldown lasts one more frame.
		if (cooling && System.currentTimeMillis() > deadline) {
			// Timeout expired
			cooling = false;

			// Reset the status if it is still the one set above
			if (owner.getStatus() == 4) {
				owner.setStatus((byte) 0);
				owner.setStatusParam((byte) 0);
			}
		}

		// The next command is only marked here; it is sent on a later update once the task is
		// idle.
		if (!active && !cooling && !queue.isEmpty()) {
			// Dispatch next queued command
			long[] cmd = (long[]) queue.removeFirst();
			pendingState = (byte) (int) cmd[0];
			timeoutMs = cmd[1];
			active = true;
		}
	}
}
