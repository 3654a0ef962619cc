/*
 * Plays the square puzzle through a real Game activity: touches go straight to the board view's
 * onTouchEvent, and the tests check piece flags, origins, orientations, sounds, dialogs and
 * preferences. Before each test the static sound pool is cleared, a GameMenu is started and used
 * as the context for loading the puzzle, the pieces are copied in load order, and Game is started.
 * Gripping reorders GameState.pieces, so tests reach pieces through the copy. Loose pieces keep
 * their origin in pixels, placed ones in board cells.
 */
package style7.tangrampuzzle7;

import android.app.AlertDialog;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.tiles.BoardLoader;
import app.tiles.GameState;
import app.tiles.Piece;
import app.tiles.PuzzleBoardView;
import puzzle.PieceShape;
import puzzle.PieceSet;
import sound.SoundPlayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith( RobolectricTestRunner.class )
public class BoardTest
{
    /** The classic square's solution: orientation, column and row of each piece in load order. */
    private static final int[][] SQUARE = { { 1, 0, 0 }, { 7, 0, 0 }, { 0, 4, 4 }, { 3, 6, 0 }, { 5, 2, 4 }, { 0, 4, 2 }, { 0, 0, 6 } };
    private Game game;
    private Piece[] pieces;
    
    @Before
    public void startGame()
    {
        // Cleared so the sound checks read a pool set up during this test.
        SoundPlayer.soundPool = null;
        GameMenu menu = Robolectric.buildActivity( GameMenu.class ).setup().get();
        GameState.loadPuzzle( menu, "puzzles/cat_0/square [001].tm7" );
        pieces = GameState.pieces.toArray( new Piece[ 0 ] );
        game = Robolectric.buildActivity( Game.class ).setup().get();
    }
    
    private void touch( int action, int x, int y )
    {
        // Down time and event time are both 0, and coordinates are board view pixels.
        game.boardView.onTouchEvent( MotionEvent.obtain( 0, 0, action, x, y, 0 ) );
    }
    
    /** The centre of the piece's first full cell, in pixels; the piece is put on top of the others. */
    private static Point grip( Piece piece, int left, int top )
    {
        // Moving the piece to the end of the list puts it on top.
        GameState.pieces.remove( piece );
        GameState.pieces.add( piece );
        PieceShape shape = piece.pieceSet.shapes[ piece.index ];
        int cell = 0;
        while( shape.cells[ cell ] != 5 )
            cell++;
        int size = GameState.cellSize;
        // E.g. cell 3 in a two-column shape is column 1, row 1, so the grip is one and a half
        // cells right and down from the given corner.
        return new Point( left + cell % shape.columns * size + size / 2, top + cell / shape.columns * size + size / 2 );
    }
    
    /** Drags a loose piece so that its origin lands on the given board cell. */
    private void drag( Piece piece, int column, int row )
    {
        Point from = grip( piece, piece.originX, piece.originY );
        // Gripping the same cell at the target corner shifts the origin by exactly the offset
        // between the corners.
        Point to = grip( piece, GameState.boardOffset.x + column * GameState.cellSize, GameState.boardOffset.y + row * GameState.cellSize );
        touch( MotionEvent.ACTION_DOWN, from.x, from.y );
        touch( MotionEvent.ACTION_MOVE, to.x, to.y );
        touch( MotionEvent.ACTION_UP, to.x, to.y );
    }
    
    private void orient( Piece piece, int index )
    {
        piece.index = index;
        piece.renderBitmaps( GameState.cellSize );
    }
    
    @Test
    public void boardIsCentredAndThePiecesLieOffIt()
    {
        View board = game.boardView;
        // The board is 8 cells square and centred in the view.
        assertEquals( ( board.getWidth() - 8 * GameState.cellSize ) / 2, GameState.boardOffset.x );
        assertEquals( ( board.getHeight() - 8 * GameState.cellSize ) / 2, GameState.boardOffset.y );
        Rect silhouette = new Rect( GameState.boardOffset.x, GameState.boardOffset.y, GameState.boardOffset.x + 8 * GameState.cellSize, GameState.boardOffset.y + 8 * GameState.cellSize );
        assertEquals( 7, pieces.length );
        for( Piece piece : pieces )
        {
            PieceShape shape = piece.pieceSet.shapes[ piece.index ];
            assertFalse( piece.placed );
            assertFalse( Rect.intersects( silhouette, new Rect( piece.originX, piece.originY, piece.originX + shape.columns * GameState.cellSize, piece.originY + shape.rows * GameState.cellSize ) ) );
        }
    }
    
