package com.dradatro.android.gamification.events;

/** A training earned an award. */
public class AwardEvent {
}
