/*
 * Slider source that pages through a PagedTextWidget using its 1-based currentPage, wrapping from
 * the last page to the first and back.
 */
package app.search;

class TextPager implements SliderSource {
    private final PagedTextWidget screen;

    TextPager(PagedTextWidget screen) {
        this.screen = screen;
    }

    @Override
    public boolean hasNext() {
        // False on the last page, although next itself would wrap to page 1.
        return screen.currentPage < screen.pages.length;
    }

    @Override
    public boolean hasPrevious() {
        return screen.currentPage > 1;
    }

    @Override
    public Widget next() {
        // With 3 pages, next from page 3 gives 4, which wraps to 1.
        this.screen.currentPage++;
        if (this.screen.currentPage > this.screen.pages.length) {
            this.screen.currentPage = 1;
        }
        return this.screen.createPageView(this.screen.currentPage);
    }

    @Override
    public Widget previous() {
        this.screen.currentPage--;
        if (this.screen.currentPage < 1) {
            this.screen.currentPage = this.screen.pages.length;
        }
        return this.screen.createPageView(this.screen.currentPage);
    }

    @Override
    public String getLabel() {
        if (this.screen.isRightToLeft()) {
            // Shows for example 2/5, with both numbers formatted for "fa" on right-to-left
            // screens.
            return TextUtils.formatNumber(this.screen.currentPage, "fa") + "/"
                    + TextUtils.formatNumber(this.screen.pages.length, "fa");
        }

        return this.screen.currentPage + "/" + this.screen.pages.length;
    }
}
