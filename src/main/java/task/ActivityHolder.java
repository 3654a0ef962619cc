package task;

import android.content.res.AssetManager;
import android.graphics.Point;
import android.view.Gravity;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.io.IOException;

import app.tiles.ButtonRenderer;
import app.tiles.GameState;
import app.tiles.PuzzleClickListener;
import app.tiles.ViewPair;
import sound.SoundPlayer;
import style7.tangrampuzzle7.GameNew;
import style7.tangrampuzzle7.R;

/**
 * Loads the chosen category's puzzles off the UI thread: each becomes a thumbnail button, with the
 * solved look where solved, flowed into rows that fit the screen width; the activity's Loader adds
 * the rows and buttons on the UI thread.
 */
public final class ActivityHolder implements Runnable
{
    public final GameNew activity;
    
    /**
     * The kind is the caller's; this holder has one task.
     */
    public ActivityHolder( int kind, GameNew activity )
    {
        this.activity = activity;
    }
    
    @Override
    public void run()
    {
        String category = "puzzles/cat_" + GameState.categoryId;
        AssetManager manager = activity.getAssets();
        String[] puzzles;
        try
        {
            // An IOException ends the task with nothing added, and an empty category adds no rows.
            puzzles = manager.list( category );
        }
        catch( IOException e )
        {
            e.printStackTrace();
            return;
        }
        Point displaySize = SoundPlayer.getDisplaySize( activity );
        // One scale step per 320 pixels of the shorter side, at least 1. For example, 1080 by 1920
        // gives 3, and 300 wide gives 1.
        int scale = Math.max( 1, Math.min( displaySize.x, displaySize.y ) / 320 );
        activity.scale = scale;
        // The root is only read here; views are added through the loader, since this runs off the
        // UI thread.
        LinearLayout root = (LinearLayout)activity.findViewById( R.id.ll_root );
        LinearLayout row = null;
        int rowWidth = 0;
        for( String puzzle : puzzles )
        {
            ImageButton button = new ImageButton( activity );
            button.setBackgroundDrawable( null );
            // The platform click sound is turned off for these buttons.
            button.setSoundEffectsEnabled( false );
            button.setPadding( scale, scale, scale, scale );
            button.setTag( puzzle );
            button.setOnClickListener( new PuzzleClickListener( this ) );
            // The width includes the padding on both sides, so rows fill by each button's full
            // width.
            int width = ButtonRenderer.renderButton( activity, button, scale, category + "/" + puzzle, true ) + scale * 2;
            // A new row starts for the first button, or when this one would pass the screen width.
            // A button wider than the screen still gets a row to itself.
            if( row == null || rowWidth + width > displaySize.x )
            {
                row = new LinearLayout( activity );
                row.setOrientation( LinearLayout.HORIZONTAL );
                row.setGravity( Gravity.CENTER );
                // One handler runs messages in the order sent, so a row reaches the root before
                // its buttons and list order is kept.
                activity.loader.obtainMessage( 0, new ViewPair( root, row ) ).sendToTarget();
                rowWidth = 0;
            }
            rowWidth += width;
            activity.loader.obtainMessage( 0, new ViewPair( row, button ) ).sendToTarget();
        }
    }
}
