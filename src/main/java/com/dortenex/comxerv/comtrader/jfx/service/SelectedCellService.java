/*
 * Keeps the one selected table cell of the whole client, marked by the selectedCell pseudo-class.
 */
package com.dortenex.comxerv.comtrader.jfx.service;

import javafx.css.PseudoClass;
import javafx.event.EventHandler;
import javafx.scene.control.IndexedCell;
import javafx.scene.input.MouseEvent;

public class SelectedCellService {

    private static final PseudoClass SELECTED_CELL = PseudoClass.getPseudoClass("selectedCell");

    private IndexedCell<?> selectedCell;
    private int selectedIndex;

    public EventHandler<MouseEvent> getListenerAsMouseEventHandler(final IndexedCell<?> cell) {
        return event -> this.select(cell);
    }

    private void select(final IndexedCell<?> cell) {
        final IndexedCell<?> previousCell = this.selectedCell;
        this.selectedCell = cell;
        this.selectedIndex = cell.getIndex();
        if (previousCell != null) {
            this.update(previousCell);
        }
        this.update(cell);
    }

    /**
     * Marks the cell only while it is the selected cell, not empty, at the index it was selected at.
     */
    public void update(final IndexedCell<?> cell) {
        cell.pseudoClassStateChanged(SELECTED_CELL,
                cell == this.selectedCell && !cell.isEmpty() && cell.getIndex() == this.selectedIndex);
    }
}
