/*
 * Opens the puzzle list for a category: a click plays the click sound, stores the clicked view's
 * tag as GameState.categoryId, and starts GameNew from the held catalogue activity.
 */
package app.tiles;

import android.content.Intent;
import android.view.View;

import sound.SoundPlayer;
import style7.tangrampuzzle7.GameCatalogue;
import style7.tangrampuzzle7.GameNew;

public final class CatalogueClickListener
        implements View.OnClickListener {

    public final GameCatalogue catalogue;

    public CatalogueClickListener(GameCatalogue catalogue) {
        this.catalogue = catalogue;
    }

    @Override
    public void onClick(View view) {
        SoundPlayer.play(SoundPlayer.clickSound);
        // The tag must be an Integer; a missing tag fails when it is unboxed.
        GameState.categoryId = (int) view.getTag();
        catalogue.startActivity(new Intent(catalogue, GameNew.class));
    }
}
