/*
 * Checks the menu, options, help and credits screens through Robolectric by building each
 * activity, clicking its views and reading the intents the shadow records. Sound and music live in
 * static fields of SoundPlayer, GameOptions and GameState that carry over between tests, so each
 * test starts by clearing the sound pool. The options test also shows that values written to
 * preferences are read back by a newly built screen.
 */
package style7.tangrampuzzle7;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.tiles.GameState;
import sound.SoundPlayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith( RobolectricTestRunner.class )
public class GameScreensTest
{
    @Before
    public void freshStart()
    {
        // The pool is static and outlives a test; clearing it means any pool inspected later was
        // set while this test ran.
        SoundPlayer.soundPool = null;
        // Gives every media source a 1000 ms duration and no preparation delay, so the shadow
        // media player can prepare and play whatever music a screen sets.
        ShadowMediaPlayer.setMediaInfoProvider( source -> new ShadowMediaPlayer.MediaInfo( 1000, 0 ) );
    }
    
    /**
     * Calls the screen's own onClick with the view rather than performClick.
     * getNextStartedActivity removes the intent it returns, so successive calls each see only
     * their own launch, or null when the click started nothing.
     */
    private static Intent clicked( GameMenu menu, int id )
    {
        menu.onClick( menu.findViewById( id ) );
        return shadowOf( menu ).getNextStartedActivity();
    }
    
    @Test
    public void menuOpensEachScreenWithAClickSoundWhenSoundIsOn()
    {
        GameMenu menu = Robolectric.buildActivity( GameMenu.class ).setup().get();
        assertTrue( menu.<android.view.ViewGroup>findViewById( R.id.root ).getChildCount() > 100 );
        assertNotNull( menu.<ImageButton>findViewById( R.id.play ).getDrawable() );
        assertTrue( menu.<TextView>findViewById( R.id.last_link ).getText().toString().contains( "Tangram Puzzle" ) );
        assertEquals( GameCatalogue.class.getName(), clicked( menu, R.id.play ).getComponent().getClassName() );
        assertEquals( GameOptions.class.getName(), clicked( menu, R.id.options ).getComponent().getClassName() );
        assertEquals( GameHelp.class.getName(), clicked( menu, R.id.help ).getComponent().getClassName() );
        assertEquals( Authors.class.getName(), clicked( menu, R.id.info ).getComponent().getClassName() );
        Intent rate = clicked( menu, R.id.rate );
        assertEquals( Intent.ACTION_VIEW, rate.getAction() );
        assertEquals( "https://play.google.com/store/apps/details?id=style7.tangrampuzzle7", rate.getDataString() );
        // This passes if the click sound was played by at least one of the clicks above.
        assertTrue( shadowOf( SoundPlayer.soundPool ).wasResourcePlayed( R.raw.click ) );
        
        // The flag is static and is set straight on the class, so later clicks in this test run
        // with sound off.
        GameOptions.soundOn = false;
        // Clears the earlier plays so the assertion below sees only the click made with sound off.
        shadowOf( SoundPlayer.soundPool ).clearPlayed();
        clicked( menu, R.id.play );
        assertFalse( shadowOf( SoundPlayer.soundPool ).wasResourcePlayed( R.raw.click ) );
    }
    
    @Test
    public void optionsFlipAndStoreSoundAndMusic()
    {
        // The controller is kept so this first screen can be paused at the end, after a second
        // screen has been opened.
        ActivityController<GameOptions> controller = Robolectric.buildActivity( GameOptions.class ).setup();
        GameOptions options = controller.get();
        assertEquals( View.VISIBLE, options.findViewById( R.id.sound_marker ).getVisibility() );
        assertTrue( SoundPlayer.music.isPlaying() );
        
        options.findViewById( R.id.sound ).performClick();
        options.findViewById( R.id.music ).performClick();
        assertEquals( View.INVISIBLE, options.findViewById( R.id.sound_marker ).getVisibility() );
        assertFalse( SoundPlayer.music.isPlaying() );
        // The default passed is true, so these read false only when false was stored.
        assertFalse( GameState.preferences.getBoolean( "sound", true ) );
        assertFalse( GameState.preferences.getBoolean( "music", true ) );
        
        SoundPlayer.soundPool = null;
        // A newly built screen must show the stored sound setting, not a default.
        GameOptions reopened = Robolectric.buildActivity( GameOptions.class ).setup().get();
        assertEquals( View.INVISIBLE, reopened.findViewById( R.id.sound_marker ).getVisibility() );
        reopened.findViewById( R.id.music ).performClick();
        assertTrue( SoundPlayer.music.isPlaying() );
        // Pausing the first screen stops the music even though the second screen turned it on,
        // because both use the same static player.
        controller.pause();
        assertFalse( SoundPlayer.music.isPlaying() );
    }
    
    @Test
    public void helpShowsTheSamplePuzzleAndItsSevenPieces()
    {
        GameHelp help = Robolectric.buildActivity( GameHelp.class ).setup().get();
        BitmapDrawable shape = (BitmapDrawable)help.findViewById( R.id.shape ).getBackground();
        assertEquals( 16, shape.getBitmap().getWidth() );
        assertEquals( 7, GameState.pieces.size() );
        BitmapDrawable pieces = (BitmapDrawable)help.findViewById( R.id.pieces ).getBackground();
        assertTrue( pieces.getBitmap().getWidth() > 7 * 3 );
    }
    
    @Test
    public void creditsLinkOpensItsAddress()
    {
        Authors authors = Robolectric.buildActivity( Authors.class ).setup().get();
        LinearLayout root = authors.findViewById( R.id.ll_root );
        assertEquals( "Programming by:", ( (TextView)root.getChildAt( 0 ) ).getText() );
        // Child 0 is the heading and child 2 is the view that opens the link.
        root.getChildAt( 2 ).performClick();
        Intent intent = shadowOf( authors ).getNextStartedActivity();
        assertEquals( Intent.ACTION_VIEW, intent.getAction() );
        assertEquals( "http://www.studio.example", intent.getDataString() );
    }
}
