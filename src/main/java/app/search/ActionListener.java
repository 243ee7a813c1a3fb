/*
 * Listener callback that receives the ActionEvent of a fired action.
 */
package app.search;

public interface ActionListener extends Listener {
    void onAction(ActionEvent evt);
}
