/*
 * Shows a help screen built from one fixed sample puzzle. It loads that puzzle into the shared
 * game state and draws its board into one image view. It then draws all the puzzle's pieces side
 * by side into a second bitmap for another image view.
 */
package style7.tangrampuzzle7;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import sound.SoundPlayer;

import tiles.BaseActivity;
import app.tiles.BlockRenderer;
import app.tiles.BoardLoader;
import app.tiles.GameState;
import app.tiles.Piece;

public class GameHelp extends BaseActivity {
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.help);

		SoundPlayer.init(this);
		Resources resources = getResources();

		Point displaySize = SoundPlayer.getDisplaySize(this);
		// One scale unit per 200 pixels of the shorter side; a 720-pixel short side gives 3.
		int scale = Math.min(displaySize.x, displaySize.y) / 200;
		GameState.loadPuzzle(this, "puzzles/cat_3/people [001].tm7");
		// Reads the colours and size that loadPuzzle filled in, so it must come after that call.
		Bitmap board = BlockRenderer.renderBoard(BoardLoader.colors, BoardLoader.levelSize, scale, false);

		ImageView shape = findViewById(R.id.shape);
		shape.setBackgroundDrawable(new BitmapDrawable(resources, board));

		int pieceWidthSum = 0;
		int maxPieceHeight = 0;
		for (int i = 0; i < GameState.pieces.size(); i++) {
			Piece piece = GameState.pieces.get(i);
			// Each piece is rendered at the help scale. Widths are summed with a 3*scale gap after
			// every piece, including the last.
			piece.renderBitmaps(scale);
			pieceWidthSum += piece.bitmap.getWidth() + scale * 3;
			maxPieceHeight = Math.max(maxPieceHeight, piece.bitmap.getHeight());
		}

		board = Bitmap.createBitmap(pieceWidthSum, maxPieceHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(board);

		int x = 0;
		for (int i = 0; i < GameState.pieces.size(); i++) {
			Piece piece = GameState.pieces.get(i);
			// Pieces are centred vertically; a 40-pixel piece in a 60-pixel strip is drawn at y
			// 10.
			canvas.drawBitmap(piece.bitmap, x, (maxPieceHeight - piece.bitmap.getHeight()) / 2, null);
			x += piece.bitmap.getWidth() + scale * 3;
		}

		ImageView pieces = findViewById(R.id.pieces);
		pieces.setBackgroundDrawable(new BitmapDrawable(resources, board));
	}
}
