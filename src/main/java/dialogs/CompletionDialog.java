package dialogs;

import android.app.AlertDialog;

import style7.tangrampuzzle7.Game;
import style7.tangrampuzzle7.R;

/**
 * Tells the player that the puzzle is solved.
 */
public final class CompletionDialog
{
    public CompletionDialog( Game game )
    {
        // The OK button has no listener, so it only closes the dialog.
        new AlertDialog.Builder( game ).setMessage( R.string.solved ).setPositiveButton( android.R.string.ok, null ).show();
    }
}
