/*
 * A horizontal-only ScrollPane whose content is a single-row Table of Containers, one per page.
 * Once the user stops panning, dragging or flinging, act snaps the scroll so the chosen page is
 * centred and reports the current page to the Listener. Adding or removing pages revalidates and
 * reports at once unless the validation lock is held; releasing the lock does one full validation
 * and report. getPages and getCurrentPage unwrap the Containers and return the pages themselves.
 */
package com.soldatix.seven.craftscene.objects;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.SnapshotArray;

public class PagedScrollPane extends ScrollPane {

    /**
     * Set during any interaction and cleared on the first act with none, so each gesture snaps
     * once.
     */
    private boolean wasPanDragFling = false;

    // Validation is locked while multiple pages are added to not invalidate whole scroll pane
    // many times in a row.
    private boolean validateLock = false;

    private final Table table;
    private Listener listener;

    public PagedScrollPane() {
        super(null);
        table = new Table();
        // Every page cell stretches to the full table height.
        table.defaults().expandY().fillY();

        // Add table to scrollpane.
        setActor(table);

        // Overflow style configuration.
        setScrollingDisabled(false, true);
        // With a fling time of zero, releasing a drag starts no fling, so the snap follows right
        // after the drag.
        setFlingTime(0);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void addPages(Actor ... pages) {
        for (Actor page : pages) {
            addPage(page);
        }
    }

    public void setValidateLock(boolean lock) {
        validateLock = lock;
        if (!validateLock) {
            table.invalidate();
            // The table is validated before the pane, so its size is known when the pane
            // recomputes its scroll limits.
            table.validate();

            invalidate();
            validate();

            notifyCurrentPageChanged();
        }
    }

    public void addPage(Actor page) {
        // Each page is wrapped in a centred Container so it sits in the middle of its pane-wide
        // cell.
        Container pageContainer = new Container(page);
        pageContainer.center();
        table.add(pageContainer);

        // Validate size.
        if (!validateLock) {
            // Only the table is validated here, unlike in removePage and setValidateLock, which
            // also validate the pane.
            table.invalidate();
            table.validate();

            notifyCurrentPageChanged();
        }
    }

    public void removePage(Actor page) {
        Group pageContainer = page.getParent();
        Cell cell = table.getCell(pageContainer);
        // A page not added here has a parent that is not one of the table's cells, so nothing
        // changes.
        if (cell == null) return; // Page isn't here, it seems...

        // Create collection with all pages excluding required
        com.badlogic.gdx.utils.Array<Actor> pages = new com.badlogic.gdx.utils.Array<Actor>(table.getChildren());

        // Rebuild table
        table.clearChildren();
        // Cells are rebuilt from the copied children, so they take the table defaults, which
        // setWidth and setPageSpacing keep current.
        for (Actor child : pages) {
            if (child == pageContainer) continue;
            table.add(child);
        }

        if (!validateLock) {
            table.invalidate();
            table.validate();

            invalidate();
            validate();

            notifyCurrentPageChanged();
        }
    }

    public void clearPages() {
        // Does not revalidate or notify the listener.
        table.clearChildren();
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // Snapping runs on the first frame after all interaction has ended.
        if (wasPanDragFling && !isPanning() && !isDragging() && !isFlinging()) {
            wasPanDragFling = false;
            scrollToPage();
        } else if (isPanning() || isDragging() || isFlinging()) {
            wasPanDragFling = true;
        }
    }

    @Override
    public void setWidth(float width) {
        super.setWidth(width);

        // Each cell is as wide as the pane, so one page fills the view. The defaults are updated
        // too, so pages added later match.
        for (Cell cell : table.getCells()) cell.width(width);
        table.defaults().width(width);
        table.invalidate();
    }

    public void setPageSpacing(float space) {
        table.defaults().space(space);
        for (Cell cell : table.getCells()) cell.space(space);
        table.defaults().space(space);
        table.invalidate();
    }

    public com.badlogic.gdx.utils.Array<Actor> getPages() {
        SnapshotArray<Actor> cells = table.getChildren();
        com.badlogic.gdx.utils.Array<Actor> result = new com.badlogic.gdx.utils.Array<Actor>(true, cells.size);
        for (Actor actor : cells) {
            // The cast relies on every child being a Container created by addPage.
            result.add(((Container)actor).getActor());
        }

        return result;
    }

    public Actor getCurrentPage() {
        com.badlogic.gdx.utils.Array<Actor> containers = table.getChildren();

        if (containers.size == 0) {
            return null;
        }
        if (containers.size == 1) {
            return ((Container)containers.first()).getActor();
        }

        float scrollX = getScrollX();
        float maxX = getMaxX();

        // Clamped because overscroll can push scrollX outside 0..maxX.
        scrollX = MathUtils.clamp(scrollX, 0, maxX);

        for (Actor actor : containers) {
            // The current page is the cell spanning the view's left edge. With 500-wide pages and
            // no spacing, a scrollX of 750 selects the second page (500..1000). A scrollX inside a
            // spacing gap returns null.
            if (scrollX >= actor.getX() && scrollX < actor.getX() + actor.getWidth()) {
                return ((Container)actor).getActor();
            }
        }

        return null;
    }

    private void notifyCurrentPageChanged() {
        if (listener == null) return;

        Actor currentPage = getCurrentPage();
        listener.onPageChanged(currentPage);
    }

    private void scrollToPage() {
        float widgetWidth = getWidth();
        float scrollX = getScrollX();
        float maxX = getMaxX();

        com.badlogic.gdx.utils.Array<Actor> containers = table.getChildren();
        if (containers.size == 0) {
            return;
        } else if (scrollX >= 0 && scrollX < maxX) {
            // Need to scroll?
            float pageX = 0, pageWidth = 0;
            for (Actor actor : containers) {
                pageX = actor.getX();
                pageWidth = actor.getWidth();
                // Picks the first page whose midpoint lies right of scrollX; if there is none, the
                // loop ends holding the last page.
                if (scrollX < pageX + 0.5f * pageWidth) {
                    // Found required page, stop searching.
                    break;
                }
            }
            // Centres the page in the view. With a width of 400 and a page at x 500 that is 300
            // wide, scrollX = 500 - 50 = 450, then clamped.
            scrollX = pageX - (widgetWidth - pageWidth) / 2;
            setScrollX(MathUtils.clamp(scrollX, 0, maxX));
        }
        notifyCurrentPageChanged();
    }

    public static interface Listener {
        void onPageChanged(Actor currentPage);
    }
}
