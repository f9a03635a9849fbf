/*
 * A resource factory for inline animations that ResourceCache uses to create one entry per
 * requested key.
 */
package animation;

public final class InlineAnimationCache extends ImageResourceFromFilename {
    public InlineAnimationCache() {
        super((byte) 0);
    }

@Override
public final Object getProperty(final String aProperty, final boolean isStatic, final boolean forceDynamic, final boolean lastChance) {
    if (aProperty != null) {
        switch(aProperty) {
            case "createRessourceType":
                return new BoundMethod(this, "createRessourceType");
        }
    }
    return super.getProperty(aProperty, isStatic, forceDynamic, lastChance);
}

    @Override
    public final CachedResource createRessourceType(final String key) {
        // Each key becomes a new AnimationPageImage labelled "inline animation"; the key is passed
        // in as its source string, and every other argument is fixed.
        final CachedResource imageRes = (new AnimationPageImage(ValueConverter.asString("inline animation"),0, 0, 0, ValueConverter.asString(key), ValueConverter.asString(null), null, 1, 0));
        return (imageRes);
    }
}
