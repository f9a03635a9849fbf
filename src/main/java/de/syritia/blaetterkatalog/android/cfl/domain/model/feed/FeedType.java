/*
 * Kinds of feed source recognized by the domain model, plus UNDEFINED.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.model.feed;

public enum FeedType {
    FEED_ATOM,
    FEED_RSS2,
    FACEBOOK_PAGE,
    TWITTER_TIMELINE,
    YOUTUBE_CHANNEL,
    UNDEFINED,
}
