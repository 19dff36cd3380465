/*
 * Activity subclass with no members beyond those BaseActivity supplies.
 */
package app.ui;

public class PushUpSecondaryActivity extends BaseActivity {
}
