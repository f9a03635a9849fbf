package de.syritia.blaetterkatalog.android.cfl.domain.entry.usecase;

import de.syritia.blaetterkatalog.android.cfl.domain.comparator.DataSourceResolver;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.Item;
import de.syritia.blaetterkatalog.android.cfl.domain.common.util.StringUtils;
import de.syritia.blaetterkatalog.android.cfl.domain.model.Modifier;
import de.syritia.blaetterkatalog.android.cfl.domain.model.feed.Channel;

import h.a.c0;
import h.a.g0.n;
import h.a.y;

public class ModifiedTextLoader {

    private final DataSourceResolver datasourceStore;

    public ModifiedTextLoader(DataSourceResolver datasourceStore) {
        this.datasourceStore = datasourceStore;
    }

    public y<String> loadContent(final Item item) {
        if (item == null || StringUtils.isEmpty(item.getContent())) {
            return y.k("");
        }

        return datasourceStore.resolveDownloadSource(item.getUniqueId()).h(new n<Channel, c0<? extends String>>() {
            @Override
            public c0<? extends String> f(Channel channel) throws Exception {
                String description = item.getContent();

                for (Modifier m : channel.getModifiers()) {
                    if (m.getType() == Modifier.ModifierType.CONTENT_MODIFIER) {
                        description = m.apply(description);
                    }
                }

                return y.k(description);
            }
        });
    }

    public y<String> loadDescription(final Item item) {
        if (item == null || StringUtils.isEmpty(item.getDescription())) {
            return y.k("");
        }

        return datasourceStore.resolveDownloadSource(item.getUniqueId()).h(new n<Channel, c0<? extends String>>() {
            @Override
            public c0<? extends String> f(Channel channel) throws Exception {
                String description = item.getDescription();

                for (Modifier m : channel.getModifiers()) {
                    if (m.getType() == Modifier.ModifierType.DESCRIPTION_MODIFIER) {
                        description = m.apply(description);
                    }
                }

                return y.k(description);
            }
        });
    }

    public y<String> loadTitle(final Item item) {
        if (item == null || StringUtils.isEmpty(item.getTitle())) {
            return y.k("");
        }

        return datasourceStore.resolveDownloadSource(item.getUniqueId()).h(new n<Channel, c0<? extends String>>() {
            @Override
            public c0<? extends String> f(Channel channel) throws Exception {
                String description = item.getTitle();

                for (Modifier m : channel.getModifiers()) {
                    if (m.getType() == Modifier.ModifierType.TITLE_MODIFIER) {
                        description = m.apply(description);
                    }
                }

                return y.k(description);
            }
        });
    }
}
