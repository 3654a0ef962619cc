package loader;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.LinearLayout;

import app.tiles.ViewPair;
import style7.tangrampuzzle7.GameNew;

/**
 * Adds the views that the puzzle list's loading thread makes to their layouts on the UI thread;
 * each message carries a ViewPair of a layout and the view to add to it.
 */
public final class Loader extends Handler
{
    /**
     * The kind and the activity are the caller's; every message is handled alike.
     */
    public Loader( int kind, GameNew activity )
    {
        // Bound to the main looper, so messages sent from the loading thread are handled on the UI
        // thread.
        super( Looper.getMainLooper() );
    }
    
    @Override
    public void handleMessage( Message message )
    {
        // obj must be a ViewPair whose primaryView is a LinearLayout, or a cast throws.
        ViewPair pair = (ViewPair)message.obj;
        ( (LinearLayout)pair.primaryView ).addView( pair.secondaryView );
    }
}
