package unnamed;

/**
 * Screen listener interface.
 */
public interface ScreenListener {
	/**
	 * Handles the selected packet.
	 * @param selectedPacket the {@link Packet} representing the selected item
	 */
	void onSelect(Packet selectedPacket);

	/**
	 * Sets the activation state of the target object.
	 * @param active true to activate, false to deactivate
	 */
	void setActive(boolean active);

	/**
	 * Sets the display level of the screen.
	 * @param level level identifier value
	 */
	void setLevel(int level);
}
