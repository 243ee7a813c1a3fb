package app.search;

/**
 * A panel bound to a canvas whose preferred width is the width of the canvas.
 */

public abstract class CanvasPanel extends Panel {

  private PointerDispatcher canvas;

  public CanvasPanel(PointerDispatcher canvas) {
    if (canvas == null) {
      throw new IllegalArgumentException("null");
    }
    this.canvas = canvas;
    setFocusable(false);
  }

  /**
   * Applies the theme and removes the border of the panel.
   *
   * @param parentTheme
   *          The parent theme
   */
  @Override
  public void applyTheme(Theme parentTheme) {
    super.applyTheme(parentTheme);
    // The border is cleared after the parent theme is applied, so the theme cannot add one back.
    setBorder(Borders.EMPTY);
  }

  public PointerDispatcher getCanvas() {
    return canvas;
  }

  @Override
  public Size getPreferredSize() {
    // The height is whatever getHeightForWidth returns for the canvas width.
    return new Size(canvas.getWidth(), getHeightForWidth(
        canvas.getWidth()));
  }
}
