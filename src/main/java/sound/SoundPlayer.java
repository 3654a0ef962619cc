package sound;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.preference.PreferenceManager;

import app.tiles.BlockRenderer;
import app.tiles.ButtonRenderer;
import app.tiles.GameState;
import style7.tangrampuzzle7.GameOptions;
import style7.tangrampuzzle7.R;

/**
 * The game's sounds and looping music, and the start-up that every screen shares.
 */
public abstract class SoundPlayer
{
    public static SoundPool soundPool;
    public static int clickSound, placeSound, failSound, completeSound;
    public static MediaPlayer music;
    
    /**
     * Prepares a screen; the first call also reads the settings and makes the sounds, the music
     * and the shaders.
     */
    public static void init( final Activity activity )
    {
        // This is set on every screen before the early return, so the volume keys change music
        // volume on each activity.
        activity.setVolumeControlStream( AudioManager.STREAM_MUSIC );
        // A non-null pool means start-up already ran; the pool is only assigned in this method.
        if( soundPool != null )
            return;
        GameState.preferences = PreferenceManager.getDefaultSharedPreferences( activity );
        GameOptions.loadSettings( GameState.preferences );
        BlockRenderer.createShaders( activity.getResources() );
        ButtonRenderer.typeface = Typeface.DEFAULT_BOLD;
        // At most four sounds play at once.
        soundPool = new SoundPool( 4, AudioManager.STREAM_MUSIC, 0 );
        // load returns an ID at once while the sound loads in the background, so a play made too
        // early may be silent.
        clickSound = soundPool.load( activity, R.raw.click, 1 );
        placeSound = soundPool.load( activity, R.raw.place, 1 );
        failSound = soundPool.load( activity, R.raw.fail, 1 );
        completeSound = soundPool.load( activity, R.raw.complete, 1 );
        // The application context keeps the player from holding this activity. create returns null
        // on failure, which is why the check follows.
        music = MediaPlayer.create( activity.getApplicationContext(), R.raw.music );
        if( music != null )
            music.setLooping( true );
    }
    
    /**
     * Plays a loaded sound when sound is on.
     */
    public static void play( final int sound )
    {
        // init must have run first, or soundPool is null here.
        if( GameOptions.soundOn )
            soundPool.play( sound, 1, 1, 0, 0, 1 );
    }
    
    public static Point getDisplaySize( final Activity activity )
    {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize( size );
        return size;
    }
}
