/*
 * Checks the category screen and the puzzle list: how buttons are laid out, how solved puzzles
 * look, and when interstitial ads are shown. The list is read by walking the rows of ll_root, and
 * the list screen is opened through GameState.categoryId, a static field the screen reads when it
 * is built. Solved state is stored in GameState.preferences under the puzzle's asset path, and
 * tests write that key directly. The ad helper's static ad is cleared before each test so ad
 * counts start fresh.
 */
package style7.tangrampuzzle7;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.yandex.mobile.ads.interstitial.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.tiles.GameState;
import app.tiles.InterstitialAdHelper;
import sound.SoundPlayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith( RobolectricTestRunner.class )
public class PuzzleListTest
{
    @Before
    public void freshStart()
    {
        SoundPlayer.soundPool = null;
        InterstitialAdHelper.interstitialAd = null;
    }
    
    /** The buttons of a screen's rows, in order. */
    private static List<ImageButton> buttons( Activity activity )
    {
        // Every child of ll_root must be a LinearLayout row whose children are all ImageButtons;
        // any other view makes a cast throw. Buttons are returned row by row, left to right.
        List<ImageButton> buttons = new ArrayList<ImageButton>();
        LinearLayout root = activity.findViewById( R.id.ll_root );
        for( int i = 0; i < root.getChildCount(); i++ )
        {
            LinearLayout row = (LinearLayout)root.getChildAt( i );
            for( int j = 0; j < row.getChildCount(); j++ )
                buttons.add( (ImageButton)row.getChildAt( j ) );
        }
        return buttons;
    }
    
    private static ActivityController<GameNew> openList( int category ) throws InterruptedException
    {
        GameState.categoryId = category;
        ActivityController<GameNew> controller = Robolectric.buildActivity( GameNew.class ).setup();
        // The list may fill in only through work posted to the main looper, so this sleeps and
        // idles up to 200 times, 20 ms apart (about 4 s), until at least two buttons exist. If
        // they never appear it returns anyway, and the test's own asserts fail.
        for( int i = 0; i < 200 && buttons( controller.get() ).size() < 2; i++ )
        {
            Thread.sleep( 20 );
            shadowOf( controller.get().getMainLooper() ).idle();
        }
        return controller;
    }
    
    /** The colour at the centre of a thumbnail: the plain or the solved texture. */
    private static int centre( ImageButton button )
    {
        // getCurrent picks the drawable actually on show when the button's drawable switches
        // between several.
        Bitmap bitmap = ( (BitmapDrawable)button.getDrawable().getCurrent() ).getBitmap();
        return bitmap.getPixel( bitmap.getWidth() / 2, bitmap.getHeight() / 2 );
    }
    
    @Test
    public void catalogueShowsACategoryPerFolderAndOpensItsList()
    {
        GameCatalogue catalogue = Robolectric.buildActivity( GameCatalogue.class ).setup().get();
        List<ImageButton> categories = buttons( catalogue );
        assertEquals( 4, categories.size() );
        assertEquals( 1, ( (LinearLayout)catalogue.findViewById( R.id.ll_root ) ).getChildCount() );
        // The button at index 2 selects category 2, so a category's id is its position in the row.
        categories.get( 2 ).performClick();
        assertEquals( 2, GameState.categoryId );
        assertEquals( GameNew.class.getName(), shadowOf( catalogue ).getNextStartedActivity().getComponent().getClassName() );
    }
    
    @Test
    public void listLoadsThumbnailsWithTheSolvedLookAndOpensAGame() throws InterruptedException
    {
        SoundPlayer.init( Robolectric.buildActivity( GameMenu.class ).setup().get() );
        // The key is the puzzle's asset path, so marking number 002 solved should make its
        // thumbnail differ from number 001 at the centre.
        GameState.preferences.edit().putBoolean( "puzzles/cat_3/people [002].tm7", true ).commit();
        GameNew list = openList( 3 ).get();
        List<ImageButton> puzzles = buttons( list );
        assertEquals( "people [001].tm7", puzzles.get( 0 ).getTag() );
        assertNotEquals( centre( puzzles.get( 0 ) ), centre( puzzles.get( 1 ) ) );
        puzzles.get( 0 ).performClick();
        Intent game = shadowOf( list ).getNextStartedActivity();
        assertEquals( Game.class.getName(), game.getComponent().getClassName() );
        // Clicking a puzzle records its full path as the key that a solve will later be stored
        // under.
        assertEquals( "puzzles/cat_3/people [001].tm7", GameState.solvedKey );
        assertTrue( GameState.boardActive );
    }
    
    @Test
    public void backFromASolvedPuzzleItsThumbnailLooksSolved() throws InterruptedException
    {
        ActivityController<GameNew> controller = openList( 0 );
        ImageButton first = buttons( controller.get() ).get( 0 );
        int unsolved = centre( first );
        first.performClick();
        // Stopping, storing the solve and then restarting stands for a trip to the game and back;
        // the same button must redraw with the solved look on return.
        controller.pause().stop();
        GameState.preferences.edit().putBoolean( GameState.solvedKey, true ).commit();
        controller.restart().start().resume();
        assertNotEquals( unsolved, centre( first ) );
    }
    
    @Test
    public void theFirstGameShowsNoAdAndLaterOnesShowOrLoadOne() throws InterruptedException
    {
        List<Activity> shown = new ArrayList<Activity>();
        ActivityController<GameNew> controller = openList( 1 );
        ImageButton first = buttons( controller.get() ).get( 0 );
        first.performClick();
        // The first game opened loads no ad, and the second one leaves an ad in the helper.
        assertNull( InterstitialAdHelper.interstitialAd );
        first.performClick();
        assertNotNull( InterstitialAdHelper.interstitialAd );
        // InterstitialAd has a single method, so a method reference can stand in for it and count
        // how often show is called.
        InterstitialAd recorded = shown::add;
        InterstitialAdHelper.interstitialAd = recorded;
        first.performClick();
        assertEquals( 1, shown.size() );
    }
}
