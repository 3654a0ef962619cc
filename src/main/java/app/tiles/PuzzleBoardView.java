/*
 * Draws the puzzle board and its pieces, and turns touches into drag, drop, rotate and transform
 * actions. onSizeChanged sizes cells to the view, renders the board bitmap, re-renders every piece
 * and scatters loose pieces off the board. onDraw reads that bitmap and cell size to paint placed
 * pieces on grid cells and loose pieces at pixel positions. onTouchEvent picks the piece under a
 * finger, moves it while dragging, and on release snaps it to the grid, records a solve, or
 * rotates it or shows the transform buttons. State is shared through static fields of GameState,
 * BoardLoader and this class.
 */
package app.tiles;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import puzzle.PieceShape;
import sound.SoundPlayer;
import dialogs.CompletionDialog;
import style7.tangrampuzzle7.Game;

public final class PuzzleBoardView extends View {
    /**
     * Shared scratch rectangle for hit tests on ACTION_DOWN, refilled for each candidate piece
     * instead of allocating a new Rect per touch.
     */
    public static final Rect hitRect = new Rect();
    /**
     * Drag state: the piece being moved, the pixel offset from the finger to its top-left corner,
     * whether a drag is active, and where the finger went down. Being static, these are shared by
     * all instances of this view.
     */
    public static Piece draggedPiece;
    public static int dragOffsetX, dragOffsetY;
    public static boolean dragging;
    public static int downX, downY;
    /**
     * Time of the last ACTION_DOWN; on release, under 500 ms counts as a quick tap.
     */
    public long touchDownTime;

    public PuzzleBoardView(Context context) {
        super(context);
    }

    /**
     * Draws in two passes so every loose piece lands above the placed ones. Placed pieces store
     * grid cells, so they are scaled by cellSize and shifted by boardOffset; loose pieces store
     * pixel coordinates and are drawn as they are. List order sets stacking, and the touch code
     * moves a picked piece to the end so it is painted last.
     */
    @Override
    public final void onDraw(Canvas canvas) {
        canvas.drawBitmap(GameState.boardBitmap, GameState.boardOffset.x, GameState.boardOffset.y, null);
        for (int i = 0; i < GameState.pieces.size(); i++) {
            Piece piece = GameState.pieces.get(i);
            if (piece.placed) {
                canvas.drawBitmap(piece.bitmap, GameState.boardOffset.x + piece.originX * GameState.cellSize, GameState.boardOffset.y + piece.originY * GameState.cellSize, null);
            }
        }

        for (int i = 0; i < GameState.pieces.size(); i++) {
            Piece piece = GameState.pieces.get(i);
            if (!piece.placed) {
                // The dragged piece first gets its mask bitmap drawn one cell right and down, so
                // the mask sits beneath the piece itself.
                if (dragging && piece == draggedPiece) {
                    canvas.drawBitmap(piece.maskBitmap, piece.originX + GameState.cellSize, piece.originY + GameState.cellSize, null);
                }
                canvas.drawBitmap(piece.bitmap, piece.originX, piece.originY, null);
            }
        }
    }

