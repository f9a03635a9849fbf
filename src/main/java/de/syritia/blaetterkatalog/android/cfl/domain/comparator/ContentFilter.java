/*
 * Runs text through a channel's modifiers, applying only those whose type is in the requested set,
 * and delivers the result as a Single. Modifiers run in the order the channel lists them, and each
 * receives the previous one's output.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.comparator;

import de.syritia.blaetterkatalog.android.cfl.domain.common.util.StringUtils;
import de.syritia.blaetterkatalog.android.cfl.domain.model.Modifier;
import de.syritia.blaetterkatalog.android.cfl.domain.model.Modifier.ModifierType;
import de.syritia.blaetterkatalog.android.cfl.domain.model.feed.Channel;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public class ContentFilter {

    /**
     * Linear search using equals. A null candidate, or a null or empty filter list, yields false,
     * so such modifiers are skipped.
     */
    private boolean contains(final ModifierType testCandidate, final ModifierType[] filterModifierTypes) {
        if(testCandidate==null || filterModifierTypes==null || filterModifierTypes.length==0) return false;

        for(final ModifierType modifierType : filterModifierTypes) {
            if(testCandidate.equals(modifierType )) {
                return true;
            }
        }
        return false;
    }

    public Single<String> filter(final String text, final Channel channel, final ModifierType... types) {
        // Returns the text unchanged when there is nothing to apply: the text is empty, there is
        // no channel, the channel has no modifiers, or no types were requested.
        if (StringUtils.isEmpty(text) || channel == null || channel.getModifiers().size() == 0 || types == null || types.length == 0) {
            return Single.just(text);
        } else {
            return Single.create(new SingleOnSubscribe<String>() {
                @Override
                public void subscribe(SingleEmitter<String> emitter) throws Exception {
                    String s = text;
                    for (final Modifier modifier : channel.getModifiers()) {
                        if (contains(modifier.getType(), types)) {
                            // Modifiers chain. With types {A} and modifiers [A1, B, A2], the
                            // result is A2.apply(A1.apply(text)).
                            s = modifier.apply(s);
                        }
                    }
                    emitter.onSuccess(s);
                }
            });
        }
    }

}
