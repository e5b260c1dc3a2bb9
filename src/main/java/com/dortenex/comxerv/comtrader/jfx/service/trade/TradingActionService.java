/*
 * Turns mouse actions on the trading screens into the prepared order that order entry opens with.
 */
package com.dortenex.comxerv.comtrader.jfx.service.trade;

import com.dortenex.comxerv.comtrader.core.ApplicationContext;
import com.dortenex.comxerv.comtrader.entities.Order;
import com.dortenex.comxerv.comtrader.entities.orderbook.OrderbookEntryType;
import com.dortenex.comxerv.comtrader.entities.orderbook.Orderbook;
import com.dortenex.comxerv.comtrader.entities.type.Direction;
import com.dortenex.comxerv.comtrader.service.orderentry.action.OrderActionsService;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

public class TradingActionService {

    private final ObjectProperty<Order> preparedOrder = new SimpleObjectProperty<>(this, "preparedOrder");
    private final OrderActionsService orderActionsService;

    public TradingActionService(final ApplicationContext applicationContext) {
        this.orderActionsService = applicationContext.getService(OrderActionsService.class);
    }

    /**
     * A primary-button double click makes the order the prepared order; other events leave it.
     */
    public void doAction(final MouseEvent mouseEvent, final Order order) {
        if (mouseEvent.getEventType() == MouseEvent.MOUSE_CLICKED && mouseEvent.getButton() == MouseButton.PRIMARY
                && mouseEvent.getClickCount() == 2) {
            this.preparedOrder.set(order);
        }
    }

    /**
     * The action on a cell that stands for no order: the order prepared has no price or quantity.
     */
    public void doAction(final MouseEvent mouseEvent, final Orderbook orderbook, final Direction direction,
            final OrderbookEntryType orderbookEntryType) {
        this.doAction(mouseEvent, this.orderActionsService.prepareOrder(orderbook, direction, null, null));
    }

    public ObjectProperty<Order> preparedOrderProperty() {
        return this.preparedOrder;
    }
}
