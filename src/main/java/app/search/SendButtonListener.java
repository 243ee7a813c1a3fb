package app.search;

/**
 * The send button of a text screen: opens its transfer menu.
 */
class SendButtonListener implements ActionListener {
  private final TextSendScreen screen;

  SendButtonListener(TextSendScreen screen) {
    this.screen = screen;
  }

  /**
   * Any action of the button opens the transfer menu; the event itself is not read.
   */
  public void onAction(ActionEvent evt) {
    screen.openTransferMenu();
  }
}
