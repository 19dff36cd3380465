/*
 * Only a namespace for the nested Provider enum, which declares no constants.
 */
package app.ui;

/**
 * Sign-in through a social network; Provider names the network.
 */
public class SocialLogin {
    public enum Provider {
    }
}
