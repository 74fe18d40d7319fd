/*
 * Pages horizontally through items laid out in one table row, each cell set to the pane's width.
 * After a scroll, drag or fling ends, act snaps to the page whose midpoint lies past the scroll
 * position and updates the indicator images to match pageIndex. indicatorTable must be assigned
 * before the first snap, because updateIndicators reads its children.
 */
package app.core;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;

import com.badlogic.gdx.scenes.scene2d.ui.Cell;

public final class PagedScrollPane extends ScrollPane {
    
    public Table indicatorTable;
    public Table itemTable;
    public int pageIndex;
    
    private boolean wasScrolling = false;

    public PagedScrollPane() {
        super(null);
        itemTable = new Table();
        itemTable.defaults().space(50f);
        super.setWidget(itemTable);
    }
    
    @Override
    public void act(float delta) {
        super.act(delta);

        // check if we've just finished scrolling
        if (!wasScrolling || isPanning() || isDragging() || isFlinging()) {
            if (isPanning() || isDragging() || isFlinging()) {
                wasScrolling = true;
            }
            return;
        }

        wasScrolling = false;

        // figure out which cell we are at
        float widgetWidth = getWidth();
        float scrollX = getScrollX();
        float maxX = getMaxX();

        Array<Actor> cells = itemTable.getChildren();
        if (cells.size > 0) {
            float cellX = 0;
            float cellWidth = 0;
            int i = 0;
            for (Actor cell : cells) {
                cellX = cell.getX();
                cellWidth = cell.getWidth();
                // Picks the first cell whose midpoint is right of scrollX. With 400-wide cells at
                // x 0, 450 and 900 and scrollX 500, cell 0's midpoint 200 fails and cell 1's
                // midpoint 650 passes, so page 1 is chosen.
                if (scrollX < (cellX + cellWidth * 0.5)) break;
                i++;
            }
            pageIndex = i;
            updateIndicators();
            // Centres the chosen cell and clamps to the scroll range. With pane and cells both 400
            // wide, the target is cellX itself, so page 1 scrolls to 450.
            setScrollX(MathUtils.clamp(cellX - (widgetWidth - cellWidth) / 2, 0, maxX));
        }
    }

    @Override
    public void setWidth(float width) {
        super.setWidth(width);
        if (itemTable == null) return;
        Array<Cell> cells = itemTable.getCells();
        for (int i = 0, n = cells.size; i < n; i++) {
            Cell c = cells.get(i);
            // Each cell takes the full pane width so one item fills a page; invalidate makes the
            // table lay out again with the new widths.
            c.width(width);
        }
        itemTable.invalidate();
    }

    public void scrollToIndex(int index) {
        float widgetWidth = getWidth();
        float maxX = getMaxX();
        
        Array<Actor> cells = itemTable.getChildren();
        float cellX = 0;
        float cellWidth = 0;
        // An index past the end leaves the last cell's position, so it scrolls to the last page.
        // With no cells the target is clamped to 0.
        for (int i = 0; i < cells.size; i++) {
            Actor cell = cells.get(i);
            cellX = cell.getX();
            cellWidth = cell.getWidth();
            if (i == index) break;
        }
        setScrollX(MathUtils.clamp(cellX - (widgetWidth - cellWidth) / 2, 0, maxX));
    }

    public void updateIndicators() {
        Array<Actor> indicators = indicatorTable.getChildren();
        for (int i = 0; i < indicators.size; i++) {
            Actor indicator = indicators.get(i);
            // Each indicator child is cast to Image; the current page gets the full flower and the
            // rest the faded one.
            if (pageIndex == i)
                ((Image)indicator).setDrawable(MenuScreen.flowerDrawable);
            else
                ((Image)indicator).setDrawable(MenuScreen.fadeFlowerDrawable);
        }
    }

}
