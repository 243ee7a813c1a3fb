package ketabche;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.midlet.MIDlet;

import ir.mjface.toolkit.parser.bluetooth.BluetoothSenderParser;

import app.search.ActionEvent;
import app.search.ActionListener;
import app.search.Address;
import app.search.DataPackerManager;
import app.search.FileListHandler;
import app.search.FlowScreen;
import app.search.FontRenderer;
import app.search.IndexSearcher;
import app.search.MailForm;
import app.search.MessageBox;
import app.search.PageScroller;
import app.search.ParamActionListener;
import app.search.PointerDispatcher;
import app.search.Resources;
import app.search.ScreenManager;
import app.search.SearchHandler;
import app.search.ShutdownActionListener;
import app.search.SliderOpenListener;
import app.search.SmsForm;
import app.search.Style;
import app.search.TextUtils;
import app.search.Widget;

/**
 * The booklet: a main menu of the dictionary, the word search, sending by Bluetooth and email.
 */
public class romankhoneh extends MIDlet implements ActionListener, CommandListener {

	/**
	 * Set in the constructor; other classes reach the application through it.
	 */
	public static romankhoneh instance;

	private PointerDispatcher canvas;
	private ScreenManager screens;
	private Hashtable handlers = new Hashtable();
	private Vector searchHandlers = new Vector();
	private Style inputStyle;
	private final DataPackerManager packets = new DataPackerManager();

	/** the texts that can be sent by Bluetooth beside the application */
	private static final String TEXT_FILES = "/texts/note.txt,/texts/garden.txt";

	public romankhoneh() {
		instance = this;
	}

	protected void startApp() {
		// startApp runs again on resume; the second call keeps the screens as they are.
		if (canvas != null) {
			return; // resumed
		}
		Resources r = Resources.getInstance();
		canvas = new PointerDispatcher(false);
		canvas.setTextRenderer(new FontRenderer(Font.getDefaultFont()));
		// The application property "language" set to "fa" makes every widget without an
		// orientation of its own right to left.
		canvas.setOrientation("fa".equals(getAppProperty("language")) ? 1 : 0);
		// The only command; commandAction takes any command as back.
		canvas.addCommand(new Command(r.getText("back"), Command.BACK, 1));
		canvas.setCommandListener(this);
		screens = new ScreenManager(canvas);
		searchHandlers.addElement(new SearchHandler("/texts/"));
		// Reached by a command such as "w:transfersms::ARG"; the first argument goes to the form.
		handlers.put("transfersms", new ParamActionListener() {
			public void onAction(ActionEvent evt) {
				screens.show(new SmsForm(String.valueOf(getArguments()[0]), packets));
			}
		});

		FlowScreen menu = new FlowScreen();
		String[] items = { "dictionary", "search", "bluetooth", "bluetoothall", "email" };
		for (int i = 0; i < items.length; i++) {
			// The label comes from "menu." + key, and the key itself becomes the data that
			// onAction tells the items apart by.
			Widget item = menu.addAction(r.getText("menu." + items[i]), items[i]);
			item.setData(items[i]);
			item.addActionListener(this);
		}
		// Exit has its own listener, so onAction never sees it.
		menu.addAction(r.getText("menu.exit"), "exit").addActionListener(new ShutdownActionListener(menu));
		screens.show(menu);
		Display.getDisplay(this).setCurrent(canvas);
	}

	/**
	 * Opens the job of a main menu item, told apart by its data.
	 */
	public void onAction(ActionEvent evt) {
		Object item = ((Widget) evt.getSource()).getData();
		if ("dictionary".equals(item)) {
			screens.show(openIndex("/dic", new SliderOpenListener()));
		} else if ("search".equals(item)) {
			screens.show(openIndex("/words", new FileListHandler()));
		} else if ("email".equals(item)) {
			screens.show(new MailForm(null, false));
		} else {
			BluetoothSenderParser sender = new BluetoothSenderParser();
			// Argument 3 is "true" only for "bluetoothall", which leaves the application out of
			// the list.
			sender.setArguments(new Object[] { "", TEXT_FILES, "",
					String.valueOf("bluetoothall".equals(item)) });
			sender.onAction(evt);
		}
	}

	private PageScroller openIndex(String folder, ActionListener action) {
		PageScroller scroller = new PageScroller(new IndexSearcher(new Address(folder), 8, null, "UTF-8"));
		scroller.addActionListener(action);
		return scroller;
	}

	public void commandAction(Command c, Displayable d) {
		// Every command, from any screen, goes back.
		executeCommand("back");
	}

	public ScreenManager getScreenManager() {
		return screens;
	}

	/**
	 * Runs a command: "back" or "c:back" shows the previous screen, "c:message1:TEXT" shows TEXT,
	 * "w:NAME::ARG::ARG…" hands the handler registered as NAME its url-encoded arguments and an
	 * action.
	 */
	public void executeCommand(String command) {
		if ("back".equals(command) || "c:back".equals(command)) {
			screens.back();
		} else if (command.startsWith("c:message1:")) {
			// 11 is the length of "c:message1:"; the text is shown for 3000 ms.
			new MessageBox(command.substring(11), 3000).show(screens);
		} else if (command.startsWith("w:")) {
			// "w:name::a%20b::c" gives the name "name" and the arguments "a b" and "c"; "w:name"
			// gives no arguments.
			int end = command.indexOf("::");
			String name = command.substring(2, end < 0 ? command.length() : end);
			String[] args = end < 0 ? new String[0] : TextUtils.split(command.substring(end + 2), "::");
			for (int i = 0; i < args.length; i++) {
				args[i] = TextUtils.urlDecode(args[i]);
			}
			// An unknown name is ignored; a registered handler must be a ParamActionListener.
			ParamActionListener handler = (ParamActionListener) handlers.get(name);
			if (handler != null) {
				handler.setArguments(args);
				// The arguments are also the event's data; the event has no source.
				handler.onAction(new ActionEvent(null, args));
			}
		}
	}

	public Hashtable getHandlers() {
		return handlers;
	}

	public Vector getSearchHandlers() {
		return searchHandlers;
	}

	public String getFileTitle(String fileName) {
		return Resources.getInstance().getText("title." + fileName);
	}

	public Style getInputStyle() {
		if (inputStyle == null) {
			inputStyle = new Style();
			// Made once and shared, so a change to it shows wherever it is used.
			inputStyle.background = 0xEEEEEE;
		}
		return inputStyle;
	}

	/**
	 * An argument as text; "$key" stands for the application property key.
	 */
	public String resolve(Object arg) {
		String s = String.valueOf(arg);
		// "$language" gives the application property "language", which may be null.
		return s.startsWith("$") ? getAppProperty(s.substring(1)) : s;
	}

	/**
	 * The parameters after '?' in the url, split at '&'.
	 */
	public Object[] getParams(String url) {
		int q = url.indexOf('?');
		// "x?a=1&b=2" gives "a=1" and "b=2"; without '?' the array is empty.
		return q < 0 ? new Object[0] : TextUtils.split(url.substring(q + 1), "&");
	}

	public void shutdown() {
		// MIDP ends the application only once notifyDestroyed is called.
		destroyApp(true);
		notifyDestroyed();
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}
}
