package tiles;

import android.app.Activity;
import android.os.Bundle;

import sound.SoundPlayer;
import style7.tangrampuzzle7.GameOptions;

/**
 * Base of the menu screens: runs the shared start-up, and keeps the music playing while a screen
 * is in the foreground.
 */
public abstract class BaseActivity extends Activity
{
    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        // The first screen created does the shared start-up; later ones only set the volume
        // stream.
        SoundPlayer.init( this );
    }
    
    @Override
    public void onPause()
    {
        super.onPause();
        // pause keeps the position, so onResume continues the track.
        if( SoundPlayer.music != null && SoundPlayer.music.isPlaying() )
            SoundPlayer.music.pause();
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        // Music starts on every resume while it is switched on, including the first one.
        if( SoundPlayer.music != null && GameOptions.musicOn )
            SoundPlayer.music.start();
    }
}
