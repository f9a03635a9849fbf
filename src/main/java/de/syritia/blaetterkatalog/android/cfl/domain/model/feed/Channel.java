/*
 * Holds a feed channel's id, type and modifiers, created only through the factory and compared by
 * id alone.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.model.feed;

import de.syritia.blaetterkatalog.android.cfl.domain.model.Modifier;

import java.util.ArrayList;
import java.util.List;

public class Channel {

    private final String id;
    private final FeedType type;
    private final List<Modifier> modifiers = new ArrayList<>();

    private Channel(final String id, final FeedType type) {
        this.id = id;
        this.type = type;
    }

    /**
     * Copies the given modifiers into the channel's own list, so later changes to the caller's
     * list don't reach it.
     */
    public static Channel create(final String id, final FeedType type, final List<Modifier> modifiers) {
        Channel channel = new Channel(id, type);
        channel.getModifiers().addAll(modifiers);
        return channel;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns the live list, so callers' changes alter this channel.
     */
    public List<Modifier> getModifiers() {
        return modifiers;
    }

    public FeedType getType() {
        return type;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Channel)) {
            return false;
        }
        return ((Channel) obj).getId().equals(getId());
    }

    @Override
    public int hashCode() {
        // Hashes only the id, matching equals.
        return id == null ? 0 : id.hashCode();
    }
}