    /**
     * Recomputes the whole layout for the new view size. The cell size leaves room for 8 extra
     * cells beyond the board on each axis. For example, a 1080×1920 view with a 10×12 board gives
     * min(1080/18, 1920/20) = min(60, 96) = 60 px.
     */
    @Override
    public final void onSizeChanged(int screenWidth, int screenHeight, int oldScreenWidth, int oldScreenHeight) {
        super.onSizeChanged(screenWidth, screenHeight, oldScreenWidth, oldScreenHeight);
        // The view must be hosted by a Game activity, or this cast throws ClassCastException. The
        // reference is kept in GameState, where the completion dialog later uses it.
        GameState.game = (Game) getContext();

        Point size = new Point(screenWidth, screenHeight);
        GameState.cellSize = Math.min(size.x / (BoardLoader.boardSize.x + 8), size.y / (BoardLoader.boardSize.y + 8));
        // The old board bitmap is recycled before a new one is rendered, so a size change does not
        // keep two board bitmaps alive.
        if (GameState.boardBitmap != null) {
            GameState.boardBitmap.recycle();
            GameState.boardBitmap = null;
        }
        GameState.boardBitmap = BlockRenderer.renderBoard(BoardLoader.grid, BoardLoader.boardSize, GameState.cellSize, false);
        // Centres the board bitmap in the view. boardOffset is the pixel origin that placed pieces
        // and the drop rounding are measured from.
        GameState.boardOffset.x = (size.x - GameState.boardBitmap.getWidth()) / 2;
        GameState.boardOffset.y = (size.y - GameState.boardBitmap.getHeight()) / 2;

        // boardRect covers boardSize cells starting at boardOffset and is the area that loose
        // pieces are kept out of.
        Rect boardRect = new Rect();
        boardRect.left = GameState.boardOffset.x;
        boardRect.right = GameState.boardOffset.x + BoardLoader.boardSize.x * GameState.cellSize;
        boardRect.top = GameState.boardOffset.y;
        boardRect.bottom = GameState.boardOffset.y + BoardLoader.boardSize.y * GameState.cellSize;

        Rect spareRect = new Rect();

        for (int i = 0; i < GameState.pieces.size(); i++) {
            Piece piece = GameState.pieces.get(i);
            // Every piece is re-rendered at the new cell size. Placed pieces keep their position
            // because it is stored in cells.
            piece.renderBitmaps(GameState.cellSize);
            if (!piece.placed) {
                PieceShape shape = piece.pieceSet.shapes[piece.index];

                // Place loose pieces at random spots outside the board, giving up after 1000 tries
                for (int j = 0; j < 1000; j++) {
                    // The bound is clamped to 1 because nextInt throws on a bound of zero or less,
                    // which happens when a piece is as wide or tall as the view; such a piece is
                    // then put at 0. If all tries overlap the board, the last spot is kept.
                    piece.originX = GameState.random.nextInt(Math.max(size.x - shape.columns * GameState.cellSize, 1));
                    piece.originY = GameState.random.nextInt(Math.max(size.y - shape.rows * GameState.cellSize, 1));
                    spareRect.left = piece.originX;
                    spareRect.right = piece.originX + shape.columns * GameState.cellSize;
                    spareRect.top = piece.originY;
                    spareRect.bottom = piece.originY + shape.rows * GameState.cellSize;
                    if (!Rect.intersects(boardRect, spareRect)) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Always returns true, so the view keeps receiving the rest of each gesture. Once the puzzle
     * is solved, boardActive is false and any touch closes the activity.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!GameState.boardActive) {
            ((Activity) getContext()).finish();
            return true;
        }
        int touchX = (int) event.getX();
        int touchY = (int) event.getY();
        int cellSize = GameState.cellSize;
        // MOVE only matters during a drag: the piece's pixel origin follows the finger by the
        // offset fixed at DOWN.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (dragging) {
                draggedPiece.originX = touchX + dragOffsetX;
                draggedPiece.originY = touchY + dragOffsetY;
                invalidate();
            }
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Any new touch hides the transform buttons before the pieces are hit-tested.
            Game.hideControls();

            touchDownTime = System.currentTimeMillis();

            // Loose pieces are tested from the end of the list, which onDraw paints last, so the
            // topmost piece under the finger wins. Only a cell equal to fullColor starts a drag;
            // any other cell value inside the bounding box lets the search go on to pieces below.
            // The picked piece moves to the end of the list, so from then on it draws and tests on
            // top.
            for (int i = GameState.pieces.size() - 1; i >= 0; i--) {
                if (!GameState.pieces.get(i).placed) {
                    Piece piece = GameState.pieces.get(i);
                    PieceShape shape = piece.pieceSet.shapes[piece.index];
                    hitRect.left = piece.originX;
                    hitRect.right = piece.originX + shape.columns * cellSize;
                    hitRect.top = piece.originY;
                    hitRect.bottom = piece.originY + shape.rows * cellSize;
                    if (hitRect.contains(touchX, touchY)) {
                        // For example, origin (100, 200), cellSize 40 and touch (185, 215) give
                        // cell (2, 0), read at index 2 + columns*0 of the row-major cells array.
                        int cellX = (touchX - piece.originX) / cellSize;
                        int cellY = (touchY - piece.originY) / cellSize;
                        int fullColor = 0x5;
                        if (shape.cells[cellX + shape.columns * cellY] == fullColor) {
                            dragging = true;
                            draggedPiece = piece;
                            dragOffsetX = piece.originX - touchX;
                            dragOffsetY = piece.originY - touchY;
                            GameState.pieces.remove(i);
                            GameState.pieces.add(piece);
                            downX = touchX;
                            downY = touchY;
                            break;
                        }
                    }
                }
            }

            // Placed pieces are tried only when no loose piece was hit. Their origin is in grid
            // cells, so the hit box is converted to pixels first. Once picked, the piece is
            // unplaced and the drag offset is taken from its pixel corner, so its origin becomes
            // pixels on the next MOVE or UP.
            if (!dragging) {
                for (int i = GameState.pieces.size() - 1; i >= 0; i--) {
                    if (GameState.pieces.get(i).placed) {
                        Piece piece = GameState.pieces.get(i);
                        PieceShape shape = piece.pieceSet.shapes[piece.index];
                        hitRect.left = GameState.boardOffset.x + piece.originX * cellSize;
                        hitRect.right = GameState.boardOffset.x + piece.originX * cellSize + shape.columns * cellSize;
                        hitRect.top = GameState.boardOffset.y + piece.originY * cellSize;
                        hitRect.bottom = GameState.boardOffset.y + piece.originY * cellSize + shape.rows * cellSize;
                        if (hitRect.contains(touchX, touchY)) {
                            int cellX = (touchX - hitRect.left) / cellSize;
                            int cellY = (touchY - hitRect.top) / cellSize;
                            int fullColor = 0x5;
                            if (shape.cells[cellX + shape.columns * cellY] == fullColor) {
                                piece.placed = false;
                                dragging = true;
                                draggedPiece = piece;
                                dragOffsetX = hitRect.left - touchX;
                                dragOffsetY = hitRect.top - touchY;
                                GameState.pieces.remove(i);
                                GameState.pieces.add(piece);
                                downX = touchX;
                                downY = touchY;
                                break;
                            }
                        }
                    }
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP && dragging) {
            dragging = false;
            draggedPiece.originX = touchX + dragOffsetX;
            draggedPiece.originY = touchY + dragOffsetY;
            // Round the drop position to the nearest board cell
            int x = (draggedPiece.originX - GameState.boardOffset.x + (draggedPiece.originX - GameState.boardOffset.x > 0 ? cellSize / 2 : -cellSize / 2)) / cellSize;
            // Half a cell is added or subtracted by sign because integer division truncates toward
            // zero. With cellSize 40, offsets 70 and -70 give (70+20)/40 = 2 and (-70-20)/40 = -2,
            // while 10 gives 0.
            int y = (draggedPiece.originY - GameState.boardOffset.y + (draggedPiece.originY - GameState.boardOffset.y > 0 ? cellSize / 2 : -cellSize / 2)) / cellSize;
            // Clears the colour grid, 200 columns wide (200 × 200 = 40000 entries), then rebuilds
            // it from the placed pieces before the placement test runs. The dragged piece was
            // unplaced on DOWN, so it is not written.
            for (int i = 0; i < 40000; i++) {
                BoardLoader.colors[i] = 0;
            }

            for (int i = 0; i < GameState.pieces.size(); i++) {
                Piece piece = GameState.pieces.get(i);
                if (piece.placed) {
                    PieceShape shape = piece.pieceSet.shapes[piece.index];
                    int fullColor = 0x5;

                    for (int yMove = 0; yMove < shape.rows; yMove++) {
                        for (int xMove = 0; xMove < shape.columns; xMove++) {
                            // Positive values are filled cells; a free grid cell takes the value,
                            // and a cell already filled becomes 5 when PieceShape.halvesFill accepts the pair.
                            int cell = shape.cells[xMove + shape.columns * yMove];
                            if (cell > 0) {
                                // The grid index is column plus row times 200, matching the grid's
                                // row width; placed origins are already in cells.
                                int colorPos = piece.originX + xMove + (piece.originY + yMove) * 200;
                                int boardColor = BoardLoader.colors[colorPos];
                                if (boardColor == 0) {
                                    BoardLoader.colors[colorPos] = cell;
                                } else if (PieceShape.halvesFill(cell, boardColor)) {
                                    BoardLoader.colors[colorPos] = fullColor;
                                }
                            }
                        }
                    }
                }
            }

            // The exact rounded cell is tried first, then the eight neighbours in the listed
            // order, and the first that fits is used. For example, if (3, 4) fails and (3, 3)
            // fits, the piece lands at (3, 3).
            boolean canPlace = BoardLoader.canPlace(draggedPiece, x, y);
            if (!canPlace) {
                // Try the eight neighbouring cells when the exact one does not fit
                final Point[] nearbyPoints = {new Point(0, -1), new Point(1, -1), new Point(1, 0), new Point(1, 1), new Point(0, 1), new Point(-1, 1), new Point(-1, 0), new Point(-1, -1)};
                for (int i = 0; i < nearbyPoints.length; i++) {
                    canPlace = BoardLoader.canPlace(draggedPiece, nearbyPoints[i].x + x, nearbyPoints[i].y + y);
                    if (canPlace) {
                        x += nearbyPoints[i].x;
                        y += nearbyPoints[i].y;
                        break;
                    }
                }
            }
            // On success the origin switches from pixels to grid cells.
            if (canPlace) {
                draggedPiece.placed = true;
                draggedPiece.originX = x;
                draggedPiece.originY = y;
                SoundPlayer.play(SoundPlayer.placeSound);
                // allPlaced stays true only if every piece in the list is placed.
                boolean allPlaced = true;
                for (int i = 0; i < GameState.pieces.size(); i++) {
                    allPlaced = allPlaced && GameState.pieces.get(i).placed;
                }
                // Completion disables the board, so the next touch finishes the activity.
                if (allPlaced) {
                    invalidate();
                    GameState.boardActive = false;
                    // The completion dialog and sound appear only while the solvedKey flag
                    // is still unset, and the flag is set at that point.
                    if (!GameState.preferences.getBoolean(GameState.solvedKey, false)) {
                        SharedPreferences.Editor editor = GameState.preferences.edit();
                        editor.putBoolean(GameState.solvedKey, true);
                        editor.apply();
                        new CompletionDialog(GameState.game);
                        SoundPlayer.play(SoundPlayer.completeSound);
                    }
                }
            } else {
                // A drop that fits nowhere leaves the piece loose at its pixel position.
                SoundPlayer.play(SoundPlayer.failSound);
            }
            // The gesture counts as a tap only if the finger ended within 5 cells of where it went
            // down on each axis, and only for a piece that stayed loose. A placed piece is never
            // rotated or given buttons here.
            if (Math.abs(downX - (int) event.getX()) < 5 * cellSize && Math.abs(downY - (int) event.getY()) < 5 * cellSize) {
                if (!draggedPiece.placed) {
                    // A quick tap rotates the piece around its centre, a longer press shows the transform buttons
                    if (System.currentTimeMillis() - touchDownTime < 500) {
                        // The index cycles through 0..7, wrapping from 7 to 0. If the centre was
                        // (300, 400) and the new shape's centre is (320, 380), the origin shifts
                        // by (-20, +20).
                        Point lastCenter = draggedPiece.getCenter(GameState.cellSize);
                        draggedPiece.index++;
                        if (draggedPiece.index > 7) {
                            draggedPiece.index = 0;
                        }
                        draggedPiece.renderBitmaps(GameState.cellSize);
                        Point currentCenter = draggedPiece.getCenter(GameState.cellSize);
                        draggedPiece.originX += lastCenter.x - currentCenter.x;
                        draggedPiece.originY += lastCenter.y - currentCenter.y;
                    } else {
                        Context context = getContext();
                        PieceShape shape = draggedPiece.pieceSet.shapes[draggedPiece.index];
                        // The transform buttons are 7 cells square and placed around the piece
                        // centre through FrameLayout margins. Rotate-clockwise goes below right,
                        // rotate-counter-clockwise below left, flip-horizontal above left, and
                        // flip-vertical above right. The left and upper buttons start two sizes
                        // back, so each sits one button size from the centre.
                        int buttonSize = cellSize * 7;
                        int xPos = draggedPiece.originX + shape.columns * cellSize / 2;
                        int yPos = draggedPiece.originY + shape.rows * cellSize / 2;

                        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) Game.rotateCwButton.getLayoutParams();
                        lp.setMargins(xPos + buttonSize, yPos + buttonSize, 0, 0);
                        Game.rotateCwButton.setLayoutParams(lp);
                        lp = (FrameLayout.LayoutParams) Game.rotateCcwButton.getLayoutParams();
                        lp.setMargins(xPos - buttonSize * 2, yPos + buttonSize, 0, 0);
                        Game.rotateCcwButton.setLayoutParams(lp);
                        lp = (FrameLayout.LayoutParams) Game.flipHorButton.getLayoutParams();
                        lp.setMargins(xPos - buttonSize * 2, yPos - buttonSize * 2, 0, 0);
                        Game.flipHorButton.setLayoutParams(lp);
                        lp = (FrameLayout.LayoutParams) Game.flipVertButton.getLayoutParams();
                        lp.setMargins(xPos + buttonSize, yPos - buttonSize * 2, 0, 0);
                        Game.flipVertButton.setLayoutParams(lp);
                        // The button faces are redrawn at the current size each time. Their
                        // one-letter labels are drawn with ButtonRenderer.typeface.
                        ButtonRenderer.drawTextButton(context, buttonSize, Game.rotateCwButton, "a");
                        ButtonRenderer.drawTextButton(context, buttonSize, Game.rotateCcwButton, "b");
                        ButtonRenderer.drawTextButton(context, buttonSize, Game.flipHorButton, "d");
                        ButtonRenderer.drawTextButton(context, buttonSize, Game.flipVertButton, "c");

                        Game.flipVertButton.setVisibility(View.VISIBLE);
                        Game.flipHorButton.setVisibility(View.VISIBLE);
                        Game.rotateCwButton.setVisibility(View.VISIBLE);
                        Game.rotateCcwButton.setVisibility(View.VISIBLE);
                    }
                }
            }
            // Redraws after every release, whether the piece snapped, stayed loose or rotated.
            invalidate();
        }
        return true;
    }
}
