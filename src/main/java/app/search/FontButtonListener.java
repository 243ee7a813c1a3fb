package app.search;

import javax.microedition.lcdui.Font;

/**
 * The font button of a text screen: the text takes the next font size (small, medium, large,
 * then small again) and is paged again.
 */
class FontButtonListener implements ActionListener {
  private final TextSendScreen screen;

  FontButtonListener(TextSendScreen screen) {
    this.screen = screen;
  }

  public void onAction(ActionEvent evt) {
    Widget text = screen.getContent();
    int size = ((FontRenderer) text.getFont()).getLcdFont().getSize();
    size = size == Font.SIZE_SMALL ? Font.SIZE_MEDIUM : size == Font.SIZE_MEDIUM ? Font.SIZE_LARGE : Font.SIZE_SMALL;
    text.setTextRenderer(new FontRenderer(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, size)));
    // 8 = bounds changed: the text widget cuts its pages again for the new line height
    text.onEvent(8, null);
    text.repaint();
  }
}
