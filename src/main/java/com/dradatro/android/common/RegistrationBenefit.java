/*
 * An immutable pair of resource ids, a drawable for the image and a string for the text;
 * ProjectConfiguration builds three of them by default.
 */
package com.dradatro.android.common;

/**
 * One benefit of registering, shown as a page of the registration benefits: a text over an image.
 */
public class RegistrationBenefit {
    public final int imageResId;
    public final int textResId;

    public RegistrationBenefit(int imageResId, int textResId) {
        this.imageResId = imageResId;
        this.textResId = textResId;
    }
}
