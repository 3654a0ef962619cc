package puzzle;

import android.content.Context;


/**
 * One tangram piece in its eight orientations. Index i turns the piece 45 degrees clockwise per
 * step; turning a grid 90 degrees gives orientation i + 2. The grid holds no 45-degree turn at the
 * same size, so a piece is exact in one parity of orientations and the nearest grid shape in the
 * other. Type 0 is a triangle, 1 the square, 2 the parallelogram and 3 its mirror image.
 */
public final class PieceSet
{
    public final int type;
    public final PieceShape[] shapes;
    
    /**
     * The classic set, which fits an 8 by 8 square (a scale at which every orientation has a full
     * cell to pick the piece up by): a triangle points from its long side to its right angle,
     * 45 * (i + 1) degrees clockwise from the right, so odd orientations have the long side on a
     * grid line and even ones the legs. The square is exact as a diamond, the parallelogram with
     * its long side on a grid line.
     */
    public static final PieceSet LARGE_TRIANGLE = new PieceSet( 0, new PieceShape( 6, 6, new int[] { 0, 0, 0, 0, 0, 6, 0, 0, 0, 0, 6, 5, 0, 0, 0, 6, 5, 5, 0, 0, 6, 5, 5, 5, 0, 6, 5, 5, 5, 5, 6, 5, 5, 5, 5, 5 } ), new PieceShape( 8, 4, new int[] { 3, 5, 5, 5, 5, 5, 5, 9, 0, 3, 5, 5, 5, 5, 9, 0, 0, 0, 3, 5, 5, 9, 0, 0, 0, 0, 0, 3, 9, 0, 0, 0 } ) );
    public static final PieceSet MEDIUM_TRIANGLE = new PieceSet( 0, new PieceShape( 4, 4, new int[] { 0, 0, 0, 6, 0, 0, 6, 5, 0, 6, 5, 5, 6, 5, 5, 5 } ), new PieceShape( 6, 3, new int[] { 3, 5, 5, 5, 5, 9, 0, 3, 5, 5, 9, 0, 0, 0, 3, 9, 0, 0 } ) );
    public static final PieceSet SMALL_TRIANGLE = new PieceSet( 0, new PieceShape( 3, 3, new int[] { 0, 0, 6, 0, 6, 5, 6, 5, 5 } ), new PieceShape( 4, 2, new int[] { 3, 5, 5, 9, 0, 3, 9, 0 } ) );
    public static final PieceSet SQUARE = new PieceSet( 1, new PieceShape( 4, 4, new int[] { 0, 6, 2, 0, 6, 5, 5, 2, 3, 5, 5, 9, 0, 3, 9, 0 } ), new PieceShape( 3, 3, new int[] { 5, 5, 5, 5, 5, 5, 5, 5, 5 } ) );
    public static final PieceSet PARALLELOGRAM = new PieceSet( 2, new PieceShape( 6, 2, new int[] { 0, 6, 5, 5, 5, 9, 6, 5, 5, 5, 9, 0 } ), new PieceShape( 6, 3, new int[] { 3, 5, 5, 2, 0, 0, 0, 3, 5, 5, 2, 0, 0, 0, 3, 5, 5, 2 } ) );
    /**
     * This must come after PARALLELOGRAM, which it reads. Static fields initialize in textual
     * order, so placing it above would read null.
     */
    public static final PieceSet PARALLELOGRAM_MIRRORED = new PieceSet( 3, PARALLELOGRAM );
    /**
     * Seven pieces: two large triangles, a medium one, two small ones, the square and the
     * parallelogram. The index is passed to each Piece.
     */
    public static final PieceSet[] TANGRAM = { LARGE_TRIANGLE, LARGE_TRIANGLE, MEDIUM_TRIANGLE, SMALL_TRIANGLE, SMALL_TRIANGLE, SQUARE, PARALLELOGRAM };
    
    /**
     * Keeps the given array; the other constructors fill it in place after this call.
     */
    public PieceSet( final int type, final PieceShape[] shapes )
    {
        this.type = type;
        this.shapes = shapes;
    }
    
    /**
     * Builds the eight orientations from the first two.
     */
    public PieceSet( final int type, final PieceShape even, final PieceShape odd )
    {
        this( type, new PieceShape[ 8 ] );
        shapes[ 0 ] = even;
        shapes[ 1 ] = odd;
        // Each turn is 90 degrees, two orientation steps. For example, 2 comes from 0, 3 from 1,
        // and so on up to 7.
        for( int i = 2; i < 8; i++ )
            shapes[ i ] = shapes[ i - 2 ].turned();
    }
    
    /**
     * The mirror image of a set: a horizontal flip of orientation i gives orientation 4 - i of the
     * mirrored set.
     */
    public PieceSet( final int type, final PieceSet original )
    {
        this( type, new PieceShape[ 8 ] );
        for( int i = 0; i < 8; i++ )
            shapes[ i ] = original.shapes[ ( 12 - i ) % 8 ].mirrored();
    }
    
    /**
     * An empty set with no orientations; the credits screen builds one and keeps nothing of it.
     */
    public PieceSet( final Context context )
    {
        // Type -1 matches no piece type, and any index into the empty shapes array throws.
        this( -1, new PieceShape[ 0 ] );
    }
}
