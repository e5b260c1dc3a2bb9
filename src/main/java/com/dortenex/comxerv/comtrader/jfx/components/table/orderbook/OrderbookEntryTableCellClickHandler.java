/*
 * Handles the mouse on a cell that shows an entry: the order prepared against that entry goes to
 * the trading action service.
 */
package com.dortenex.comxerv.comtrader.jfx.components.table.orderbook;

import com.dortenex.comxerv.comtrader.core.ApplicationContext;
import com.dortenex.comxerv.comtrader.entities.orderbook.ExtendedOrderbookEntry;
import com.dortenex.comxerv.comtrader.jfx.service.trade.TradingActionService;
import com.dortenex.comxerv.comtrader.service.orderentry.action.OrderActionsService;
import com.dortenex.comxerv.comtrader.service.orderentry.action.OrderActionsService.PreparedOrderQuantitySelector;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

/**
 * A handler belongs to one entry and one cell. When it handles an event, it prepares a LIMIT order
 * against that entry and passes it on with the event. TradingActionService then decides from the
 * event whether the order becomes the prepared order, so single clicks and other events have no
 * effect.
 */
public class OrderbookEntryTableCellClickHandler implements EventHandler<MouseEvent> {

    private final OrderActionsService orderActionsService;
    private final TradingActionService tradingActionService;
    private final ExtendedOrderbookEntry entry;
    private final AbstractExtendedOrderbookEntryTableCell<?> cell;
    private final PreparedOrderQuantitySelector selector;

    public OrderbookEntryTableCellClickHandler(final ApplicationContext applicationContext, final ExtendedOrderbookEntry entry,
            final AbstractExtendedOrderbookEntryTableCell<?> cell, final PreparedOrderQuantitySelector selector) {
        // Both services come from the shared context, so the order lands in the same preparedOrder
        // property that the example and the test read.
        this.orderActionsService = applicationContext.getService(OrderActionsService.class);
        this.tradingActionService = applicationContext.getService(TradingActionService.class);
        this.entry = entry;
        this.cell = cell;
        this.selector = selector;
    }

    @Override
    public void handle(final MouseEvent event) {
        // The cell's direction is the side of the book it shows, and prepareOrder flips it. A
        // double click on the SELL entry at 42.75 with FIRM therefore prepares a BUY at 42.75 for
        // 8.
        this.tradingActionService.doAction(event, this.orderActionsService.prepareOrder(this.cell.tableView.getOrderbook(),
                this.cell.direction, this.entry, this.selector));
    }
}
