/*
 * Action listener that refreshes the content of the FlowScreen it was built with, on each action.
 */
package app.search;

class FlowActionListener implements ActionListener {
    private final FlowScreen flow;

    FlowActionListener(FlowScreen flow) {
        this.flow = flow;
    }

    @Override
    public void onAction(ActionEvent evt) {
        FlowScreen.refresh(this.flow.getContent());
    }
}
