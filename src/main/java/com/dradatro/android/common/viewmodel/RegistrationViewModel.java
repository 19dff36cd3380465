/*
 * Creates each step's model once, eagerly, and always hands out the same instances. Values entered
 * on one screen therefore remain when the user returns to it, or when a later step reads them;
 * nothing here resets them.
 */
package com.dradatro.android.common.viewmodel;

/**
 * The four registration steps' models, shared by the registration screens.
 */
public class RegistrationViewModel {
    private final Registration1ViewModel registration1ViewModel = new Registration1ViewModel();
    private final Registration2ViewModel registration2ViewModel = new Registration2ViewModel();
    private final Registration3ViewModel registration3ViewModel = new Registration3ViewModel();
    private final Registration4ViewModel registration4ViewModel = new Registration4ViewModel();

    public Registration1ViewModel getRegistration1ViewModel() {
        return registration1ViewModel;
    }

    public Registration2ViewModel getRegistration2ViewModel() {
        return registration2ViewModel;
    }

    public Registration3ViewModel getRegistration3ViewModel() {
        return registration3ViewModel;
    }

    public Registration4ViewModel getRegistration4ViewModel() {
        return registration4ViewModel;
    }
}
