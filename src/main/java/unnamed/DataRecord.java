package unnamed;

/**
 * A timed movement route: key points, the time each segment takes, and when it starts and ends.
 * The server sends the points packed as x,y pairs; unpack() splits them into pathX/pathY.
 */
public final class DataRecord {
    public short[] keysX;
    public short[] keysY;
    public short[] durations;
    public short[] pathX;
    public short[] pathY;
    private short[] packed;
    private int speed;
    private long startTime;
    private long endTime;
    private long ownerId;
    private byte kind;
    private int state;
    private int mode;

    /**
     * A route built on the client: lengths[i] is the length of segment i, travelled at speed units
     * per second, ending at endTime.
     */
    public DataRecord(long endTime, int speed, short[] lengths, short[] xs, short[] ys) {
        this.endTime = endTime;
        this.speed = speed;
        this.keysX = this.pathX = xs;
        this.keysY = this.pathY = ys;
        this.durations = new short[lengths.length];
        for (int i = 0; i < lengths.length; i++) {
            this.durations[i] = (short) (speed == 0 ? 0 : lengths[i] * 1000 / speed);
        }
        this.startTime = endTime - this.getTotalDuration();
    }

    /**
     * A route as the server sends it for the actor of the given list type and id; points holds
     * x,y pairs and stays packed until unpack().
     */
    public DataRecord(byte kind, long ownerId, int speed, short[] points) {
        this.kind = kind;
        this.ownerId = ownerId;
        this.speed = speed;
        this.packed = points;
    }

    /**
     * Splits the packed points into the key arrays and times each segment by its length; the
     * route starts now.
     */
    public final void unpack() {
        if (this.packed == null) {
            return;
        }
        int n = this.packed.length / 2;
        this.keysX = this.pathX = new short[n];
        this.keysY = this.pathY = new short[n];
        for (int i = 0; i < n; i++) {
            this.pathX[i] = this.packed[2 * i];
            this.pathY[i] = this.packed[2 * i + 1];
        }
        this.packed = null;
        this.durations = new short[n > 0 ? n - 1 : 0];
        for (int i = 0; i < this.durations.length; i++) {
            int length = AutoBattle.distance(this.pathX[i], this.pathY[i], this.pathX[i + 1], this.pathY[i + 1]);
            this.durations[i] = (short) (this.speed == 0 ? 0 : length * 1000 / this.speed);
        }
        this.startTime = Clock.now();
        this.endTime = this.startTime + this.getTotalDuration();
    }

    private int getTotalDuration() {
        int total = 0;
        for (int i = 0; i < this.durations.length; i++) {
            total += this.durations[i];
        }
        return total;
    }

    public final void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public final long getStartTime() {
        return this.startTime;
    }

    public final long getEndTime() {
        return this.endTime;
    }

    public final int getEndX() {
        return this.keysX[this.keysX.length - 1];
    }

    public final int getEndY() {
        return this.keysY[this.keysY.length - 1];
    }

    /**
     * Milliseconds elapsed on the route at time now.
     */
    public final int indexAt(long now) {
        return (int) (now - this.startTime);
    }

    public final long getId() {
        return this.ownerId;
    }

    public final byte getType() {
        return this.kind;
    }

    public final void setKind(byte kind) {
        this.kind = kind;
    }

    public final void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    /**
     * What happens when the route ends; 1 means interact with the target there.
     */
    public final void setState(int state) {
        this.state = state;
    }

    /**
     * How the move was chosen; 1 means on the map view.
     */
    public final void setMode(int mode) {
        this.mode = mode;
    }

    public final int getSpeed() {
        return this.speed;
    }
}
