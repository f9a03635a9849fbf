package animation;

import java.util.Iterator;
import java.util.List;

/** Iterates over the keys of an {@link AdditionalData} (a snapshot taken at creation). */
public class MapKeyIterator extends BaseModel implements Iterator<Object> {
    private final List<Object> items;
    private int pos;

    public MapKeyIterator(AdditionalData map) {
        this.items = map.keyList();
    }

    protected MapKeyIterator(List<Object> items) {
        this.items = items;
    }

    @Override
    public boolean hasNext() {
        return pos < items.size();
    }

    @Override
    public Object next() {
        return pos < items.size() ? items.get(pos++) : null;
    }

    @Override
    public Object invokeMethod(String name, Object[] args) {
        if ("hasNext".equals(name)) {
            return hasNext();
        }
        if ("next".equals(name)) {
            return next();
        }
        return super.invokeMethod(name, args);
    }
}
