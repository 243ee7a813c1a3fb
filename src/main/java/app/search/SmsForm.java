package app.search;

import ketabche.romankhoneh;

/**
 * Sends a text as SMS: a number field that takes only digits and the text, posted as to and body
 * to the SMS gateway (the app property smsserveraddress) by the program's DataPackerManager.
 */
public class SmsForm extends FormPanel implements RequestListener {

	private final DataPackerManager packets;
	private final TextField numberField;
	private final TextField bodyField;
	private MessageBox wait;

	public SmsForm(String text, DataPackerManager packets) {
		this.packets = packets;
		numberField = new TextField();
		numberField.setAlignment(0);
		// Only digits reach the number field, as the filter refuses the rest.
		numberField.filter = new DigitCharFilter();
		numberField.setStyle(romankhoneh.instance.getInputStyle());
		append(numberField);

		bodyField = new TextField(text);
		bodyField.setMultiline(true);
		bodyField.setStyle(romankhoneh.instance.getInputStyle());
		append(bodyField);

		append(new Spacer(2));
		// The third value is the item's data, which onAction matches.
		addMenuItem("send", "email", "sms");
		addMenuItem("back", "back", "back");
	}

	public void onAction(ActionEvent e) {
		// Commands come as the data of the widget that fired.
		Object cmd = ((Widget) e.getSource()).getData();
		if ("back".equals(cmd)) {
			romankhoneh.instance.executeCommand("back");
		} else if ("sms".equals(cmd)) {
			send();
		}
	}

	private void send() {
		Resources r = Resources.getInstance();
		// Persian or Arabic digits become ASCII, and spaces are trimmed before the emptiness
		// check.
		String to = TextUtils.normalize(numberField.getText());
		String body = bodyField.getText();
		if (to.length() == 0 || body.length() == 0) {
			new MessageBox(r.getText("transfer.notcomplete"), 3000).show(romankhoneh.instance.getScreenManager());
			return;
		}
		wait = new MessageBox(r.getText("pleasewait"));
		wait.show(romankhoneh.instance.getScreenManager());
		// to and body are url encoded, e.g. a space becomes +; the request reports back to this
		// form.
		packets.send(new HttpRequest(r.getProperty("smsserveraddress"),
				"to=" + TextUtils.urlEncode(to) + "&body=" + TextUtils.urlEncode(body), true, 0, this));
	}

	public void onResponse(HttpRequest request, byte[] response) {
		// wait was shown by send before the request went out, so it is set when a response
		// arrives.
		wait.showMessage(Resources.getInstance().getText("transfer.smssent"), 3000);
	}

	public void onSecurityError(HttpRequest request) {
		wait.showMessage(Resources.getInstance().getText("transfer.fail"), 3000);
	}

	/**
	 * Any other error shows the same failure message.
	 */
	public void onError(HttpRequest request, Throwable error) {
		onSecurityError(request);
	}
}
