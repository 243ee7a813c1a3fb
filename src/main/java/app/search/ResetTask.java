package app.search;

class ResetTask implements Runnable {
  private final TextField textField;

  ResetTask(TextField textField) {
    this.textField = textField;
  }

  @Override
  public void run() {
    // Clears any half-entered key sequence and the handler's pending state.
    textField.pendingKey = 0;
    textField.pendingCount = 0;
    textField.handler.setPending(false);
  }
}
