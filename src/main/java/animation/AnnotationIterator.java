package animation;

/** Iterates over the values of an {@link AdditionalData} (a snapshot taken at creation). */
public class AnnotationIterator extends MapKeyIterator {
    public AnnotationIterator(AdditionalData map) {
        super(map.valueList());
    }
}
