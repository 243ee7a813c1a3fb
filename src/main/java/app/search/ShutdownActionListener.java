/*
 * Action listener that shuts down the running romankhoneh instance when triggered, without
 * inspecting the event.
 */
package app.search;

import ketabche.romankhoneh;

public class ShutdownActionListener implements ActionListener{
    private final FlowScreen target;
    
    public ShutdownActionListener(FlowScreen target){
        this.target = target;
    }
    
    @Override
    public void onAction(ActionEvent evt) {
       romankhoneh.instance.shutdown();
    }
}
