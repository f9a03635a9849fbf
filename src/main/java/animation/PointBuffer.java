/*
 * Keeps the last eight points passed to putPoint, each stamped with GL.getTime(), in a fixed ring
 * of preallocated PointSample slots. From those slots it derives a plain average, a time-weighted
 * average, or a single sample counted back from the newest. writePos is the next slot to overwrite
 * and count is the number of filled slots, capped at 8; putPoint advances both, and reset zeroes
 * both without clearing the slots. The property and invokeMethod overrides expose these fields as
 * "count", "wr_pos" and "buffer", and the methods by name, to a dynamic caller, and writeState
 * lists those names for saving.
 */
package animation;

import de.syritia.blaetterkatalog.xcore.binding.GL;

public final class PointBuffer extends BaseModel {
    private int writePos;
    private int count;
    private PointSample[] buffer;
    /**
     * All eight slots are created up front, so putPoint only overwrites fields and never
     * allocates; the capacity 8 appears again as a literal in putPoint and getLastPoint.
     */
    public PointBuffer() {
        this.buffer = new PointSample[8];
        this.buffer[0] = new PointSample();
        this.buffer[1] = new PointSample();
        this.buffer[2] = new PointSample();
        this.buffer[3] = new PointSample();
        this.buffer[4] = new PointSample();
        this.buffer[5] = new PointSample();
        this.buffer[6] = new PointSample();
        this.buffer[7] = new PointSample();
    }
    private boolean isEmpty() {
        return this.count == 0;
    }
    public final void putPoint(Vector2D pt) {
        // writePos can be set from outside through "wr_pos"; any value outside 0..7 makes the call
        // drop the point and leaves count unchanged.
        if (this.writePos < 0) {
            return;
        }
        if (this.writePos >= 8) {
            return;
        }
        PointSample[] samples = this.buffer;
        int pos = this.writePos;
        this.writePos = pos + 1;
        PointSample sample = samples[pos];
        // The caller's Vector2D reference is stored, not a copy.
        sample.point = pt;
        sample.timestamp = GL.getTime();
        // ring buffer wraps around
        if (this.writePos == 8) {
            this.writePos = 0;
        }
        // count grows to 8 and then stays there while writePos keeps cycling, so once the buffer
        // is full every slot holds one of the latest eight points.
        ++this.count;
        if (this.count > 8) {
            this.count = 8;
        }
    }
    public final void reset() {
        // Slots keep their old samples; only the counters are cleared, so the slots are
        // overwritten again from slot 0.
        this.count = 0;
        this.writePos = 0;
    }
    public final Vector2D getAvgPoint() {
        Vector2D avg = new Vector2D(0.0, 0.0);
        if (this.count == 0) {
            return avg;
        }
        // Sums slots 0..count-1 instead of walking back from writePos; after reset the first count
        // slots are exactly the filled ones, and once the buffer is full all eight are summed. For
        // the points (2,0) and (4,2) the result is (3,1).
        int i = 0;
        int total = this.count;
        while (i < total) {
            avg.addTo(this.buffer[i].point);
            ++i;
        }
        avg.divide(this.count);
        return avg;
    }
    /**
     * offset 0 asks for the newest sample, -1 for the one before it, and so on. Any positive
     * offset, or an empty buffer, yields a new sample holding dummy with timestamp 0. Otherwise
     * the stored PointSample itself is returned.
     */
    public final PointSample getLastPoint(Vector2D dummy, int offset) {
        if (this.isEmpty() || offset > 0) {
            PointSample fallback = new PointSample();
            fallback.point = dummy;
            fallback.timestamp = 0;
            return fallback;
        }
        // clamp the offset to the available samples
        int available = this.count;
        // An offset that reaches past the oldest filled sample is pinned to that sample: with
        // count 3, offset -5 becomes -2.
        if (-offset > available - 1) {
            available--;
            offset = -available;
        }
        // Example: writePos 1 with offset -2 gives -2, which the wrap below turns into slot 6.
        int bufferPos = this.writePos - 1 + offset;
        if (bufferPos < 0) {
            bufferPos += 8;
        }
        // The index can only be out of range here if "wr_pos" was set outside 0..7; in that case
        // null is returned.
        if (bufferPos < 0) {
            return null;
        }
        if (bufferPos >= 8) {
            return null;
        }
        return this.buffer[bufferPos];
    }
    /**
     * Each sample is weighted linearly, from 1 at age 0 down to 0 at age maxTicks, and samples
     * older than maxTicks are skipped. With maxTicks 100, a point that is 25 ticks old counts
     * 0.75.
     */
    public final Vector2D getAvgPointTicks(int maxTicks) {
        int time = GL.getTime();
        Vector2D an_res = new Vector2D(0.0, 0.0);
        double v = 1.0 / maxTicks;
        int i = 0;
        int total = this.count;
        while (i < total) {
            int timeDelta = time - this.buffer[i].timestamp;
            if (timeDelta <= maxTicks) {
                double scale = 1.0 - v * timeDelta;
                an_res.addScaled(this.buffer[i].point, scale);
            }
            ++i;
        }
        // The weighted sum is divided by count, which includes the skipped samples, so stale
        // samples pull the result toward the origin instead of dropping out of the mean.
        if (this.count > 0) {
            an_res.divide(this.count);
        }
        return an_res;
    }
    @Override
    public final double setNumberProperty(String name, double value, boolean checkReadOnly) {
        if (name != null) {
            switch (name) {
                case "count":
                    // Written as given with no range check; putPoint and getLastPoint show what
                    // out-of-range values lead to.
                    this.count = (int)value;
                    return value;
                case "wr_pos":
                    this.writePos = (int)value;
                    return value;
            }
        }
        return super.setNumberProperty(name, value, checkReadOnly);
    }
    @Override
    public final Object setProperty(String name, Object value, boolean checkReadOnly) {
        if (name != null) {
            switch (name) {
                case "buffer":
                    // Replaces the whole slot array and leaves both counters as they were.
                    this.buffer = (PointSample[])value;
                    return value;
                case "count":
                    this.count = ValueConverter.toInt(value);
                    return value;
                case "wr_pos":
                    this.writePos = ValueConverter.toInt(value);
                    return value;
            }
        }
        return super.setProperty(name, value, checkReadOnly);
    }
    @Override
    public final Object getProperty(String name, boolean checkCallable, boolean newCallable, boolean checkEnumerable) {
        if (name != null) {
            switch (name) {
                case "buffer":
                    return this.buffer;
                case "getAvgPoint":
                    // Method names resolve to BoundMethod wrappers, and field names resolve to
                    // their current values.
                    return new BoundMethod(this, "getAvgPoint");
                case "count":
                    return this.count;
                case "reset":
                    return new BoundMethod(this, "reset");
                case "getAvgPointTicks":
                    return new BoundMethod(this, "getAvgPointTicks");
                case "putPoint":
                    return new BoundMethod(this, "putPoint");
                case "getLastPoint":
                    return new BoundMethod(this, "getLastPoint");
                case "isEmpty":
                    return new BoundMethod(this, "isEmpty");
                case "wr_pos":
                    return this.writePos;
            }
        }
        return super.getProperty(name, checkCallable, newCallable, checkEnumerable);
    }
    @Override
    public final double getNumberProperty(String name, boolean checkCallable, boolean newCallable) {
        if (name != null) {
            switch (name) {
                case "count":
                    return this.count;
                case "wr_pos":
                    return this.writePos;
            }
        }
        return super.getNumberProperty(name, checkCallable, newCallable);
    }
    @Override
    public final Object invokeMethod(String name, Object[] args) {
        // putPoint and reset return nothing, so they clear callSuper and the call yields null.
        // Methods that return a value return it directly, and unknown names fall through to the
        // superclass.
        boolean callSuper = true;
        if (name != null) {
            switch (name) {
                case "putPoint":
                    this.putPoint((Vector2D)args[0]);
                    callSuper = false;
                    break;
                case "isEmpty":
                    return this.isEmpty();
                case "reset":
                    this.reset();
                    callSuper = false;
                    break;
                case "getLastPoint":
                    return this.getLastPoint((Vector2D)args[0], ValueConverter.toInt(args[1]));
                case "getAvgPoint":
                    return this.getAvgPoint();
                case "getAvgPointTicks":
                    return this.getAvgPointTicks(ValueConverter.toInt(args[0]));
            }
        }
        return callSuper ? super.invokeMethod(name, args) : null;
    }
    @Override
    public final void writeState(PropertyWriter state) {
        // Only property names are written here, listing this class's three fields before the
        // superclass adds its own.
        state.write("buffer");
        state.write("wr_pos");
        state.write("count");
        super.writeState(state);
    }
}
