package app.search;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * A ProgressBarWidget is a Widget which displays a progress value in percent together with an
 * optional label and icon.
 */

public class ProgressBarWidget extends Widget {

  /**
   * The progress in percent
   */
  private int percent;

  /**
   * A string which serves as the progress bar label, such as "Loading..." This label may be null
   */
  private String label;

  /**
   * The theme key with associated style used to paint the progress bar in normal state.
   */
  public String normalStyleKey = "PROCESS";

  /**
   * The theme key with associated style used to paint the progress bar in the selected state
   */
  public String selectStyleKey = "PROCESS-SELECT";

  /**
   * The theme key with associated style used to paint the progress bar in the active state
   */
  public String activeStyleKey = "PROCESS-ACTIVE";

  /**
   * Cached border used to paint the progress bar in a normal state
   */
  private Border normalBorder = Borders.EMPTY;

  /**
   * Cached icon used to paint the progress bar in a normal state
   */
  private Icon normalIcon = null;

  /**
   * Cached border used to paint the progress bar in the selected state
   */
  private Border selectBorder = Borders.EMPTY;

  /**
   * Cached border used to paint the progress bar in the active state
   */
  private Border activeBorder = Borders.EMPTY;

  /**
   * Cached Icon used to paint the progress bar in the active state
   */
  private Icon activeIcon = null;

  /**
   * Creates and initializes a new progress bar.
   */
  public ProgressBarWidget() {
    applyStyle();
  }

  /**
   * Applies a theme to the progress bar setting up the normalStyleKey, selectStyleKey and
   * activeStyleKey. This may be called in the constructor or anytime the theme changes.
   */
  @Override
  public void applyTheme(Theme theme) {
    normalBorder = theme.getBorder(normalStyleKey, true);
    normalIcon = theme.getIcon(normalStyleKey);
    selectBorder = theme.getBorder(selectStyleKey, true);
    activeBorder = theme.getBorder(activeStyleKey, true);
    activeIcon = theme.getIcon(activeStyleKey);
  }

  /**
   * Sets the label shown on the progress bar. Use null for no label.
   *
   * @param label
   *          The progress bar label or null for no label
   */
  public void setLabel(String label) {
    this.label = label;
  }

  /**
   * Returns the preferred size
   */
  @Override
  public Size getPreferredSize() {
    int h = getFont().getHeight() + getStyle().paddingTop
        + getStyle().paddingBottom;
    // The preferred width is twice the height: one line of text plus vertical padding.
    return new Size(h << 1, h);
  }

  /**
   * Paints the border, the progress and the label.
   */
  @Override
  protected void paint(Graphics g) {
    Bounds ib = getInnerBounds();
    Border border;
    if (isSelected()) {
      border = selectBorder;
    } else {
      border = normalBorder;
    }
    border.paint(g, ib.getX(), ib.getY(), ib.getWidth(),
        ib.getHeight());
    Icon icon = normalIcon;
    if (percent > 0) {
      // Percent is not clamped here. Values over 100 paint wider than the inner bounds.
      int w = (ib.getWidth() * percent) / 100;
      activeBorder.paint(g, ib.getX()
          + (isRightToLeft() ? (ib.getWidth() - w) : 0), ib.getY(), w, ib.getHeight());
      icon = activeIcon;
    }
    if (label != null) {
      int labelWidth = getFont().stringWidth(label);
      // The label is centred on the widget. The icon is then placed just outside the text's left
      // or right edge, depending on direction.
      getFont().drawLine(g, label, null, labelWidth,
          getWidth() >> 1, getHeight() >> 1, false, Graphics.HCENTER | Graphics.VCENTER, isRightToLeft());
      if (icon != null) {
        if (isRightToLeft()) {
          icon.images.draw(g, icon.index, (getWidth() + labelWidth) >> 1,
              getHeight() >> 1,
              Graphics.LEFT | Graphics.HCENTER);
        } else {
          icon.images.draw(g, icon.index, (getWidth() - labelWidth) >> 1,
              getHeight() >> 1,
              Graphics.RIGHT | Graphics.HCENTER);
        }
      }
    }
  }

  /**
   * Sets the progress value
   *
   * @param percent
   *          The progress in percent
   */
  public void setPercent(int percent) {
    this.percent = percent;
  }

  /**
   * Returns the progress value
   *
   * @return The progress in percent
   */
  public int getPercent() {
    return percent;
  }

  @Override
  public void onPointerEvent(int eventType, int x, int y, long time,
      PointerDispatcher.PointerOwner pointerOwner) {
    super.onPointerEvent(eventType, x, y, time, pointerOwner);
  }

  @Override
  public void onPointer(int eventType, int x, int y, int clickCount) {
    // Event type 6 triggers the action; other pointer events are ignored here.
    if (eventType == 6) {
      fireAction();
    }
  }

  @Override
  public void onKeyEvent(int eventType, int keyCode, int gameAction, boolean virtual) {
    if (eventType == 1) {
      if (gameAction == Canvas.FIRE) {
        fireAction();
      }
    }
  }
}
