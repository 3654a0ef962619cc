/*
 * Holds fixed tables of cell-code grids, with rows five codes wide stored row by row. SHAPES and
 * ROTATIONS each hold seven grids, built in the static block from inline arrays, named constants
 * and two local arrays that each appear twice.
 */
package app.tiles;

public abstract class ShapeData
{
    // Cell codes: 0 is empty, 2, 3, 6 and 9 are triangle halves, any other positive code is a full square.
    public static final int[] SHAPE_GRID = {
            
            6,5,5,5,9,
            0,0,5,0,0,
            0,0,5,0,0,
            0,0,5,0,0,
            0,0,9,0,0};
    
    /**
     * Each shape is five rows high, so its width is its length / 5.
     */
    public static final int[][] SHAPES;
    
    /**
     * Seven grids: entries 2 and 3 are the same array, and entry 5 is the SHAPE_BAR array itself.
     */
    public static final int[][] ROTATIONS;
    
    public static final int[] SHAPE_BAR;
    
    /**
     * Two rows of five codes.
     */
    public static final int[] SHAPE_STEP;
    
    static {
        // Shared rows: the same array instances appear twice in the tables below.
        final int[] sharedShape = {
            6,5,5,2,5,
            0,0,5,5,5,
            5,5,5,0,0,
            5,9,0,0,3};
        // Used as both ROTATIONS[2] and ROTATIONS[3]; as with sharedShape, a write through either
        // entry shows in the other.
        final int[] sharedRotation = {
            3,5,5,5,0,
            0,6,9,0,6,
            9,0,6,9,0,
            0,5,5,5,2};
        
        // Five rows of five codes; the same array also serves as ROTATIONS[5].
        SHAPE_BAR = new int[] {5,5,5,9,0,
            5,0,0,0,0,
            5,5,9,6,9,
            5,0,0,0,0,
            5,5,5,2,0
        };
        
        SHAPE_STEP = new int[] {
            0,0,0,0,6,
            9,0,0,0,0
        };
        
        // Entries 1 and 5 are the same sharedShape array. SHAPE_GRID has five rows, while the
        // inline grids here have four.
        SHAPES = new int[][] {SHAPE_GRID,
            sharedShape,
            {   2,0,0,6,5,
                2,0,5,5,3,
                2,5,5,0,3,
                5,9,0,0,3},
            {   6,5,5,9,5,
                0,0,0,5,0,
                0,2,5,0,0,
                5,3,5,5,5},
            {   5,5,5,2,5,
                0,0,5,5,5,
                5,9,5,0,5,
                0,9,0,3,0},
            sharedShape,
            {   2,0,0,6,5,
                2,6,5,5,3,
                9,5,5,0,0,
                5,9,0,0,3},
            };
        
        // Listed in the same order as SHAPES, seven grids in all.
        ROTATIONS = new int[][] {
            {   5,5,5,2,5,
                0,0,5,5,5,
                5,9,5,0,0,
                0,9,0,0,0},
            {   2,0,0,6,5,
                0,0,5,5,0,
                0,5,5,0,0,
                5,3,5,5,9},
            sharedRotation,
            sharedRotation,
            {   2,0,0,0,5,
                0,0,0,5,0,
                0,0,5,0,0,
                0,5,5,5,2},
            SHAPE_BAR,
            {   3,5,5,5,0,
                0,0,5,0,0,
                0,5,0,0,0,
                5,0,0,0,3},
        };
    }
}
