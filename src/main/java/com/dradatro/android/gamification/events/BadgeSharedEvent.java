package com.dradatro.android.gamification.events;

/** A badge was shared. */
public class BadgeSharedEvent {
}
