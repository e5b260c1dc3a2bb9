/*
 * Supplies the trader column value for one side of an extended orderbook row, the same way as the
 * member factory. The row's entry for the configured direction leads to its original order through
 * the order actions service. From that order the trader name is taken. A null row, entry or order
 * gives the constant empty string, and the returned property lets the cell follow later changes.
 */
package com.dortenex.comxerv.comtrader.jfx.components.table.orderbook;

import com.dortenex.comxerv.comtrader.core.ApplicationContext;
import com.dortenex.comxerv.comtrader.entities.Order;
import com.dortenex.comxerv.comtrader.entities.orderbook.ExtendedOrderbookEntry;
import com.dortenex.comxerv.comtrader.entities.orderbook.ExtendedOrderbookEntryRow;
import com.dortenex.comxerv.comtrader.entities.type.Direction;
import com.dortenex.comxerv.comtrader.service.orderentry.action.OrderActionsService;
import com.dortenex.ui.jfx.util.binding.ConstantObservableValue;

import java.util.Optional;

import javafx.beans.value.ObservableValue;
import javafx.scene.control.TableColumn;
import javafx.util.Callback;

/**
 * This class is {@link Callback} which provides the trader display name of
 * the original order, falling back to the order's trader user code, for the
 * given {@link TableColumn.CellDataFeatures}
 */
public class ExtendedOrderbookEntriesTraderCellValueFactory implements
        Callback<TableColumn.CellDataFeatures<ExtendedOrderbookEntryRow, String>, ObservableValue<String>> {

    private final OrderActionsService orderActionsService;
    private final Direction direction;

    /**
     * @param applicationContext
     *
     * @param direction
     *            the direction for which the column is being formatted
     */
    public ExtendedOrderbookEntriesTraderCellValueFactory(final ApplicationContext applicationContext, final Direction direction) {
        this.orderActionsService = applicationContext.getService(OrderActionsService.class);
        this.direction = direction;
    }

    @Override
    public ObservableValue<String> call(final TableColumn.CellDataFeatures<ExtendedOrderbookEntryRow, String> param) {
        // A null from getOrder empties the Optional, so the empty-string constant is returned
        // instead of calling getTraderDisplayName.
        return Optional.ofNullable(param.getValue()).map(this::getOrder)
                .map(this::getTraderDisplayName).orElse(ConstantObservableValue.EMPTY_STRING);
    }

    private Order getOrder(final ExtendedOrderbookEntryRow row) {
        final ExtendedOrderbookEntry orderbookEntry = row.getOrderbookEntry(this.direction);
        // A null result here means either no entry on this side of the row or no original order
        // found for it.
        return orderbookEntry != null ? this.orderActionsService.getOriginalOrder(orderbookEntry).orElse(null) : null;

    }

    private ObservableValue<String> getTraderDisplayName(final Order order) {
        // Only a missing user triggers the fallback to the trader user code; a present user always
        // supplies its display name property.
        return order.getUser() == null ? order.traderUserCodeProperty() : order.getUser().displayNameProperty();
    }
}
