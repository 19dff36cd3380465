/*
 * Adds no behaviour to ImageButton; the two-argument constructor is the one layout inflation uses
 * to pass the XML attributes.
 */
package app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * The round button on the edge of a SharingPanelLayout's panel (its close button).
 */
public class PanelButton extends ImageButton {
    public PanelButton(Context context) {
        super(context);
    }

    public PanelButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
