package app.search;

import ketabche.romankhoneh;

/**
 * Any action shuts down the whole application, whatever the event source.
 */
class ShutdownActionListener implements ActionListener{
    private final MenuScreen target;
    
    ShutdownActionListener(MenuScreen target){
        this.target = target;
    }
    
    @Override
    public void onAction(ActionEvent evt) {
       romankhoneh.app.shutdown();
    }
}
