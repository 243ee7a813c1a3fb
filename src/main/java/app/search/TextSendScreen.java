/*
 * Toolbar screen around a PagedTextWidget with a send button and, unless the font_button property
 * is "false", a font button. After the first layout it can jump to the page holding a given
 * character index and highlight a word there. The transfer menu offers the current page, the whole
 * text when it is short, or back. A chosen text is shown as an HTML page, with an SMS link when a
 * transfersms handler is registered.
 */
package app.search;

import java.io.StringReader;

import javax.microedition.lcdui.Canvas;

import ketabche.romankhoneh;

/**
 * Text screen with send and font buttons on its toolbar
 */
public class TextSendScreen extends ToolbarScreen {
    private TextButton sendButton;
    private TextButton fontButton;
    private String highlightWord;
    /**
     * Character index to reveal on first layout; negative values disable it, and it becomes -1
     * once handled.
     */
    private int index;
    
    public TextSendScreen(String text, boolean phonetic, int index, String word){
        super(new PagedTextWidget(text,phonetic),true,true,false);
        this.index = index;
        this.highlightWord = word;
        sendButton = new TextButton("3");
        sendButton.addActionListener(new SendButtonListener(this));
        addToolButton(sendButton);
        sendButton.styleKey = "TOOLKIT-SEND";
        sendButton.pressedStyleKey = "TOOLKIT-SEND:CLICK";
        sendButton.applyStyle();
        
        if (!"false".equals(Resources.getInstance().getProperty("font_button"))) {
            fontButton = new TextButton("9");
            fontButton.styleKey = "TOOLKIT-FONT";
            fontButton.pressedStyleKey = "TOOLKIT-FONT:CLICK";
            fontButton.applyStyle();
            fontButton.addActionListener(new FontButtonListener(this));
            addToolButton(fontButton);
        }
    }
    
    @Override
    public void onKeyEvent(int eventType, int keyCode, int gameAction, boolean isReserved) {
        // The superclass handles the key before the shortcuts are checked.
        super.onKeyEvent(eventType, keyCode, gameAction, isReserved);
        // Shortcuts act only on event type 1 (key press). Keys 3 and 9 are the labels of the two
        // buttons.
        if (eventType == 1) {
            // key 3 opens the transfer menu, key 9 presses the font button
            if (keyCode == Canvas.KEY_NUM3) {
                openTransferMenu();
            }
            else if (keyCode == Canvas.KEY_NUM9 && fontButton != null) {
                // fontButton is null when the property hides it, so key 9 then does nothing.
                fontButton.click();
            }
        }
    }

    @Override
    public boolean isSingleLine() {
        PagedTextWidget textView = (PagedTextWidget) getContent();
        return textView.getPageCount() == 1;
    }

    @Override
    public void onEvent(int eventType, Object source) {
        super.onEvent(eventType, source);
        // Runs only on event 8 once the screen has a non-zero size; resetting index to -1 makes it
        // happen a single time.
        if (eventType == 8 && getWidth() > 0 && getHeight() > 0 && index > -1) {
            PagedTextWidget textView = (PagedTextWidget) getContent();
            textView.findPage(index);
            if (highlightWord != null) {
                // Highlights highlightWord.length() characters starting at index.
                textView.highlightRange(index, highlightWord.length());
            }
            index = -1;
        }
    }

    public void openTransferMenu() {
        Resources resources = Resources.getInstance();
        FlowScreen flow = new FlowScreen();
        TransferActionListener listener = new TransferActionListener();

        TextLabel label = new TextLabel(resources.getText("transfer") + ":");
        flow.getContent().add(label);

        ListItem item = flow.addAction(resources.getText("transfer.text.page"), "text");
        // Each item's data names the choice that TransferActionListener and getTextFor read.
        item.setData("page");
        item.addActionListener(listener);

        PagedTextWidget textView = (PagedTextWidget) getContent();
        // The whole-text option is offered only for texts under 200 characters.
        if(textView.getText().length() < 200) {
            item = flow.addAction(resources.getText("transfer.text.total"), "text");
            item.setData("total");
            item.addActionListener(listener);
        }

        item = flow.addAction(resources.getText("back"), "back");
        item.setData("back");
        item.addActionListener(listener);

        romankhoneh.instance.getScreenManager().show(flow);
    }

    public String getTextFor(Object opt) {
        PagedTextWidget textView = (PagedTextWidget) getContent();
        // Any option other than "total", including "page", yields the current page only.
        return "total".equals(opt) ? textView.getText() : textView.getCurrentPageText();
    }
    
    private class TransferActionListener implements ActionListener {
        @Override
        public void onAction(ActionEvent evt) {
            Resources resources = Resources.getInstance();
            Widget widget = (Widget) evt.getSource();
            Object opt = widget.getData();

            // "back" runs the back command instead of building a page.
            if ("back".equals(opt)) {
                romankhoneh.instance.executeCommand("back");
            }
            else {
                String data = getTextFor(opt);

                StringBuffer html = new StringBuffer();
                html.append("<html><body>");
                if (romankhoneh.instance.getHandlers().containsKey("transfersms")) {
                    // The text goes URL-encoded into a w:transfersms:: link, and the back link
                    // uses the c:back command.
                    html.append("<a class='sms' href='w:transfersms::").append(TextUtils.urlEncode(data)).append("'>")
                            .append(resources.getText("transfer.sms")).append("</a>");
                }
                html.append("<a class='back' href='c:back'>").append(Resources.getInstance().getText("back")).append("</a>");
                html.append("</body></html>");
                HtmlParser parser = new HtmlParser();
                romankhoneh.instance.getScreenManager().show(
                        parser.parse(new HtmlReader(new StringReader(html.toString())),
                                new Object[0]));
            }
        }
    }
}
