/*
 * Produces the content, description or title text of an Atom entry after running the raw text
 * through the matching modifiers of the channel the entry belongs to. Each method first checks
 * that the entry and the relevant text part are present and non-empty; otherwise it returns a
 * Single of the empty string without calling the resolver. When text exists, the entry id is
 * resolved to its Channel, and that channel's modifiers of one ModifierType are applied in list
 * order, each receiving the previous result. The three methods differ only in which text part they
 * read and which modifier type they select.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.feed.usecase;

import de.syritia.blaetterkatalog.android.cfl.domain.comparator.DataSourceResolver;
import de.syritia.blaetterkatalog.android.cfl.domain.common.util.StringUtils;
import de.syritia.blaetterkatalog.android.cfl.domain.atom.AtomEntry;
import de.syritia.blaetterkatalog.android.cfl.domain.model.Modifier;
import de.syritia.blaetterkatalog.android.cfl.domain.model.Modifier.ModifierType;
import de.syritia.blaetterkatalog.android.cfl.domain.model.feed.Channel;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

public class EntryTextResolver
{

    /**
     * Resolver that maps an entry id to its channel; it is the class's only collaborator.
     */
    private final DataSourceResolver repository;

    public EntryTextResolver(final DataSourceResolver resolver)
    {
        this.repository = resolver;
    }

    public Single<String> resolveContent(final AtomEntry entry)
    {
        // The order of the short-circuit checks matters: getContent is dereferenced only after the
        // null check, so a null entry or null content yields the empty-string Single.
        if (entry != null && entry.getContent() != null && !StringUtils.isEmpty(
            entry.getContent().getText()))
        {
            return this.repository.resolveFeedSource(entry.getId())
                       .flatMap(new Function<Channel, SingleSource<? extends String>>()
                       {
                           @Override
                           public SingleSource<? extends String> apply(final Channel channel) throws Exception
                           {
                               String base = entry.getContent().getText();

                               // Modifiers chain in order. With CONTENT_MODIFIER modifiers A then
                               // B, the result is B.apply(A.apply(text)). Modifiers of other types
                               // are skipped, and with none the raw text is emitted.
                               for (final Modifier modifier : channel.getModifiers())
                               {
                                   if (modifier.getType() == ModifierType.CONTENT_MODIFIER)
                                   {
                                       base = modifier.apply(base);
                                   }
                               }

                               return Single.just(base);
                           }
            });
        }
        else
        {
            return Single.just("");
        }
    }

    public Single<String> resolveDescription(final AtomEntry entry)
    {
        if (entry != null && entry.getSummary() != null && !StringUtils.isEmpty(
            entry.getSummary().getText()))
        {
            // The channel is resolved on every call, so resolving description, content and title
            // for one entry looks its channel up three times.
            return this.repository.resolveFeedSource(entry.getId())
                       .flatMap(new Function<Channel, SingleSource<? extends String>>()
                       {

                           @Override
                           public SingleSource<? extends String> apply(final Channel channel) throws Exception
                           {
                               String base = entry.getSummary().getText();

                               for (final Modifier modifier : channel.getModifiers())
                               {
                                   if (modifier.getType() == ModifierType.DESCRIPTION_MODIFIER)
                                   {
                                       base = modifier.apply(base);
                                   }
                               }

                               return Single.just(base);
                           }
            });
        }
        else
        {
            return Single.just("");
        }
    }

    public Single<String> resolveTitle(final AtomEntry entry)
    {
        if (entry != null && entry.getTitle() != null && !StringUtils.isEmpty(
            entry.getTitle().getText()))
        {
            return this.repository.resolveFeedSource(entry.getId())
                       .flatMap(new Function<Channel, SingleSource<String>>()
                       {

                           @Override
                           public SingleSource<String> apply(final Channel channel) throws Exception
                           {
                               String base = entry.getTitle().getText();

                               for (final Modifier modifier : channel.getModifiers())
                               {
                                   // Only TITLE_MODIFIER entries apply here, the same type
                                   // EntryListUseCase uses when filtering list titles.
                                   if (modifier.getType() == ModifierType.TITLE_MODIFIER)
                                   {
                                       base = modifier.apply(base);
                                   }
                               }

                               return Single.just(base);
                           }
            });
        }
        else
        {
            return Single.just("");
        }
    }
}
