package app.search;

/**
 * Sends a mail form away from the event thread.
 */
class MailSendThread extends Thread {
  private final MailForm form;

  MailSendThread(MailForm form) {
    this.form = form;
  }

  public void run() {
    form.sendMail();
  }
}
