/*
 * Supplies the member column value for one side of an extended orderbook row. call walks row, then
 * the entry for the configured direction, then the original order from the order actions service,
 * then the member name. Any null along the way makes the Optional chain empty and gives the
 * constant empty string. The result is an observable property of the order or member, so the cell
 * can follow later changes to it.
 */
package com.dortenex.comxerv.comtrader.jfx.components.table.orderbook;

import com.dortenex.comxerv.comtrader.core.ApplicationContext;
import com.dortenex.comxerv.comtrader.entities.Member;
import com.dortenex.comxerv.comtrader.entities.Order;
import com.dortenex.comxerv.comtrader.entities.User;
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
 * This class is {@link Callback} which provides the member display name of
 * the original order, falling back to the order's member code, for the given
 * {@link TableColumn.CellDataFeatures}
 */
public class ExtendedOrderbookEntriesMemberCellValueFactory implements
        Callback<TableColumn.CellDataFeatures<ExtendedOrderbookEntryRow, String>, ObservableValue<String>> {

    private final OrderActionsService orderActionsService;
    private final Direction direction;

    /**
     * @param applicationContext
     *
     * @param direction
     *            the direction for which the column is being formatted
     */
    public ExtendedOrderbookEntriesMemberCellValueFactory(final ApplicationContext applicationContext, final Direction direction) {
        this.orderActionsService = applicationContext.getService(OrderActionsService.class);
        this.direction = direction;
    }

    @Override
    public ObservableValue<String> call(final TableColumn.CellDataFeatures<ExtendedOrderbookEntryRow, String> param) {
        // Optional.map turns a null returned by getOrder into an empty Optional, so rows with no
        // entry or no original order end in the empty string.
        return Optional.ofNullable(param.getValue()).map(this::getOrder)
                .map(this::getMemberDisplayName).orElse(ConstantObservableValue.EMPTY_STRING);
    }

    private Order getOrder(final ExtendedOrderbookEntryRow row) {
        final ExtendedOrderbookEntry orderbookEntry = row.getOrderbookEntry(this.direction);
        // A missing entry for this direction and a failed order lookup both give null.
        return orderbookEntry != null ? this.orderActionsService.getOriginalOrder(orderbookEntry).orElse(null) : null;
    }

    private ObservableValue<String> getMemberDisplayName(final Order order) {
        // Falls back to the order's member code when the order has no user or the user's member is
        // null; otherwise the member's display name property is returned.
        return Optional.ofNullable(order.getUser()).map(User::getMember).map(Member::displayNameProperty)
                .orElse(order.memberCodeProperty());
    }
}
