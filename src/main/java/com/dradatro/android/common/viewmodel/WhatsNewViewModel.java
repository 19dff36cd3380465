package com.dradatro.android.common.viewmodel;

/**
 * One entry of the what's-new tour a configuration offers.
 */
public class WhatsNewViewModel {
}
