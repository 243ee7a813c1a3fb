/*
 * Action listener that starts a device search on its SendForm.
 */
package app.search;

class SenderActionListener implements ActionListener{
    private final SendForm sender;
    SenderActionListener(SendForm sender){ this.sender=sender;}
    @Override
    public void onAction(ActionEvent evt) {
        sender.startSearch();
    }  
}
