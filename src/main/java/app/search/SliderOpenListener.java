/*
 * Opens the entry selected in a PageScroller as a page inside a slider. The action builds a
 * SliderScreen, whose loadContent turns the selected title and text into HTML. That HTML comes
 * either from a template named by the listener's third argument or from a plain fallback page. It
 * is parsed into a FlowScreen, which start then pushes into view and which later supplies the
 * labels.
 */
package app.search;

import java.io.StringReader;
import java.io.StringWriter;

import org.kxml2.io.KXmlSerializer;
import org.xmlpull.v1.XmlSerializer;

import ketabche.romankhoneh;

/**
 * Open PageScroller content in SliderPanel
 */
public class SliderOpenListener extends ParamActionListener {
    public SliderOpenListener() {
    }

    @Override
    public void onAction(ActionEvent evt) {
        // The event source must be the PageScroller whose selection is opened.
        PageScroller indexWidget = (PageScroller) evt.getSource();
        SliderScreen slider = new SliderScreen(this, indexWidget);
        slider.start();
        romankhoneh.instance.getScreenManager().show(slider);
    }

    /**
     * This class implements to load and show title and selected meaning
     */
    static class SliderScreen extends SliderPanel implements TextConverter {
        String title;
        private final SliderOpenListener opener;
        FlowScreen screen;
        private PageScroller indexWidget;

        public SliderScreen(SliderOpenListener opener, PageScroller indexWidget) {
            super(null, true, true, 3);
            this.opener = opener;
            this.indexWidget = indexWidget;
            setSource(new SliderPageSource(this,opener,indexWidget));
        }

        void start() {
            // loadContent must run first, since it creates the screen that is pushed.
            loadContent();
            pushRight(screen);
        }

        void loadContent() {
            this.title = this.indexWidget.getSelectedValue();
            // Doubled backslashes collapse to one. The title is then joined in front with the
            // two-character sequence backslash n, which is also the split marker, so text "a\nb"
            // under title T gives lines T, a, b.
            String body = TextUtils.replace(this.indexWidget.getSelectedText(), "\\\\", "\\");
            body = title + "\\n" + body;
            String[] lines = TextUtils.split(body, "\\n");
            String localText = null;
            Object[] params = null;

            // A non-empty third argument names a template; its resolved URL is the base for
            // loading and the key for the page parameters.
            if (opener.getArguments().length > 2 && opener.getArguments()[2].toString().length() > 0) {
                String url = romankhoneh.instance.resolve(opener.getArguments()[2]);
                Address base = new Address(url);
                localText = TemplateLoader.load(base, lines);
                params = romankhoneh.instance.getParams(url);
            }

            // Fallback page: a title paragraph, then one paragraph per body line.
            if (localText == null) {
                try {
                    StringWriter writer = new StringWriter();
                    XmlSerializer serializer = new KXmlSerializer();
                    serializer.setOutput(writer);
                    serializer.startDocument("UTF-8", Boolean.TRUE);
                    serializer.startTag("", "html");
                    serializer.startTag("", "body");
                    serializer.startTag("", "p");
                    serializer.attribute("", "class", "title");
                    serializer.text(this.title);
                    serializer.endTag("", "p");
                    // Starts at 1 because lines[0] is the title, already written as the title
                    // paragraph.
                    for (int i = 1; i < lines.length; i++) {
                        serializer.startTag("", "p");
                        serializer.text(lines[i]);
                        serializer.endTag("", "p");
                    }
                    serializer.endTag("", "body");
                    serializer.endTag("", "html");
                    serializer.endDocument();
                    localText = writer.getBuffer().toString();
                }
                catch (Exception e) {
                    Logger.logError("DicParser", null, e);
                }
            }

            // Without parameters from a template, the fifth and sixth arguments give the
            // show-image and show-alert flags, defaulting to "false" and "true".
            if (params == null || params.length == 0) {
                String showImage = opener.getArguments().length > 4 ? romankhoneh.instance.resolve(opener.getArguments()[4]) : "false";
                String showAlert = opener.getArguments().length > 5 ? romankhoneh.instance.resolve(opener.getArguments()[5]) : "true";
                params = new Object[] { showImage, showAlert };
            }

            HtmlParser parser = new HtmlParser();
            this.screen = parser.parse(new HtmlReader(new StringReader(localText)), params);
        }

        @Override
        public String getName() {
            return null;
        }

        @Override
        public String toText(Object obj) {
            return null;
        }

        @Override
        public String toLabel(Object obj) {
            // Works only after loadContent has set screen.
            return this.screen.toLabel(obj);
        }
    }
}
