/*
 * The tooltip shared by the extended orderbook cells; it shows the entry of the cell last entered.
 */
package com.dortenex.comxerv.comtrader.jfx.components.table.orderbook;

import com.dortenex.comxerv.comtrader.entities.orderbook.ExtendedOrderbookEntry;

import javafx.scene.control.Tooltip;

public class ExtendedOrderbookEntryTooltip extends Tooltip {

    public void applyNewExtendedOrderbookEntry(final ExtendedOrderbookEntry entry) {
        this.setText(entry == null ? null
                : "Price: " + entry.getPrice() + "\nQuantity: " + entry.getQuantity() + "\nAccumulated quantity: "
                        + entry.getAccumulatedQuantity() + "\nOrder type: " + entry.getOrderType());
    }
}
