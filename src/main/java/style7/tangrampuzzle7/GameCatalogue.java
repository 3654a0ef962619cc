/*
 * Builds the catalogue screen with one image button per category folder under the puzzles assets.
 * Each button shows a thumbnail of the category's first listed puzzle file and is tagged with its
 * position in the list. Buttons are packed into horizontal rows that wrap when the next button
 * would pass the display width. An IOException while listing assets stops the build, keeping the
 * buttons already added.
 */
package style7.tangrampuzzle7;

import android.content.res.AssetManager;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import sound.SoundPlayer;

import java.io.IOException;

import tiles.BaseActivity;
import app.tiles.ButtonRenderer;
import app.tiles.CatalogueClickListener;

public class GameCatalogue extends BaseActivity {
	public int scale;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_catalogue);
		SoundPlayer.init(this);
		Point displaySize = SoundPlayer.getDisplaySize(this);
		// Scale is one per 320 pixels of the shorter side, at least 1. For example, 720x1280 gives
		// 2, and 300x480 gives 0, which is raised to 1.
		scale = Math.min(displaySize.x, displaySize.y) / 320;
		scale = Math.max(1, scale);
		AssetManager manager = getAssets();
		String[] categories;
		try {
			categories = manager.list("puzzles");
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		int currentRowWidth = 0;
		ViewGroup rootView = findViewById(R.id.ll_root);
		LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT, 0.0f);
		LinearLayout linearLayout = null;
		for (int i = 0; i < categories.length; i++) {
			String category = categories[i];
			String categoryPath = "puzzles/" + category;
			String[] categoryPuzzles;
			try {
				categoryPuzzles = manager.list(categoryPath);
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
			ImageButton button = new ImageButton(this);
			button.setPadding(0, 0, 0, 0);
			button.setBackgroundDrawable(null);
			// The tag holds the category's position in the asset listing.
			button.setTag(i);
			button.setSoundEffectsEnabled(false);
			button.setPadding(scale, scale, scale, scale);
			button.setOnClickListener(new CatalogueClickListener(this));
			// Uses the first listed file, so each category folder needs at least one entry.
			String thumbnailPath = categoryPath + "/" + categoryPuzzles[0];
			int buttonWidth = ButtonRenderer.renderButton(this, button, scale, thumbnailPath, false);
			// Start a new row when the button would not fit on the current one.
			if (currentRowWidth == 0 || currentRowWidth + buttonWidth > displaySize.x) {
				linearLayout = new LinearLayout(this);
				linearLayout.setOrientation(LinearLayout.HORIZONTAL);
				linearLayout.setGravity(Gravity.CENTER);
				rootView.addView(linearLayout, buttonLayoutParams);
				currentRowWidth = buttonWidth;
			} else {
				currentRowWidth += buttonWidth;
			}
			// Each button also takes 2*scale of padding. With width 720, scale 2 and 200-pixel
			// buttons, the row width grows 204, 408, 612, and the fourth button starts a new row
			// since 612 + 200 = 812 > 720.
			currentRowWidth += scale * 2;
			linearLayout.addView(button, buttonLayoutParams);
		}
	}
}
