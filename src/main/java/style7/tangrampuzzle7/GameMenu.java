package style7.tangrampuzzle7;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.EmbossMaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import tiles.BaseActivity;
import app.tiles.BlockRenderer;
import app.tiles.ButtonRenderer;
import app.tiles.GameState;
import app.tiles.ShapeData;

import sound.SoundPlayer;

/**
 * Main menu screen. Every filled cell of the shapes and rotations becomes its own image that flies
 * in from outside the screen to a fixed grid position. The five menu buttons sit below the grid.
 */
public class GameMenu extends BaseActivity
{
    @Override
    public final void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.main );
        
        /*
         * Figure out the number of columns.
         */
        int columnCount = 0;
        // Each shape array holds five rows, so length / 5 is its width in columns. The grid shape
        // counts one column less. Only the first seven shapes are counted, so ShapeData.SHAPES
        // needs at least seven entries.
        for( int i = 0; i < 7; i++ )
        {
            columnCount += ShapeData.SHAPES[ i ].length / 5;
            if( ShapeData.SHAPES[ i ] == ShapeData.SHAPE_GRID )
                columnCount--;
        }
        
        /*
         * Get the display dimensions.
         */
        Rect contentArea = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame( contentArea );
        Point screenSize = new Point();
        screenSize.x = contentArea.width();
        screenSize.y = contentArea.height();
        
        /*
         * Determine the size of the buttons and blocks.
         */
        int buttonSize = Math.min( screenSize.x, screenSize.y ) / 8;
        // The blocks fill at most 95% of the width. For example, a width of 1080 and 30 columns
        // gives round(1026) / 30 = 34 pixels. A column count of zero would divide by zero.
        int blockSize  = Math.round( 0.95f * contentArea.width() ) / columnCount;
        
        /*
         * Determine the margins to center all blocks on the screen.
         */
        int marginLeft = ( screenSize.x - columnCount * blockSize ) / 2;
        // The grid is 11 blocks tall: five shape rows, one gap row, then five more, because the
        // second row starts at 6 blocks. Two button heights are reserved below it.
        int marginTop  = ( screenSize.y - 11 * blockSize - 2 * buttonSize ) / 2;
        
        /*
         * The blocks start on a circle around the screen center with this radius.
         */
        int startRadius = screenSize.y >= screenSize.x ? screenSize.y : screenSize.x;
        ViewGroup root = findViewById( R.id.root );
        
        // One Canvas and Paint are reused for every block. The emboss blur radius is 3% of the
        // block size, so the relief scales with the screen.
        Canvas canvas = new Canvas();
        Paint paint   = new Paint( Paint.ANTI_ALIAS_FLAG );
        paint.setMaskFilter( new EmbossMaskFilter( new float[] { 1, 1, 1 }, 0.5f, 4, 0.03f * blockSize ) );
        paint.setColor( 0xFF808080 );
        Path path    = new Path();
        Resources resources = getResources();
        // Row 0 draws the shapes and row 1 the rotations, each shifted six blocks down.
        for( int row = 0; row < 2; row++ )
        {
            /*
             * The shapes for the top row, the rotations for the bottom row.
             */
            int[][] shapes = row == 0 ? ShapeData.SHAPES : ShapeData.ROTATIONS;
            
            // Running column offset, in blocks, of the current shape within its row. It restarts
            // at zero for each row.
            int columnOffset = 0;
            for( int shapeIndex = 0; shapeIndex < shapes.length; shapeIndex++ )
            {
                /*
                 * Shift the step shape one column to the left.
                 */
                if( shapes[ shapeIndex ] == ShapeData.SHAPE_STEP )
                    columnOffset--;
                
                /*
                 * The width of the shape in cells.
                 */
                int width = shapes[ shapeIndex ].length / 5;
                
                // Cells are stored row by row: the column is cellIndex % width and the row is cellIndex / width.
                for( int cellIndex = 0; cellIndex < shapes[ shapeIndex ].length; cellIndex++ )
                {
                    /*
                     * If the cell is filled, create a flying block for it.
                     */
                    int cell = shapes[ shapeIndex ][ cellIndex ];
                    // Zero marks an empty cell. A positive value is passed to appendShape as that
                    // cell's shape kind.
                    if( cell > 0 )
                    {
                        /*
                         * Get the cell X and Y position.
                         */
                        int x = columnOffset * blockSize + ( cellIndex % width ) * blockSize + marginLeft;
                        // For example, blockSize 34, second row, cell row 2 gives 6 * 34 + 2 * 34
                        // = 272 plus marginTop.
                        int y = row * 6 * blockSize + ( cellIndex / width ) * blockSize + marginTop;
                        
                        /*
                         * Create the bitmap.
                         */
                        Bitmap bitmap = Bitmap.createBitmap( blockSize, blockSize, Bitmap.Config.ARGB_4444 );
                        // Retargeting the shared canvas lets each block get its own bitmap without
                        // a new Canvas.
                        canvas.setBitmap( bitmap );
                        
                        /*
                         * Assign a shader based on the shape index.
                         */
                        paint.setShader( BlockRenderer.shaders[ BlockRenderer.paletteOrder[ shapeIndex % BlockRenderer.shaders.length ] ] );
                        BlockRenderer.appendShape( cell, blockSize, 0, 0, path );
                        
                        /*
                         * Add the shape to the bitmap
                         */
                        canvas.drawPath( path, paint );
                        ImageView block = new ImageView( this );
                        block.setBackgroundDrawable( new BitmapDrawable( resources, bitmap ) );
                        
                        /*
                         * Add the block.
                         */
                        int angle = GameState.random.nextInt( 360 );
                        // The start lies on a circle whose radius is the larger screen side. That
                        // distance exceeds the half-diagonal, so every block starts off screen. An
                        // angle of 0 puts it straight below the centre.
                        block.setX( screenSize.x / 2 + (int)( Math.sin( Math.toRadians( angle ) ) * startRadius ) );
                        block.setY( screenSize.y / 2 + (int)( Math.cos( Math.toRadians( angle ) ) * startRadius ) );
                        root.addView( block );
                        
                        /*
                         * Animate the ImageView to fly to its destination.
                         */
                        ObjectAnimator moveX = ObjectAnimator.ofFloat( block, "x", x );
                        ObjectAnimator moveY = ObjectAnimator.ofFloat( block, "y", y );
                        // X and Y get independent durations from 3000 to 9999 ms, so each block
                        // follows a curved rather than straight path.
                        moveX.setDuration( 3000 + GameState.random.nextInt( 7000 ) );
                        moveY.setDuration( 3000 + GameState.random.nextInt( 7000 ) );
                        
                        /*
                         * Play the movement animation.
                         */
                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.playTogether( moveX, moveY );
                        animatorSet.setInterpolator( new DecelerateInterpolator() );
                        animatorSet.start();
                    }
                }
                
                /*
                 * Advance the column offset past this shape.
                 */
                columnOffset = columnOffset + width;
                // The grid and bar shapes advance one column less, so the next shape starts on
                // their last column.
                if( shapes[ shapeIndex ] == ShapeData.SHAPE_GRID || shapes[ shapeIndex ] == ShapeData.SHAPE_BAR )
                {
                    columnOffset--;
                }
            }
        }
        
        /*
         * The menu buttons and features.
         */
        int[] buttonIds   = new int[] { R.id.play, R.id.options, R.id.help, R.id.info, R.id.rate };
        String[] labels   = new String[] { "T", "K", "?", "i", "*" };
        // Five buttons with four gaps of buttonSize / 16 are centred. For example, buttonSize 135
        // on width 1080 gives (1080 - 675 - 33) / 2 = 186.
        int leftMargin   = ( screenSize.x - 5 * buttonSize - ( 4 * buttonSize / 16 ) ) / 2;
        // This is a Y position: one button height below the bottom of the 11-block grid.
        int marginBottom = marginTop + ( 11 * blockSize ) + buttonSize;
        // buttonIds and labels are paired by index and must stay the same length.
        for( int iG = 0; iG < buttonIds.length; iG++ )
        {
            /*
             * Get the current button.
             */
            ImageButton button = findViewById( buttonIds[ iG ] );
            
            /*
             * Assign the X according to the button width, so there is room for
             * button padding.
             */
            button.setX( leftMargin + iG * buttonSize + ( iG * buttonSize / 16 ) );
            
            /*
             * Set the Y.
             */
            button.setY( marginBottom );
            
            /*
             * Draw the label button.
             */
            ButtonRenderer.drawLabelButton( this, button, buttonSize, labels[ iG ] );
        }
        
        TextView tvLink = findViewById( R.id.last_link );
        // Without LinkMovementMethod the anchor in the HTML text would not react to taps.
        tvLink.setMovementMethod( LinkMovementMethod.getInstance() );
        tvLink.setClickable( true );
        tvLink.setText( Html.fromHtml( "<A href='https://play.google.com/store/apps/details?id=" + getString( R.string.game_package ) + "'>" + getString( R.string.game_name ) + "</A>" ) );
    }
    
    /**
     * The click sound plays for any view passed in, even one matching no case. Such a view starts
     * no activity.
     */
    public void onClick( View view )
    {
        /*
         * Play the click sound.
         */
        SoundPlayer.play( SoundPlayer.clickSound );
        
        /*
         * No navigation until a button matches.
         */
        Intent intent = null;
        
        /*
         * Get the view ID.
         */
        switch( view.getId() )
        {
            /*
             * Open the game catalogue.
             */
            case R.id.play:
                intent = new Intent( this, GameCatalogue.class );
            break;
            
            /*
             * Open the options.
             */
            case R.id.options:
                intent = new Intent( this, GameOptions.class );
            break;
            
            case R.id.rate:
                intent = new Intent( Intent.ACTION_VIEW, Uri.parse( "https://play.google.com/store/apps/details?id=" + getPackageName() ) );
            break;
            
            case R.id.help:
                intent = new Intent( this, GameHelp.class );
            break;
            
            case R.id.info:
                intent = new Intent( this, Authors.class );
            break;
        }
        
        /*
         * If the intent has been set then navigate to the next activity.
         */
        if( intent != null )
        {
            // If no installed app handles the view intent for the rate button, startActivity
            // throws ActivityNotFoundException.
            startActivity( intent );
        }
    }
}
