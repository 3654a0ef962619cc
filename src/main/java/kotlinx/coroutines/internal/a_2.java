package kotlinx.coroutines.internal;

/**
 * A piece's shape grid: a columns by b rows, cells c stored row by row (0 empty, 5 full, 2, 3, 6
 * and 9 the triangle halves drawn by BlockRenderer.appendShape).
 */
public final class a_2
{
    public final int a;
    public final int b;
    public final int[] c;
    
    public a_2( final int a, final int b, final int[] c )
    {
        this.a = a;
        this.b = b;
        this.c = c;
    }
    
    /**
     * True when the two half cells fill one cell together: the lower-left 2 with the upper-right 3,
     * the lower-right 6 with the upper-left 9.
     */
    public static boolean a( final int x, final int y )
    {
        return x == 2 && y == 3 || x == 3 && y == 2 || x == 6 && y == 9 || x == 9 && y == 6;
    }
    
    /**
     * This grid turned 90 degrees clockwise; each half cell turns with it (2, 9, 3, 6, 2).
     */
    public final a_2 turned()
    {
        final int[] cells = new int[ c.length ];
        for( int y = 0; y < b; y++ )
            for( int x = 0; x < a; x++ )
                cells[ ( b - 1 - y ) + b * x ] = map( c[ x + a * y ], 9, 6, 2, 3 );
        return new a_2( b, a, cells );
    }
    
    /**
     * This grid mirrored left to right; 2 and 6, 3 and 9 swap.
     */
    public final a_2 mirrored()
    {
        final int[] cells = new int[ c.length ];
        for( int y = 0; y < b; y++ )
            for( int x = 0; x < a; x++ )
                cells[ ( a - 1 - x ) + a * y ] = map( c[ x + a * y ], 6, 9, 2, 3 );
        return new a_2( a, b, cells );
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
            default: return code;
        }
    }
}
