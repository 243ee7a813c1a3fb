/*
 * Screen for writing a text or HTML email and sending it through an HTTP mail service. The
 * constructor prefills the sender, recipient, subject and body from stored properties and the
 * given content. The email menu item starts a MailSendThread with this form. sendMail checks the
 * fields, posts them URL-encoded and reports the result in a message box. When the
 * defaultmailsender property is true, the sender credentials are hidden and left empty.
 */
package app.search;

import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import ketabche.romankhoneh;

public class MailForm extends FormPanel implements ActionListener {

	private TextField userField;
	private TextField passwordField;
	private TextField toField;
	private TextField subjectField;
	private TextField bodyField;
	private String htmlBody;
	private boolean defaultSender;

	public MailForm(TextConverter content, boolean html) {
		super();
		Resources r = Resources.getInstance();
		
		addMenuItem("send", "email", "email");
		addMenuItem("back", "back", "back");
		append(new Spacer(2));
		
		
		// With the default sender on, the user and password fields are still created but stay
		// empty and unshown, so sendMail can read them safely.
		defaultSender=("true".equals(r.getProperty("defaultmailsender")));
		String user = r.getProperty("transfer_email_username");
		if (defaultSender){
			user="";
		} else if (user == null) {
			user = "from@sampl.com";
		}
		
		userField = new TextField(user);
		userField.setAlignment(0);
		userField
				.setStyle(romankhoneh.instance.getInputStyle());
		userField.setFocusable(true);
		
		passwordField = new TextField(defaultSender?"":"password");
		passwordField.setAlignment(0);
		passwordField
				.setStyle(romankhoneh.instance.getInputStyle());
		passwordField.setFocusable(true);	
		if(!defaultSender){
			append(userField);
			append(passwordField);
		}
		String to = null;
		
		// The recipient comes from the content's name, then from the last saved recipient, then
		// from a placeholder address.
		if (content != null && content.getName() != null) {
			to = content.getName();
		}
		if (to == null) {
			to = r.getProperty("transfer_email_to");
		}
		this.toField = new TextField();
		toField.setAlignment(0);
		toField.setText(to == null ? "to@sample.com" : to);
		toField
				.setStyle(romankhoneh.instance.getInputStyle());
		append(toField);
		toField.setFocusable(true);
		
		this.subjectField = new TextField();
		subjectField.setText(r.getText("transfer.subject"));
		subjectField
				.setStyle(romankhoneh.instance.getInputStyle());
		append(subjectField);
		subjectField.setFocusable(true);
		
		String body = null;
			// HTML mode takes the content's full text, while plain mode takes its label, or an
			// empty body when there is none.
			if (html) {
				if(content != null && content.toText(null) !=null){
					body = content.toText(null);
				}
			} 
			if(!html && body==null) {
				if(content != null && content.toLabel(null) !=null){
					body = content.toLabel(null);
				} else {
					body = "";
				}
				
			}
	
		
		// An HTML body is kept aside and cannot be edited; only plain text gets a multiline field.
		if (html){
			this.htmlBody=body;
			append(new Spacer(2));
			append(new PagedTextWidget(Resources.getInstance().getText("transfer.nochange")));
		} else {
			this.bodyField = new TextField();
			this.bodyField.setText(body);
			this.bodyField.setMultiline(true);
			this.bodyField
					.setStyle(romankhoneh.instance.getInputStyle());
			append(this.bodyField);
		}
		
		append(new Spacer(2));
		addMenuItem("send", "email", "email");
		addMenuItem("back", "back", "back");

	}
	@Override
	public void onAction(ActionEvent e) {
		Widget w = (Widget) e.getSource();
		// Each menu item carries its command in the widget data.
		Object cmd = w.getData();
		if ("back".equals(cmd)) {
			romankhoneh.instance.executeCommand("back");
		} else if ("email".equals(cmd)) {
			new MailSendThread(this).start();
		}
	}

	public void sendMail() {
		Resources r = Resources.getInstance();
		String user = TextUtils.normalize(this.userField.getText());

		String pass = TextUtils.normalize(this.passwordField.getText());
		String to = TextUtils.normalize(this.toField.getText());
		String subject = TextUtils.normalize(this.subjectField.getText());
		// A null bodyField means HTML mode, so the stored HTML is sent instead.
		String body = TextUtils.normalize(this.bodyField==null? this.htmlBody:this.bodyField
				.getText());

		// && binds tighter than ||: user and password are required only without the default
		// sender, while the recipient and body are always required. An empty subject passes.
		if (!defaultSender && (user.length() == 0 || pass.length() == 0) || to.length() == 0
				|| body.length() == 0) {
			MessageBox alert = new MessageBox(r.getText("transfer.notcomplete"), 3000);
			alert.show(romankhoneh.instance.getScreenManager());
			return;
		}

		MessageBox wait = new MessageBox(r.getText("pleasewait"));
		wait.show(romankhoneh.instance.getScreenManager());

		// Builds an application/x-www-form-urlencoded body with version=1 first and each field
		// value URL-encoded.
		StringBuffer buf = new StringBuffer();
		buf.append("version=1").append("&");
		buf.append("username=").append(TextUtils.urlEncode(user)).append("&");
		buf.append("password=").append(TextUtils.urlEncode(pass)).append("&");
		buf.append("to=").append(TextUtils.urlEncode(to)).append("&");
		buf.append("subject=").append(TextUtils.urlEncode(subject)).append("&");
		buf.append("body=").append(TextUtils.urlEncode(body));
		byte[] postData = buf.toString().getBytes();
		try {
			// The mailserveraddress property overrides the built-in service URL. The connection is
			// opened for writing with timeouts enabled.
			HttpConnection conn = (HttpConnection) Connector.open(
					r.getProperty("mailserveraddress") == null ? "https://mailer.example/service/mail.php"
							: r.getProperty("mailserveraddress"), Connector.WRITE,
					true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			conn.setRequestProperty("User-Agent", "HttpMidlet/0.2");
			conn.setRequestProperty("Content-length", Integer
					.toString(postData.length));
			OutputStream os = conn.openOutputStream();
			os.write(postData);
			os.flush();
			// Any status other than 200 becomes an IOException, which shows the failure text in
			// the wait box.
			if (conn.getResponseCode() != HttpConnection.HTTP_OK) {
				conn.close();
				throw new IOException();
			}
			conn.close();
			wait.showMessage(r.getText("transfer.sent"), 3000);
			// The username and recipient are saved only after a successful send, and later forms
			// are prefilled from them.
			r.setProperty("transfer_email_username",
					user);
			r.setProperty("transfer_email_to",
					to);

		} catch (IOException e) {
			e.printStackTrace();
			wait.showMessage(r.getText("transfer.fail"),
					3000);
		}
		
	}

}
