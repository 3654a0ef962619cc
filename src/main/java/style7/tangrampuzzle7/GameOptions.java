package style7.tangrampuzzle7;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.EmbossMaskFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import tiles.BaseActivity;
import app.tiles.BlockRenderer;
import app.tiles.ButtonRenderer;
import app.tiles.GameState;

import sound.SoundPlayer;

/**
 * Options screen with sound and music toggles. The flags are static, so every screen reads the
 * same state, and each click writes them to preferences under "sound" and "music".
 */
public class GameOptions extends BaseActivity implements View.OnClickListener
{
    /**
     * These values hold only until loadSettings runs.
     */
    public static boolean soundOn = true;
    public static boolean musicOn = false;
    
    /**
     * Load the settings from preferences, default values are true.
     * @param preferences The SharedPreferences instance.
     */
    public static void loadSettings( SharedPreferences preferences )
    {
        // A missing key falls back to true.
        soundOn = preferences.getBoolean( "sound", true );
        musicOn = preferences.getBoolean( "music", true );
    }
    
    /**
     * Create a marker with the checked image.
     * @param id The ID to assign to the marked ImageView.
     * @param buttonSize The size of the button, usually the screen width or height divided by 10.
     * @return Returns the marked ImageView.
     */
    public final ImageView createMarker( int id, int buttonSize )
    {
        /*
         * Create a bitmap.
         */
        Bitmap bitmap = Bitmap.createBitmap( buttonSize, buttonSize, Bitmap.Config.ARGB_4444 );
        
        /*
         * Create a paint canvas and assign presets.
         */
        Paint paint = new Paint( Paint.ANTI_ALIAS_FLAG );
        // The marker is filled with the plain shader and embossed below.
        paint.setShader( BlockRenderer.plainShader );
        
        /*
         * The position of the rounded rectangle.
         */
        int x = ( bitmap.getWidth() - buttonSize / 2 ) / 2;
        // This centres a square half the button size. For example, buttonSize 108 gives x = (108 -
        // 54) / 2 = 27.
        int y = ( bitmap.getHeight() - buttonSize / 2 ) / 2;
        
        /*
         * The created canvas draws over the bitmap.
         */
        Canvas canvas = new Canvas( bitmap );
        // buttonSize / 2 is an integer division before the multiply. For 108 the emboss radius is
        // 0.01 * 54 = 0.54.
        paint.setMaskFilter( new EmbossMaskFilter( new float[] { 1, 1, 1 }, 0.5f, 4, 0.01f * ( buttonSize / 2 ) ) );
        RectF rect = new RectF( x, y, x + buttonSize / 2, y + buttonSize / 2 );
        // The corner radius is an eighth of the square. For 108 this is 54 / 8 = 6 after integer
        // division.
        canvas.drawRoundRect( rect, buttonSize / 2 / 8, buttonSize / 2 / 8, paint );
        
        /*
         * Create the ImageView.
         */
        ImageView imageView = new ImageView( this );
        imageView.setBackgroundDrawable( new BitmapDrawable( getResources(), bitmap ) );
        // refreshMarkers finds the marker through this id, so both markers must be in the layout
        // before it runs.
        imageView.setId( id );
        return imageView;
    }
    
    /**
     * Make the markers visible based on the Boolean values or else invisible;
     */
    public final void refreshMarkers()
    {
        // INVISIBLE rather than GONE keeps the marker's space, so the buttons do not shift when
        // toggled.
        int visibility;
        
        /*
         * Refresh the Sound marker.
         */
        ImageView imageView = findViewById( R.id.sound_marker );
        visibility = soundOn ? View.VISIBLE : View.INVISIBLE;
        imageView.setVisibility( visibility );
        
        /*
         * Refresh the Music marker.
         */
        imageView = findViewById( R.id.music_marker );
        visibility = musicOn ? View.VISIBLE : View.INVISIBLE;
        imageView.setVisibility( visibility );
    }
    
    /**
     * Set the click handler for the sound and music buttons.
     */
    @Override
    public void onClick( View v )
    {
        /*
         * Toggle the setting of the clicked button.
         */
        int id = v.getId();
        // Only the sound and music ids change a flag. Any other view still refreshes the markers,
        // plays the click and saves.
        switch( id )
        {
            case R.id.sound:
                soundOn = !soundOn;
            break;
            
            case R.id.music:
                musicOn = !musicOn;
                
                MediaPlayer mediaPlayer = SoundPlayer.music;
                if( ( mediaPlayer != null ) && mediaPlayer.isPlaying() )
                {
                    // Playback is paused first and restarted only when music is now on. Turning
                    // music off leaves it paused. With no media player only the flag flips.
                    mediaPlayer.pause();
                }
                
                if( ( mediaPlayer != null ) && musicOn )
                {
                    mediaPlayer.start();
                }
            break;
        }
        
        /*
         * Refresh the markers.
         */
        refreshMarkers();
        
        /*
         * Play the sound depending on the setting.
         */
        SoundPlayer.play( SoundPlayer.clickSound );
        
        /*
         * Save the setting to preferences.
         */
        SharedPreferences.Editor editor = GameState.preferences.edit();
        // Both flags are written on every click. commit() writes synchronously on the calling
        // thread.
        editor.putBoolean( "sound", soundOn );
        editor.putBoolean( "music", musicOn );
        editor.commit();
    }
    
