/*
 * Starts a puzzle when its button is clicked. The view's tag names the puzzle, which is loaded
 * from puzzles/cat_<categoryId>/<name> before Game starts; category 3 and tag p12 give
 * puzzles/cat_3/p12. The clicked button is kept on the GameNew activity. The first game shows no
 * ad and only clears the first_game flag. Later games show the held interstitial over GameNew, or
 * start loading one when none is held.
 */
package app.tiles;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;

import com.yandex.mobile.ads.interstitial.InterstitialAd;

import task.ActivityHolder;
import sound.SoundPlayer;
import style7.tangrampuzzle7.Game;
import style7.tangrampuzzle7.GameNew;

public final class PuzzleClickListener
        implements View.OnClickListener {

    public final ActivityHolder holder;

    public PuzzleClickListener(ActivityHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        SoundPlayer.play(SoundPlayer.clickSound);
        GameState.puzzleName = (String) view.getTag();
        GameState.loadPuzzle(holder.activity, "puzzles/cat_" + GameState.categoryId + "/" + GameState.puzzleName);
        GameNew gameNew = holder.activity;
        gameNew.selectedButton = (ImageButton) view;
        gameNew.startActivity(new Intent(gameNew, Game.class));
        if (GameState.preferences.getBoolean("first_game", true)) {
            GameState.preferences.edit().putBoolean("first_game", false).apply();
        } else {
            InterstitialAd interstitialAd = InterstitialAdHelper.interstitialAd;
            if (interstitialAd != null) {
                interstitialAd.show(gameNew);
            } else {
                InterstitialAdHelper.loadInterstitial(gameNew.getApplicationContext());
            }
        }
    }
}
