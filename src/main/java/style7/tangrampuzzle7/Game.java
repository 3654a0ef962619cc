/*
 * Runs the puzzle screen: a full-screen FrameLayout holding the board view and four image buttons
 * that rotate or mirror the dragged piece. A click changes the piece's orientation index (0 to 7)
 * and, for mirrored shapes, swaps its piece sets. It then re-renders the piece, shifts its origin
 * so its centre stays put, and redraws the board. The buttons are static so hideControls can reach
 * them once onCreate has made them. Music follows the pause/resume lifecycle, and a help dialog
 * appears on the first launch only.
 */
package style7.tangrampuzzle7;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import sound.SoundPlayer;

import puzzle.PieceSet;

import app.tiles.GameState;
import app.tiles.Piece;
import app.tiles.PuzzleBoardView;

public class Game extends Activity implements View.OnClickListener {
	/**
	 * Static so other classes can reach them; they stay null until onCreate runs, and each new
	 * Game replaces them.
	 */
	public static ImageButton rotateCwButton;
	public static ImageButton rotateCcwButton;
	public static ImageButton flipHorButton;
	public static ImageButton flipVertButton;

	public PuzzleBoardView boardView;

	/**
	 * Checks only the vertical flip button, relying on all four buttons being shown and hidden
	 * together.
	 */
	public static void hideControls() {
		if (flipVertButton.getVisibility() == View.VISIBLE) {
			flipVertButton.setVisibility(View.GONE);
			flipHorButton.setVisibility(View.GONE);
			rotateCwButton.setVisibility(View.GONE);
			rotateCcwButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(final View src) {
		SoundPlayer.play(SoundPlayer.clickSound);
		// The centre is read before the orientation changes so the piece can be moved back to it
		// afterwards. This needs a dragged piece whenever a button is pressed.
		Point center = PuzzleBoardView.draggedPiece.getCenter(GameState.cellSize);
		switch (src.getId()) {
		case R.id.ib_rotate_cw:
			// The index runs 0 to 7 and wraps: clockwise past 7 returns to 0, and
			// counter-clockwise below 0 returns to 7.
			if (++PuzzleBoardView.draggedPiece.index > 7)
				PuzzleBoardView.draggedPiece.index = 0;
			break;
		case R.id.ib_rotate_ccw:
			if (--PuzzleBoardView.draggedPiece.index < 0)
				PuzzleBoardView.draggedPiece.index = 7;
			break;
		case R.id.ib_flip_hor:
			Piece targetPiece = PuzzleBoardView.draggedPiece;
			// Only piece set types 0, 2 and 3 are mirrored; for other types the flip buttons
			// change nothing except the re-render.
			switch (targetPiece.pieceSet.type) {
			case 0:
				// For type 0 the horizontal flip pairs 0 with 2, 3 with 7, and 4 with 6, and keeps
				// 1 and 5.
				switch (targetPiece.index) {
				case 6:
					targetPiece.index = 4;
					break;
				case 5:
					targetPiece.index = 5;
					break;
				case 4:
					targetPiece.index = 6;
					break;
				case 7:
					targetPiece.index = 3;
					break;
				case 3:
					targetPiece.index = 7;
					break;
				case 1:
					targetPiece.index = 1;
					break;
				case 2:
					targetPiece.index = 0;
					break;
				case 0:
					targetPiece.index = 2;
					break;
				}
				break;
			case 2:
			case 3:
				// For types 2 and 3 it pairs 1 with 3 and 5 with 7, keeps the even indexes, and
				// then swaps the piece sets.
				switch (targetPiece.index) {
				case 4:
					targetPiece.index = 4;
					break;
				case 7:
					targetPiece.index = 5;
					break;
				case 6:
					targetPiece.index = 6;
					break;
				case 5:
					targetPiece.index = 7;
					break;
				case 0:
					targetPiece.index = 0;
					break;
				case 3:
					targetPiece.index = 1;
					break;
				case 2:
					targetPiece.index = 2;
					break;
				case 1:
					targetPiece.index = 3;
					break;
				}
				// These shapes are not symmetric, so flipping swaps in the mirrored shape.
				PieceSet previous = targetPiece.pieceSet;
				targetPiece.pieceSet = targetPiece.secondaryPieceSet;
				targetPiece.secondaryPieceSet = previous;
				break;
			}
			break;
		case R.id.ib_flip_vert:
			targetPiece = PuzzleBoardView.draggedPiece;
			switch (targetPiece.pieceSet.type) {
			case 0:
				// The vertical flip for type 0 pairs 0 with 6, 1 with 5, and 2 with 4, and keeps 3
				// and 7; applying it twice restores the index.
				switch (targetPiece.index) {
				case 2:
					targetPiece.index = 4;
					break;
				case 3:
					targetPiece.index = 3;
					break;
				case 7:
					targetPiece.index = 7;
					break;
				case 6:
					targetPiece.index = 0;
					break;
				case 4:
					targetPiece.index = 2;
					break;
				case 5:
					targetPiece.index = 1;
					break;
				case 1:
					targetPiece.index = 5;
					break;
				case 0:
					targetPiece.index = 6;
					break;
				}
				break;
			case 2:
			case 3:
				// Types 2 and 3 use the same index table as the horizontal flip, again followed by
				// the piece set swap.
				switch (targetPiece.index) {
				case 6:
					targetPiece.index = 6;
					break;
				case 5:
					targetPiece.index = 7;
					break;
				case 4:
					targetPiece.index = 4;
					break;
				case 7:
					targetPiece.index = 5;
					break;
				case 3:
					targetPiece.index = 1;
					break;
				case 2:
					targetPiece.index = 2;
					break;
				case 1:
					targetPiece.index = 3;
					break;
				case 0:
					targetPiece.index = 0;
					break;
				}
				PieceSet previous = targetPiece.pieceSet;
				targetPiece.pieceSet = targetPiece.secondaryPieceSet;
				targetPiece.secondaryPieceSet = previous;
				break;
			}
			break;
		}
		// Re-rendered before the new centre is read.
		PuzzleBoardView.draggedPiece.renderBitmaps(GameState.cellSize);
		Piece targetPiece = PuzzleBoardView.draggedPiece;
		// Keep the piece centred where it was before the transformation.
		Point newCenter = targetPiece.getCenter(GameState.cellSize);
		// Example: a centre of (100, 80) before and (90, 95) after shifts the origin by +10 and
		// -15.
		targetPiece.originX += center.x - newCenter.x;
		targetPiece.originY += center.y - newCenter.y;
		boardView.invalidate();
	}

	@Override
	public final void onCreate(final Bundle savedGameState) {
		super.onCreate(savedGameState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		FrameLayout layout = new FrameLayout(this);
		layout.setId(R.id.fl_root);
		layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.background));

		// The board fills the frame; all four button params wrap their content with top-left
		// gravity.
		FrameLayout.LayoutParams fillParentLayoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);

		FrameLayout.LayoutParams leftButtonsLayoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP);
		FrameLayout.LayoutParams centerButtonsLayoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP);
		FrameLayout.LayoutParams rightButtonsLayoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP);
		FrameLayout.LayoutParams commonRightLayoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP);

		// Each button has no padding or background, its own id for the onClick switch, and sound
		// effects off, since onClick plays its own click sound.
		rotateCwButton = new ImageButton(this);
		rotateCwButton.setId(R.id.ib_rotate_cw);
		rotateCwButton.setPadding(0, 0, 0, 0);
		rotateCwButton.setBackgroundDrawable(null);
		rotateCwButton.setOnClickListener(this);
		rotateCwButton.setSoundEffectsEnabled(false);

		rotateCcwButton = new ImageButton(this);
		rotateCcwButton.setId(R.id.ib_rotate_ccw);
		rotateCcwButton.setPadding(0, 0, 0, 0);
		rotateCcwButton.setBackgroundDrawable(null);
		rotateCcwButton.setOnClickListener(this);
		rotateCcwButton.setSoundEffectsEnabled(false);

		flipHorButton = new ImageButton(this);
		flipHorButton.setId(R.id.ib_flip_hor);
		flipHorButton.setPadding(0, 0, 0, 0);
		flipHorButton.setBackgroundDrawable(null);
		flipHorButton.setOnClickListener(this);
		flipHorButton.setSoundEffectsEnabled(false);

		flipVertButton = new ImageButton(this);
		flipVertButton.setId(R.id.ib_flip_vert);
		flipVertButton.setPadding(0, 0, 0, 0);
		flipVertButton.setBackgroundDrawable(null);
		flipVertButton.setOnClickListener(this);
		flipVertButton.setSoundEffectsEnabled(false);

		// The board is added first, so the buttons are drawn above it in the frame.
		boardView = new PuzzleBoardView(this);
		layout.addView(boardView, fillParentLayoutParams);
		layout.addView(rotateCwButton, leftButtonsLayoutParams);
		layout.addView(rotateCcwButton, centerButtonsLayoutParams);
		layout.addView(flipHorButton, rightButtonsLayoutParams);
		layout.addView(flipVertButton, commonRightLayoutParams);

		// Buttons start hidden before the layout is shown.
		hideControls();
		setContentView(layout);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The flag is saved before the dialog opens, so the help message shows only on the first
		// launch, however the dialog is closed.
		if (!prefs.getBoolean("hint", false)) {
			prefs.edit().putBoolean("hint", true).apply();
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(android.R.string.dialog_alert_title);
			builder.setMessage(R.string.help_1);
			builder.setPositiveButton(android.R.string.ok, null);
			builder.show();
		}
	}

	@Override
	public final void onPause() {
		super.onPause();
		// Skips the call when no music player exists; only a playing track is paused.
		if (SoundPlayer.music != null && SoundPlayer.music.isPlaying()) {
			SoundPlayer.music.pause();
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Restarts music only when the music option is on.
		if (SoundPlayer.music != null && GameOptions.musicOn) {
			SoundPlayer.music.start();
		}
	}

	@Override
	public final void onWindowFocusChanged(final boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Immersive flags are set again each time the window regains focus, hiding the navigation
		// bar after focus returns.
		if (hasFocus) {
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
					);
		}
	}
}
