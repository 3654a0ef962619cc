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
    public final int kind;
    public final GameNew activity;
    
    public Loader( int kind, GameNew activity )
    {
        super( Looper.getMainLooper() );
        this.kind = kind;
        this.activity = activity;
    }
    
    @Override
    public void handleMessage( Message message )
    {
        ViewPair pair = (ViewPair)message.obj;
        ( (LinearLayout)pair.primaryView ).addView( pair.secondaryView );
    }
}