    /**
     * Implementing the button creation.
     */
    @Override
    public final void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.game_options );

        /*
         * Initialize the sound player.
         */
        SoundPlayer.init( this );
        
        /*
         * Get the display dimensions.
         */
        Point displaySize = SoundPlayer.getDisplaySize( this );
        
        /*
         * Determine the size of the buttons.
         */
        int buttonSize = Math.min( displaySize.x, displaySize.y ) / 10;
        
        /*
         * Create the layout parameters of a LinearLayout.
         */
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT );
        
        /*
         * Add the root LinearLayout.
         */
        LinearLayout linearLayoutAll = findViewById( R.id.ll_root );
        
        /*
         * Sound button.
         */
        {
            /*
             * Create the linear layout that will hold the sound marker and button.
             */
            LinearLayout linearLayout = new LinearLayout( this );
            // Horizontal, so each marker sits to the left of its button.
            linearLayout.setOrientation( LinearLayout.HORIZONTAL );
            
            /*
             * Create a marker image.
             */
            ImageView imageView = createMarker( R.id.sound_marker, buttonSize );
            
            /*
             * Attach the sound marker to the sound LinearLayout.
             */
            linearLayout.addView( imageView, layoutParams );
            
            /*
             * Create the sound on button.
             */
            ImageButton button = new ImageButton( this );
            
            /*
             * Assign an ID to the button.
             */
            button.setId( R.id.sound );
            
            /*
             * Make the button look flat with no background.
             */
            button.setBackgroundDrawable( null );
            // The sound button gets 16 pixels of bottom padding. The music button gets none.
            button.setPadding( 0, 0, 0, 16 );
            
            /*
             * Assign the click handler to the button.
             */
            button.setOnClickListener( this );
            
            /*
             * Disable sound effects for the default click sound.
             */
            button.setSoundEffectsEnabled( false );
            
            /*
             * The button will look like an "S" to symbolize "Sound".
             */
            ButtonRenderer.drawLabelButton( this, button, buttonSize, "s" );
            
            /*
             * Add the button to its own sound LinearLayout.
             */
            linearLayout.addView( button, layoutParams );
            
            /*
             * Add the sound LinearLayout to its parent.
             */
            linearLayoutAll.addView( linearLayout, layoutParams );
        }
            
            /*
             * Music button.
             */
            {
                /*
                 * Create the linear layout that will hold the music marker and button.
                 */
                LinearLayout linearLayout = new LinearLayout( this );
                linearLayout.setOrientation( LinearLayout.HORIZONTAL );
                
                /*
                 * Create a marker image.
                 */
                ImageView imageView = createMarker( R.id.music_marker, buttonSize );
                
                /*
                 * Attach the music marker to the music LinearLayout.
                 */
                linearLayout.addView( imageView, layoutParams );
                
                /*
                 * Create the music on button.
                 */
                ImageButton button = new ImageButton( this );
                
                /*
                 * Assign an ID to the button.
                 */
                button.setId( R.id.music );
                
                /*
                 * Make the button look flat with no background.
                 */
                button.setBackgroundDrawable( null );
                // The system click sound is disabled on both buttons because onClick plays its own
                // click.
                button.setPadding( 0, 0, 0, 0 );
                
                /*
                 * Assign the click handler to the button.
                 */
                button.setOnClickListener( this );
                
                /*
                 * Disable sound effects for the default click sound.
                 */
                button.setSoundEffectsEnabled( false );
                
                /*
                 * The music button shows the "e" label.
                 */
                ButtonRenderer.drawLabelButton( this, button, buttonSize, "e" );
                
                /*
                 * Add the button to its own music LinearLayout.
                 */
                linearLayout.addView( button, layoutParams );
                
                /*
                 * Add the music LinearLayout to its parent.
                 */
                linearLayoutAll.addView( linearLayout, layoutParams );
            }
            
            /*
             * Refresh the markers.
             */
            refreshMarkers();
    }
}
