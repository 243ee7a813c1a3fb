/*
 * Listener that collects the data of every checked TextButton of button type 1 on a screen and
 * opens a send screen for them. If args has a fourth element equal to "true", the list goes to a
 * BluetoothSender; otherwise it goes to a SendForm. Either way the given SendListener is attached,
 * and nothing opens when no button is checked.
 */
package app.search;

import ir.mjface.toolkit.parser.bluetooth.BluetoothSenderParser;

import java.util.Enumeration;
import java.util.Vector;

import ketabche.romankhoneh;

public class SenderAction implements ActionListener {

	private final BluetoothSenderParser parser;

	private final FlowScreen contentsSource;

	private final Object[] args;

	private final SendListener callback;

	public SenderAction(BluetoothSenderParser parser,
			FlowScreen contentsSource, Object[] args,
			SendListener callback) {

		this.parser = parser;
		this.contentsSource = contentsSource;
		this.args = args;
		this.callback = callback;
	}

	@Override
	public void onAction(ActionEvent event) {
		Vector list = new Vector();
		for (Enumeration contents = contentsSource.getContent().getWidgets(); contents
				.hasMoreElements();) {
			Widget widget = (Widget) contents.nextElement();
			if (widget instanceof TextButton){
				TextButton button=(TextButton)widget;
				if (button.getButtonType()==1 && button.isChecked()){
					list.addElement(button.getData());
				}
			}
		}
		if (list.size() > 0) {
			// Only a String "true" in args[3] selects the Bluetooth screen.
			if (args.length>3 && "true".equals(args[3])){
				BluetoothSender s = new BluetoothSender(list);
				s.setListener(callback);
				romankhoneh.instance.getScreenManager().show(s);	
			} else {
				SendForm s = new SendForm(list);
				s.setListener(callback);
				romankhoneh.instance.getScreenManager().show(s);
			}
		}
	}

}
