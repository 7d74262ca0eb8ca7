/*
 * Fixed set of card-filling methods; ConnectionAdapter maps each one to a label.
 */
package com.alsadex.common.cards;

/**
 * The ways to fill the networking card.
 */
public enum ConnectionType {
    TWITTER,
    FACEBOOK,
    LINKEDIN,
    CARD,
    GUEST,
    XING,
    BADGE,
    BADGEV
}
