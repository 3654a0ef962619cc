/*
 * Shows the game catalogue layout, prepares sound, creates a Loader and starts an ActivityHolder
 * on a new thread. On each resume it re-renders the last selected button, and each click shows the
 * current interstitial ad or requests one.
 */
package style7.tangrampuzzle7;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.yandex.mobile.ads.interstitial.InterstitialAd;

import tiles.BaseActivity;
import app.tiles.ButtonRenderer;
import app.tiles.GameState;
import app.tiles.InterstitialAdHelper;

import task.ActivityHolder;

import java.util.ArrayList;

import sound.SoundPlayer;

import loader.Loader;

public class GameNew extends BaseActivity
{
    public Loader loader;
    /**
     * While null, onResume skips the refresh.
     */
    public ImageButton selectedButton;
    public int scale;
    public final ArrayList<String> items = new ArrayList<String>();
    
    @Override
    public final void onResume()
    {
        super.onResume();
        
        /*
         * Refresh the previous image button.
         */
        if( selectedButton != null )
        {
            // The tag is cast to String, so any button stored here must carry its puzzle name as a
            // String tag.
            String puzzleName = (String)selectedButton.getTag();
            ButtonRenderer.renderButton( this, selectedButton, scale, "puzzles/cat_" + GameState.categoryId + "/" + puzzleName, true );
        }
    }
    
    @Override
    public final void onCreate( Bundle bundle )
    {
        super.onCreate( bundle );
        
        /*
         * Set the content view.
         */
        setContentView( R.layout.game_catalogue );
        
        /*
         * Initialize the sound player.
         */
        SoundPlayer.init( this );
        
        /*
         * Start the background work on a new thread.
         */
        loader = new Loader( 1, this );
        // The loader is assigned before start, so the new thread sees it set.
        new Thread( new ActivityHolder( 12, this ) ).start();
    }
    
    /*
     * Show the interstitial ad if one is loaded, otherwise start loading one.
     */
    public void onClick( View view )
    {
        InterstitialAd interstitialAd = InterstitialAdHelper.interstitialAd;
        // With no ad loaded, a click only requests one, and a later click can show it.
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            InterstitialAdHelper.loadInterstitial(getApplicationContext());
        }
    }
}
