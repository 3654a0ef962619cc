package app.tiles;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import puzzle.PieceSet;
import style7.tangrampuzzle7.Game;

/**
 * State shared by the screens: the settings, the chosen puzzle, its board and its pieces.
 */
public abstract class GameState
{
    public static SharedPreferences preferences;
    public static final Random random = new Random();
    
    /**
     * The board's cell size in pixels, set when the board view is sized.
     */
    public static int cellSize;
    public static int categoryId;
    public static String puzzleName;
    
    /**
     * The loaded puzzle's asset path; its solved flag is stored under it.
     */
    public static String solvedKey;
    public static final List<Piece> pieces = new ArrayList<Piece>();
    public static Bitmap boardBitmap;
    public static final Point boardOffset = new Point();
    public static Game game;
    public static boolean boardActive;
    
    /**
     * Loads a puzzle: its silhouette becomes the board (BoardLoader.grid and position), colors and
     * offset keep the loaded level, and seven loose pieces are made ready.
     */
    public static void loadPuzzle( final Context context, final String levelName )
    {
        // Fills BoardLoader's grid, colors and sizes for the level; the copy and the size below
        // rely on it.
        BoardLoader.loadLevel( context, levelName );
        // The board grid takes the level's colors. colors must be at least as long as grid, or
        // arraycopy throws.
        System.arraycopy( BoardLoader.colors, 0, BoardLoader.grid, 0, BoardLoader.grid.length );
        BoardLoader.boardSize.set( BoardLoader.levelSize.x, BoardLoader.levelSize.y );
        // Pieces from an earlier puzzle are dropped, so the list holds exactly the seven made
        // below.
        pieces.clear();
        for( int i = 0; i < PieceSet.TANGRAM.length; i++ )
        {
            Piece piece = new Piece( PieceSet.TANGRAM[ i ], i );
            // Only the parallelogram gets a mirrored set, because the triangles and the square
            // look the same when flipped.
            if( piece.pieceSet == PieceSet.PARALLELOGRAM )
                piece.secondaryPieceSet = PieceSet.PARALLELOGRAM_MIRRORED;
            pieces.add( piece );
        }
        solvedKey = levelName;
        boardActive = true;
    }
}
