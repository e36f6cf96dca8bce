package unnamed;

/**
 * Node of a chain keyed by a long. next links entries that share a chain.
 */
public final class HashEntry {

	/**
	 * Constructor.
	 *
	 * @param hash hash value
	 * @param key hash key
	 * @param value entry value
	 * @param next next entry in linked list
	 */
	HashEntry(int hash, long key, Object value, HashEntry next) {
		this.value = value;
		this.next = next;
		this.key = key;
		this.hash = hash;
	}

	long key;

	Object value;

	int hash;

	HashEntry next;

	/**
	 * Gets the key of this entry.
	 *
	 * @return the key
	 */
	public final long getKey() {
		return key;
	}

	/**
	 * Gets the value of this entry.
	 *
	 * @return the value
	 */
	public final Object getValue() {
		return value;
	}

	/**
	 * Gets the next entry in this entry's chain.
	 *
	 * @return the next entry
	 */
	public final HashEntry getNext() {
		return next;
	}

	/**
	 * Returns a string representation of this entry.
	 *
	 * @return the string representation
	 */
	public final String toString() {
		// Create the string buffer
		StringBuffer sb = new StringBuffer();

		// Append key and value with an equal sign in between
		StringBuffer s1 = sb.append(key);
		HashEntry s2 = this;
		s1 = s1.append("=");
		s2 = this;
		// Key 42 with value "x" gives "42=x"; a null value prints as "null".
		return s1.append(value).toString();
	}
}
