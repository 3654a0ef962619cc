package puzzle;

/**
 * A piece's shape grid: columns by rows, cells stored row by row (0 empty, 5 full, 2, 3, 6
 * and 9 the triangle halves drawn by BlockRenderer.appendShape).
 */
public final class PieceShape
{
    public final int columns;
    public final int rows;
    public final int[] cells;
    
    /**
     * cells must hold columns * rows codes, because turned and mirrored index it by x + columns *
     * y.
     */
    public PieceShape( final int columns, final int rows, final int[] cells )
    {
        this.columns = columns;
        this.rows = rows;
        this.cells = cells;
    }
    
    /**
     * True when the two half cells fill one cell together: the lower-left 2 with the upper-right 3,
     * the lower-right 6 with the upper-left 9.
     */
    public static boolean halvesFill( final int first, final int second )
    {
        // Order does not matter: each pair is tested both ways round.
        return first == 2 && second == 3 || first == 3 && second == 2 || first == 6 && second == 9 || first == 9 && second == 6;
    }
    
    /**
     * This grid turned 90 degrees clockwise; each half cell turns with it (2, 9, 3, 6, 2).
     */
    public final PieceShape turned()
    {
        final int[] turned = new int[ cells.length ];
        for( int y = 0; y < rows; y++ )
            for( int x = 0; x < columns; x++ )
                turned[ ( rows - 1 - y ) + rows * x ] = map( cells[ x + columns * y ], 9, 6, 2, 3 );
        return new PieceShape( rows, columns, turned );
    }
    
    /**
     * This grid mirrored left to right; 2 and 6, 3 and 9 swap.
     */
    public final PieceShape mirrored()
    {
        final int[] mirrored = new int[ cells.length ];
        for( int y = 0; y < rows; y++ )
            for( int x = 0; x < columns; x++ )
                mirrored[ ( columns - 1 - x ) + columns * y ] = map( cells[ x + columns * y ], 6, 9, 2, 3 );
        return new PieceShape( columns, rows, mirrored );
    }
    
    /**
     * Maps the half-cell codes 2, 3, 6 and 9 to the given codes; 0 and 5 stay.
     */
    private static int map( final int code, final int two, final int three, final int six, final int nine )
    {
        switch( code )
        {
            case 2: return two;
            case 3: return three;
            case 6: return six;
            case 9: return nine;
            // Any code other than the four halves passes through unchanged.
            default: return code;
        }
    }
}
