package app.ui;

/**
 * What a social network's sign-in returned.
 */
public class SocialLoginResult {
}
