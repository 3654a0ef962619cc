/*
 * Holds two related views together; the primary view must be a LinearLayout when constructed,
 * though it is stored as a plain View.
 */
package app.tiles;

import android.view.View;
import android.widget.LinearLayout;

public final class ViewPair {

    public final View primaryView;
    public final View secondaryView;

    public ViewPair(LinearLayout primaryView, View secondaryView) {
        this.primaryView = primaryView;
        this.secondaryView = secondaryView;
    }
}
