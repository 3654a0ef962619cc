/*
 * BoardLoader keeps the loaded level in static arrays with a row stride of 200, grid for the
 * silhouette and colors for what covers each cell, and canPlace tests a piece's current shape at a
 * position against both. The tests load puzzles, clear colors and check sizes, cell values and
 * placements, then run a backtracking search that tries to cover each bundled puzzle with the
 * loaded pieces. All of it is shared static state, so each test loads its own puzzle first.
 */
package app.tiles;

import android.content.Context;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import puzzle.PieceShape;
import puzzle.PieceSet;

import static org.junit.Assert.*;

@RunWith( RobolectricTestRunner.class )
public class BoardRulesTest
{
    private final Context context = RuntimeEnvironment.getApplication();
    
    @Test
    public void loadLevelReadsSizeAndRowsAndLeavesAnEmptyLevelWhenMissing()
    {
        BoardLoader.loadLevel( context, "puzzles/cat_0/triangle [002].tm7" );
        // Cells are addressed as row * 200 + column, so 7 * 200 is the first cell of the last row
        // of this 16 by 8 level, and + 16 lies just past its right edge.
        assertEquals( 16, BoardLoader.levelSize.x );
        assertEquals( 8, BoardLoader.levelSize.y );
        assertEquals( 6, BoardLoader.colors[ 7 * 200 ] );
        assertEquals( 2, BoardLoader.colors[ 7 * 200 + 15 ] );
        assertEquals( 0, BoardLoader.colors[ 7 * 200 + 16 ] );
        // A missing asset leaves an empty level: size 0 and the previous level's cells cleared.
        BoardLoader.loadLevel( context, "puzzles/none.tm7" );
        assertEquals( 0, BoardLoader.levelSize.x );
        assertEquals( 0, BoardLoader.colors[ 7 * 200 ] );
    }
    
    @Test
    public void canPlaceNeedsTheSilhouetteAndAMatchingHalfCell()
    {
        assertTrue( PieceShape.halvesFill( 2, 3 ) && PieceShape.halvesFill( 9, 6 ) );
        assertFalse( PieceShape.halvesFill( 2, 6 ) || PieceShape.halvesFill( 3, 9 ) || PieceShape.halvesFill( 5, 2 ) );
        GameState.loadPuzzle( context, "puzzles/cat_0/square [001].tm7" );
        Arrays.fill( BoardLoader.colors, 0 );
        Piece small = GameState.pieces.get( 3 );
        // canPlace uses the piece's current orientation, so the index is set first.
        small.index = 1;
        assertTrue( BoardLoader.canPlace( small, 0, 0 ) );
        assertFalse( BoardLoader.canPlace( small, 5, 0 ) );
        assertFalse( BoardLoader.canPlace( small, -1, 0 ) );
        BoardLoader.colors[ 0 ] = 9;
        assertFalse( BoardLoader.canPlace( small, 0, 0 ) );
        BoardLoader.colors[ 0 ] = 2;
        // A cell already holding 2 accepts the piece where 9 did not.
        assertTrue( BoardLoader.canPlace( small, 0, 0 ) );
        BoardLoader.grid[ 0 ] = 6;
        // With silhouette value 6 at cell 0 the same placement is refused.
        assertFalse( BoardLoader.canPlace( small, 0, 0 ) );
    }
    
    @Test
    public void everyShippedPuzzleCanBeSolvedWithTheSevenPieces() throws Exception
    {
        // list("puzzles") yields category folder names because AssetFolderShadow trims nested
        // paths to their first part.
        for( String category : context.getAssets().list( "puzzles" ) )
            for( String puzzle : context.getAssets().list( "puzzles/" + category ) )
            {
                GameState.loadPuzzle( context, "puzzles/" + category + "/" + puzzle );
                // Clears colors so the search starts from an empty board; the puzzle name is the
                // failure message.
                Arrays.fill( BoardLoader.colors, 0 );
                assertTrue( puzzle, solve( 0 ) );
            }
    }
    
    /** Places the pieces from the given one on, each covering the first cell not yet filled. */
    private static boolean solve( int next )
    {
        // Skips cells needing no cover: outside the silhouette, already matching it, or 5, the
        // value written where two shapes overlap.
        int cell = 0;
        while( cell < 40000 && ( BoardLoader.grid[ cell ] == 0 || BoardLoader.colors[ cell ] == BoardLoader.grid[ cell ] || BoardLoader.colors[ cell ] == 5 ) )
            cell++;
        // Success needs the last piece placed just as the last cell is covered; leftover pieces or
        // bare cells both fail.
        if( next == GameState.pieces.size() || cell == 40000 )
            return next == GameState.pieces.size() && cell == 40000;
        // Pieces before next are placed; each later one is tried here.
        for( int k = next; k < GameState.pieces.size(); k++ )
        {
            Piece piece = GameState.pieces.get( k );
            // Both piece sets are tried, a null secondary set being skipped by the loop condition.
            PieceSet[] sets = { piece.pieceSet, piece.secondaryPieceSet };
            for( PieceSet set : sets )
                for( int i = 0; set != null && i < 8; i++ )
                {
                    PieceShape shape = set.shapes[ i ];
                    for( int c = 0; c < shape.cells.length; c++ )
                    {
                        // Puts shape cell c on the target cell; e.g. target 205 is column 5, row
                        // 1, and c = 3 in a two-column shape is column 1, row 1, so the origin is
                        // (4, 0).
                        int x = cell % 200 - c % shape.columns, y = cell / 200 - c / shape.columns;
                        // canPlace reads the piece's set and index, so they are set before asking.
                        piece.pieceSet = set;
                        piece.index = i;
                        if( shape.cells[ c ] == 0 || !BoardLoader.canPlace( piece, x, y ) )
                            continue;
                        int[] before = BoardLoader.colors.clone();
                        for( int j = 0; j < shape.cells.length; j++ )
                            if( shape.cells[ j ] > 0 )
                            {
                                int at = x + j % shape.columns + ( y + j / shape.columns ) * 200;
                                // An empty cell takes the shape's value; a coloured one becomes 5,
                                // which the scan treats as covered.
                                BoardLoader.colors[ at ] = BoardLoader.colors[ at ] == 0 ? shape.cells[ j ] : 5;
                            }
                        // The placed piece is swapped into slot next, keeping unplaced pieces
                        // after it.
                        GameState.pieces.set( k, GameState.pieces.get( next ) );
                        GameState.pieces.set( next, piece );
                        if( solve( next + 1 ) )
                            return true;
                        // Undoes the swap and restores the snapshot before the next try.
                        GameState.pieces.set( next, GameState.pieces.get( k ) );
                        GameState.pieces.set( k, piece );
                        System.arraycopy( before, 0, BoardLoader.colors, 0, before.length );
                    }
                }
            // Puts the piece back on its primary set after both were tried.
            piece.pieceSet = sets[ 0 ];
        }
        return false;
    }
}
