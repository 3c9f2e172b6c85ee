/*
 * Callback that BaseDialog.hide invokes once per registration, passing the dialog that was hidden.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialog2;

public interface HideListener {
    void onHide(BaseDialog destroyedDialog);
}
