package unnamed;

/**
 * Save data model class.
 * <p>
 * Holds game progress and state values such as level, score, HP and MP,
 * together with a timestamp, a name, a label and a message.
 */
public final class SaveData {
	/**
	 * getName and getTitle cross over. getName returns label and getTitle returns name.
	 */
	private long timestamp;      // Timestamp
	private String name;         // Name
	private String label;        // Label
	private int level;           // Player level
	private int score;           // Score points
	private int count;           // Coins
	private int hp; 			 // Current HP         
	private int mp; 			 // Current MP
	private int attack;          // Attack power
	private int defense;         // Defense value
	private int speed;           // Speed value
	/**
	 * The message starts as an empty string, so getMessage returns null only after
	 * setMessage(null).
	 */
	private String message = ""; // Game message

	/** Gets player level */
	public final int getLevel() {
		return this.level;
	}

	/** Sets player level */
	public final void setLevel(int v) {
		this.level = v;
	}

	/** Gets the label */
	public final String getName() {
		return this.label;
	}

	/** Sets the label */
	public final void setLabel(String v) {
		this.label = v;
	}

	/** Gets game message */
	public final String getMessage() {
		return this.message;
	}

	/** Sets game message */
	public final void setMessage(String msg) {
		this.message = msg;
	}

	/** Gets timestamp */
	public final long getTimestamp() {
		return this.timestamp;
	}

	/** Sets timestamp */
	public final void setTimestamp(long v) {
		this.timestamp = v;
	}

	/** Gets the name */
	public final String getTitle() {
		return this.name;
	}

	/** Sets the name */
	public final void setName(String desc) {
		this.name = desc;
	}

	/** Gets score points */
	public final int getScore() {
		return this.score;
	}

	/** Sets score points */
	public final void setScore(int v) {
		this.score = v;
	}

	/** Gets coins count */
	public final int getCount() {
		return this.count;
	}

	/** Sets coins count */
	public final void setCount(int v) {
		this.count = v;
	}

	/** Gets player's current HP */
	public final int getHp() {
		return this.hp;
	}

	/** Sets player's current HP */
	public final void setHp(int v) {
		this.hp = v;
	}

	/** Gets player's current MP */
	public final int getMp() {
		return this.mp;
	}

	/** Sets player's current MP */
	public final void setMp(int mp) {
		this.mp = mp;
	}

	/** Gets player's attack power */
	public final int getAttack() {
		return this.attack;
	}

	/** Sets player's attack power */
	public final void setAttack(int v) {
		this.attack = v;
	}

	/** Gets player's defense value */
	public final int getDefense() {
		return this.defense;
	}

	/** Sets player's defense value */
	public final void setDefense(int v) {
		this.defense = v;
	}

	/** Gets player's speed value */
	public final int getSpeed() {
		return this.speed;
	}

	/** Sets player's speed value */
	public final void setSpeed(int v) {
		this.speed = v;
	}
}
