/*
 * Finds the orders behind orderbook entries and prepares new orders from them for order entry.
 */
package com.dortenex.comxerv.comtrader.service.orderentry.action;

import com.dortenex.comxerv.comtrader.core.ApplicationContext;
import com.dortenex.comxerv.comtrader.core.datamodel.DataModel;
import com.dortenex.comxerv.comtrader.entities.Order;
import com.dortenex.comxerv.comtrader.entities.orderbook.ExtendedOrderbookEntry;
import com.dortenex.comxerv.comtrader.entities.orderbook.Orderbook;
import com.dortenex.comxerv.comtrader.entities.type.Direction;
import com.dortenex.comxerv.comtrader.entities.type.OrderType;

import java.util.Optional;

public class OrderActionsService {

    /** Which quantity of the entry a prepared order takes. */
    public enum PreparedOrderQuantitySelector {
        ACCUMULATED, FIRM
    }

    private final DataModel<Long, Order> orderDataModel;

    public OrderActionsService(final ApplicationContext applicationContext) {
        this.orderDataModel = applicationContext.getDataModel(Order.class);
    }

    public Optional<Order> getOriginalOrder(final ExtendedOrderbookEntry entry) {
        return Optional.ofNullable(this.orderDataModel.get(entry.getOrderId()));
    }

    /**
     * Prepares a LIMIT order that trades against the given side of the book, so its direction is the
     * opposite one. It takes the entry's price and the quantity the selector picks; without an entry
     * it has no price or quantity.
     */
    public Order prepareOrder(final Orderbook orderbook, final Direction direction, final ExtendedOrderbookEntry entry,
            final PreparedOrderQuantitySelector selector) {
        final Direction orderDirection = direction == Direction.BUY ? Direction.SELL : Direction.BUY;
        if (entry == null) {
            return new Order(orderbook, orderDirection, OrderType.LIMIT, null, null, null);
        }
        final Long quantity = selector == PreparedOrderQuantitySelector.ACCUMULATED ? entry.getAccumulatedQuantity()
                : entry.getQuantity();
        return new Order(orderbook, orderDirection, OrderType.LIMIT, entry.getPrice(), quantity, null);
    }
}
