/*
 * Decodes one animation record from a byte array into a single-frame or multi-frame subclass, and
 * recomputes the animation's bounding box from its layers. A record is read in order: a type byte,
 * four shorts (minX, minY, maxX, maxY), a frame-count byte, then for each frame a two-byte delay
 * followed by a FrameData block. Subclasses supply frame access and drawing. computeBounds walks
 * every placed part through getLayerCount and getFrame, and looks up each part's size through an
 * ItemScorer.
 */
package unnamed;

public abstract class AnimationFrame {

    public short id;
    public int type;
    public short minX, maxX, minY, maxY;

    public abstract int getFrameDelay(int index);

    public abstract int getFrameCount();

    public abstract int getLayerCount();

    public abstract FrameData getFrame(int index);
    
    public abstract void render(PacketWriter w);
    
    public boolean occupied;
    
    /**
     * Returns null when the frame count byte is zero. With one frame, the two delay bytes are
     * skipped and the end index from read is not needed. With more frames, read's return value
     * moves _idx to the next delay, so each FrameData must report where its block ended. Bounds
     * are read as minX, minY, maxX, maxY but passed to the constructors as minX, maxX, minY, maxY.
     */
    public static AnimationFrame parse(short id, byte[] data, int _idx) {
        AnimationFrame animation = null;
        
        byte animationType;
        
        animationType = data[_idx++];
        
        short minX = ByteReader.readShort(data, _idx);
        _idx += 2;
        
        short minY = ByteReader.readShort(data, _idx);
        _idx += 2;
        
        short maxX = ByteReader.readShort(data, _idx);
        _idx += 2;
        
        short maxY  = ByteReader.readShort(data, _idx);
        _idx += 2;
        
        byte frameCount;
        
        if ((frameCount = data[_idx++]) == 0) {
            new StringBuffer().append("[ERROR][动画数据错误][id=").append(id).append("][animationType=").append(animationType).append("]").toString();
        } else if (frameCount == 1) {
            _idx += 2;
            FrameData frameData = new FrameData();
            frameData.read(data, _idx);
            animation = new FixedSpan(id, animationType, minX, maxX, minY, maxY, frameData);
        } else {
            short[] delays = new short[frameCount];
            FrameData[] frames = new FrameData[frameCount];
            
            for (int k = 0; k < frames.length; k++) {
                delays[k] = ByteReader.readShort(data, _idx);
                _idx += 2;
                frames[k] = new FrameData();
                _idx = frames[k].read(data, _idx);
            }
           
            animation = new MultiFrameAnimation(id, animationType, minX, maxX, minY, maxY, delays, frames);
        }
        
        return animation;
    }
    
    /**
     * Overwrites all four bounds. It starts them at opposite extremes, takes the minimum of each
     * part's x and y, and takes the maximum of x+width and y+height, with width from getWeight and
     * height from getValue; flags 4 to 7 swap the two. The box is then widened so that minX ≤ -12,
     * maxX ≥ 12 and maxY ≥ 6, while minY is left unclamped. Example: one part at (-5, 0) sized 10
     * by 4 gives -5, 5, 0, 4, which becomes -12, 12, 0, 6.
     */
    public final void computeBounds(ItemScorer scorer) {
        maxY = maxX = Short.MIN_VALUE;
        minX = minY = Short.MAX_VALUE;

        for (int k = 0; k < getLayerCount(); k++) {
            FrameData frame = getFrame(k);

            for (int i = 0; i < frame.ids.length; i++) {
                short id = frame.ids[i];
                short x = frame.xs[i];
                short y = frame.ys[i];
                if (minX > x) {
                    minX = x;
                }
                if (minY > y) {
                    minY = y;
                }

                short width = (short) scorer.getWeight(id);
                short height = (short) scorer.getValue(id);

                byte flag = frame.flags[i];

                if (flag == 4 || flag == 7 || flag == 6 || flag == 5) {
                    short newHeight = width;
                    width = height;
                    height = newHeight;
                }

                if (maxX < x + width) {
                    maxX = (short) (x + width);
                }

                if (maxY < y + height) {
                    maxY = (short) (y + height);
                }
            }
        }

        if (minX > -12) {
            minX = -12;
        }

        if (maxX < 12) {
            maxX = 12;
        }

        if (maxY < 6) {
            maxY = 6;
        }
    }    
}
