/*
 * Shows a trader's and an admin's extended orderbook table over the same few rows, as the trading
 * client would, and prints each order that a double click prepares.
 */
package com.dortenex.comxerv.comtrader.jfx.components.orderbook;

import com.dortenex.comxerv.comtrader.core.ApplicationContext;
import com.dortenex.comxerv.comtrader.core.datamodel.DataModel;
import com.dortenex.comxerv.comtrader.entities.Member;
import com.dortenex.comxerv.comtrader.entities.Order;
import com.dortenex.comxerv.comtrader.entities.User;
import com.dortenex.comxerv.comtrader.entities.orderbook.ExtendedOrderbookEntry;
import com.dortenex.comxerv.comtrader.entities.orderbook.ExtendedOrderbookEntryRow;
import com.dortenex.comxerv.comtrader.entities.orderbook.Orderbook;
import com.dortenex.comxerv.comtrader.entities.type.Direction;
import com.dortenex.comxerv.comtrader.entities.type.OrderType;
import com.dortenex.comxerv.comtrader.jfx.service.trade.TradingActionService;

import java.math.BigDecimal;
import java.util.List;

import javafx.application.Application;
import javafx.scene.Scene;
import javafx.scene.control.SplitPane;
import javafx.scene.control.TitledPane;
import javafx.stage.Stage;

/**
 * A runnable JavaFX application that fills one context with orders and shows two tables over them.
 */
public class ExtendedOrderbookExample extends Application {

    /**
     * Static so that the test can build its tables on this same book and compare prepared orders
     * against it by identity.
     */
    static final Orderbook ORDERBOOK = new Orderbook("Power Base 2027");

    /**
     * Puts four orders into the context's Order data model and returns the rows over them: an own
     * user order beside a non-tradable member order, a balance order beside an iceberg that is not
     * accumulated-tradable, and an order of another member, which this client does not know, with no sell entry.
     */
    static List<ExtendedOrderbookEntryRow> putOrders(final ApplicationContext context) {
        // getDataModel creates the model on its first call, so later calls on the same context
        // share it. A second call of putOrders on one context overwrites keys 1 to 4.
        final DataModel<Long, Order> orders = context.getDataModel(Order.class);
        orders.put(1L, new Order(ORDERBOOK, Direction.BUY, OrderType.LIMIT, new BigDecimal("42.50"), 10L, new User("Alice", new Member("Alpha Energy"))));
        // Bob is known but his member is not, so the member code "BETA" stands in for the member
        // name.
        final Order memberless = new Order(ORDERBOOK, Direction.SELL, OrderType.LIMIT, new BigDecimal("42.75"), 8L, new User("Bob", null));
        memberless.memberCodeProperty().set("BETA");
        orders.put(2L, memberless);
        // No user at all, so both codes stand in: the member column shows "GAMMA" and the trader
        // column shows "GAM01".
        final Order userless = new Order(ORDERBOOK, Direction.BUY, OrderType.BALANCE, new BigDecimal("42.25"), 5L, null);
        userless.memberCodeProperty().set("GAMMA");
        userless.traderUserCodeProperty().set("GAM01");
        orders.put(3L, userless);
        orders.put(4L, new Order(ORDERBOOK, Direction.SELL, OrderType.ICEBERG, new BigDecimal("43.00"), 20L, new User("Dana", new Member("Delta Power"))));
        // Each entry takes orderId, type, price, quantity, accumulatedQuantity, tradable,
        // accumulatedTradable, containsOwnOrder and containsOwnUserOrder, in that order.
        // Quantities accumulate down each side: buy 10, then 10+5=15, then 15+7=22; sell 8, then
        // 8+20=28. The last buy entry has a null orderId, so no order is found for it.
        return List.of(
                new ExtendedOrderbookEntryRow(new ExtendedOrderbookEntry(1L, OrderType.LIMIT, new BigDecimal("42.50"), 10L, 10L, true, true, false, true),
                        new ExtendedOrderbookEntry(2L, OrderType.LIMIT, new BigDecimal("42.75"), 8L, 8L, false, true, true, false)),
                new ExtendedOrderbookEntryRow(new ExtendedOrderbookEntry(3L, OrderType.BALANCE, new BigDecimal("42.25"), 5L, 15L, true, true, false, false),
                        new ExtendedOrderbookEntry(4L, OrderType.LIMIT, new BigDecimal("43.00"), 20L, 28L, true, false, false, false)),
                new ExtendedOrderbookEntryRow(new ExtendedOrderbookEntry(null, OrderType.LIMIT, new BigDecimal("42.00"), 7L, 22L, true, true, false, false), null));
    }

    @Override
    public void start(final Stage stage) {
        final ApplicationContext context = new ApplicationContext();
        final List<ExtendedOrderbookEntryRow> rows = putOrders(context);
        // Every double click prepares a new Order object, so the listener also fires for a
        // repeated click on the same cell. prepareOrder always returns an order, so order is not
        // null here.
        context.getService(TradingActionService.class).preparedOrderProperty().addListener((observable, previous, order) ->
                System.out.println(order.getDirection() + " " + order.getOrderbook().getName() + " price " + order.getPrice() + " quantity " + order.getQuantity()));
        // Both tables share one context. They therefore share one trading action service, one
        // selected-cell service and one tooltip, and selecting a cell in one table clears the
        // selection in the other.
        final ExtendedOrderbookTableView table = new ExtendedOrderbookTableView(context, ORDERBOOK, false);
        final ExtendedOrderbookTableView adminTable = new ExtendedOrderbookTableView(context, ORDERBOOK, true);
        // Both tables show the same row objects.
        table.getItems().setAll(rows);
        adminTable.getItems().setAll(rows);
        stage.setTitle(ORDERBOOK.getName());
        stage.setScene(new Scene(new SplitPane(new TitledPane("Trader", table), new TitledPane("Admin", adminTable)), 900, 220));
        stage.show();
    }

    /**
     * launch builds an instance of this class and calls start on the JavaFX application thread.
     */
    public static void main(final String[] args) {
        launch(args);
    }
}
