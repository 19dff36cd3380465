package app.ui;

import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;

/**
 * The base activity under its app.ui name: the program's DradatroBaseFragmentActivity.
 */
public class BaseActivity extends DradatroBaseFragmentActivity {
}
