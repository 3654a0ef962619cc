package style7.tangrampuzzle7;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the game in Robolectric, the Android host: the launcher screen is created and shown, left
 * to settle, and its window is saved as a PNG. Not a test; the README's start command runs it.
 */
@RunWith( RobolectricTestRunner.class )
public class Start
{
    @Test
    public void start() throws Exception
    {
        GameMenu menu = Robolectric.buildActivity( GameMenu.class ).setup().get();
        // Runs the main-looper tasks due within the next 12 s of Robolectric's clock, so delayed
        // work is drawn.
        shadowOf( menu.getMainLooper() ).idleFor( Duration.ofSeconds( 12 ) );
        View window = menu.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap( window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888 );
        window.draw( new Canvas( screen ) );
        // The target folder must already exist, or opening the file throws.
        File file = new File( "target/start.png" ).getAbsoluteFile();
        try( FileOutputStream out = new FileOutputStream( file ) )
        {
            screen.compress( Bitmap.CompressFormat.PNG, 100, out );
        }
        System.out.println( "Main menu saved to " + file );
    }
}