    @Test
    public void aPieceSnapsWhereItFitsAndStaysLooseElsewhere()
    {
        Piece square = pieces[ 5 ];
        // Far from the drop, so that the failed drop is not taken for a tap, which turns the piece.
        square.originX = square.originY = 0;
        // Column 6, row 6 is no fit for the square, so it stays loose and the fail sound plays.
        drag( square, 6, 6 );
        assertFalse( square.placed );
        assertTrue( shadowOf( SoundPlayer.soundPool ).wasResourcePlayed( R.raw.fail ) );
        drag( square, 4, 2 );
        assertTrue( square.placed );
        // The placed origin is now the board column, 4, not a pixel position.
        assertEquals( 4, square.originX );
        assertTrue( shadowOf( SoundPlayer.soundPool ).wasResourcePlayed( R.raw.place ) );
        
        Piece large = pieces[ 0 ];
        orient( large, 1 );
        // Dropped at row 1, the turned large piece ends at row 0.
        drag( large, 0, 1 );
        assertTrue( large.placed );
        assertEquals( 0, large.originY );
        
        Point grip = grip( square, GameState.boardOffset.x + 4 * GameState.cellSize, GameState.boardOffset.y + 2 * GameState.cellSize );
        // Pressing a placed piece lifts it: it is loose again and becomes the dragged piece.
        touch( MotionEvent.ACTION_DOWN, grip.x, grip.y );
        assertFalse( square.placed );
        assertSame( square, PuzzleBoardView.draggedPiece );
    }
    
    @Test
    public void tapTurnsAndLongPressOffersTurnsAndFlips() throws InterruptedException
    {
        Piece medium = pieces[ 2 ];
        Point grip = grip( medium, medium.originX, medium.originY );
        Point centre = medium.getCenter( GameState.cellSize );
        touch( MotionEvent.ACTION_DOWN, grip.x, grip.y );
        // A press and release in one spot turns the piece to index 1 about its centre, within a
        // pixel.
        touch( MotionEvent.ACTION_UP, grip.x, grip.y );
        assertEquals( 1, medium.index );
        assertEquals( centre.x, medium.getCenter( GameState.cellSize ).x, 1 );
        
        Piece parallelogram = pieces[ 6 ];
        grip = grip( parallelogram, parallelogram.originX, parallelogram.originY );
        touch( MotionEvent.ACTION_DOWN, grip.x, grip.y );
        // A real 550 ms hold between down and up counts as a long press: the orientation stays and
        // the flip buttons appear.
        Thread.sleep( 550 );
        touch( MotionEvent.ACTION_UP, grip.x, grip.y );
        assertEquals( 0, parallelogram.index );
        assertEquals( View.VISIBLE, Game.flipHorButton.getVisibility() );
        centre = parallelogram.getCenter( GameState.cellSize );
        Game.rotateCwButton.performClick();
        assertEquals( 1, parallelogram.index );
        Game.flipHorButton.performClick();
        // Flipping horizontally moves the piece to the mirrored set, at orientation 3 here.
        assertEquals( 3, parallelogram.index );
        assertSame( PieceSet.PARALLELOGRAM_MIRRORED, parallelogram.pieceSet );
        Game.rotateCcwButton.performClick();
        Game.flipVertButton.performClick();
        // Turning back and flipping vertically returns it to the plain set, the centre kept within
        // one cell.
        assertSame( PieceSet.PARALLELOGRAM, parallelogram.pieceSet );
        assertEquals( centre.y, parallelogram.getCenter( GameState.cellSize ).y, GameState.cellSize );
    }
    
    @Test
    public void theLastPieceSolvesThePuzzleOnce()
    {
        // The first six pieces go straight into their solved places from SQUARE, origins in board
        // cells.
        for( int i = 0; i < 6; i++ )
        {
            orient( pieces[ i ], SQUARE[ i ][ 0 ] );
            pieces[ i ].placed = true;
            pieces[ i ].originX = SQUARE[ i ][ 1 ];
            pieces[ i ].originY = SQUARE[ i ][ 2 ];
        }
        // Clears earlier dialogs so the latest one is the completion dialog.
        ShadowAlertDialog.reset();
        drag( pieces[ 6 ], 0, 6 );
        assertFalse( GameState.boardActive );
        // The puzzle's asset path is the preference key marking it solved.
        assertTrue( GameState.preferences.getBoolean( "puzzles/cat_0/square [001].tm7", false ) );
        assertTrue( shadowOf( SoundPlayer.soundPool ).wasResourcePlayed( R.raw.complete ) );
        assertTrue( ShadowAlertDialog.getLatestAlertDialog().isShowing() );
        // Any touch after completion finishes the activity.
        touch( MotionEvent.ACTION_DOWN, 0, 0 );
        assertTrue( game.isFinishing() );
    }
    
    @Test
    public void hintShowsOnTheFirstGameOnly()
    {
        AlertDialog hint = ShadowAlertDialog.getLatestAlertDialog();
        // The hint shown by the game started in startGame is help_1.
        assertEquals( game.getString( R.string.help_1 ), shadowOf( hint ).getMessage() );
        ShadowAlertDialog.reset();
        // A second game started in the same test shows no dialog.
        Robolectric.buildActivity( Game.class ).setup();
        assertNull( ShadowAlertDialog.getLatestAlertDialog() );
    }
}
