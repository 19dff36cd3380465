/*
 * Record screen subclass adding nothing to PushUpRecordActivity's behavior.
 */
package app.ui;

public class PushUpRecordVariantActivity extends PushUpRecordActivity {
}
