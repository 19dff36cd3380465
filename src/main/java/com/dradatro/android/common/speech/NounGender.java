/*
 * object is the plain form; only female changes clips, by adding the FEMALE suffix.
 */
package com.dradatro.android.common.speech;

/** The gender of the noun a spoken number counts; languages such as German change "1" with it. */
public enum NounGender {
    object, female
}
