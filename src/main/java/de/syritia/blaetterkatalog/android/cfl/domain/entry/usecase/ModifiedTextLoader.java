/*
 * Produces an item's content, description or title after applying the text modifiers of the
 * channel the item came from. Each method resolves that channel from the item's unique id through
 * the data source resolver. It then applies, in list order, only the modifiers of the matching
 * type, feeding each one the output of the previous one. A null item or an empty field returns an
 * empty string at once, without touching the resolver.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.entry.usecase;

import de.syritia.blaetterkatalog.android.cfl.domain.comparator.DataSourceResolver;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.Item;
import de.syritia.blaetterkatalog.android.cfl.domain.common.util.StringUtils;
import de.syritia.blaetterkatalog.android.cfl.domain.model.Modifier;
import de.syritia.blaetterkatalog.android.cfl.domain.model.feed.Channel;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

public class ModifiedTextLoader {

    private final DataSourceResolver datasourceStore;

    public ModifiedTextLoader(DataSourceResolver datasourceStore) {
        this.datasourceStore = datasourceStore;
    }

    public Single<String> loadContent(final Item item) {
        // Returning "" here means items with nothing to transform cause no resolver lookup.
        if (item == null || StringUtils.isEmpty(item.getContent())) {
            return Single.just("");
        }

        // An error while resolving the channel propagates as the error of the returned Single.
        return datasourceStore.resolveDownloadSource(item.getUniqueId()).flatMap(new Function<Channel, SingleSource<? extends String>>() {
            @Override
            public SingleSource<? extends String> apply(Channel channel) throws Exception {
                String description = item.getContent();

                // Order matters: with modifiers A then B of this type, the result is
                // B.apply(A.apply(content)). Modifiers of other types are skipped.
                for (Modifier m : channel.getModifiers()) {
                    if (m.getType() == Modifier.ModifierType.CONTENT_MODIFIER) {
                        description = m.apply(description);
                    }
                }

                return Single.just(description);
            }
        });
    }

    /**
     * Same flow as loadContent, but it reads the description and applies only DESCRIPTION_MODIFIER
     * rules.
     */
    public Single<String> loadDescription(final Item item) {
        if (item == null || StringUtils.isEmpty(item.getDescription())) {
            return Single.just("");
        }

        return datasourceStore.resolveDownloadSource(item.getUniqueId()).flatMap(new Function<Channel, SingleSource<? extends String>>() {
            @Override
            public SingleSource<? extends String> apply(Channel channel) throws Exception {
                String description = item.getDescription();

                for (Modifier m : channel.getModifiers()) {
                    if (m.getType() == Modifier.ModifierType.DESCRIPTION_MODIFIER) {
                        description = m.apply(description);
                    }
                }

                return Single.just(description);
            }
        });
    }

    /**
     * Same flow, applied to the title with only TITLE_MODIFIER rules.
     */
    public Single<String> loadTitle(final Item item) {
        if (item == null || StringUtils.isEmpty(item.getTitle())) {
            return Single.just("");
        }

        return datasourceStore.resolveDownloadSource(item.getUniqueId()).flatMap(new Function<Channel, SingleSource<? extends String>>() {
            @Override
            public SingleSource<? extends String> apply(Channel channel) throws Exception {
                String description = item.getTitle();

                for (Modifier m : channel.getModifiers()) {
                    if (m.getType() == Modifier.ModifierType.TITLE_MODIFIER) {
                        description = m.apply(description);
                    }
                }

                return Single.just(description);
            }
        });
    }
}
