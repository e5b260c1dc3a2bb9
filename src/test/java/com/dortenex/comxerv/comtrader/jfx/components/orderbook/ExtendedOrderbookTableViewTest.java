/*
 * Runs the extended orderbook tables, with their value factories and cells, headless over the
 * example's rows.
 */
package com.dortenex.comxerv.comtrader.jfx.components.orderbook;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dortenex.comxerv.comtrader.core.ApplicationContext;
import com.dortenex.comxerv.comtrader.entities.Order;
import com.dortenex.comxerv.comtrader.entities.type.Direction;
import com.dortenex.comxerv.comtrader.jfx.components.table.orderbook.AbstractExtendedOrderbookEntryTableCell;
import com.dortenex.comxerv.comtrader.jfx.components.table.orderbook.ExtendedOrderbookEntryTooltip;
import com.dortenex.comxerv.comtrader.jfx.service.trade.TradingActionService;

import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.css.PseudoClass;
import javafx.event.EventType;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.TableCell;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.stage.Stage;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Each test gets a fresh instance, and so a fresh context, fresh tables and an unset prepared
 * order. All cell access runs on the JavaFX thread through onFx.
 */
class ExtendedOrderbookTableViewTest {

    /**
     * These indices follow the order in which ExtendedOrderbookTableView adds its columns.
     */
    private static final int BUY_MEMBER = 0, BUY_TRADER = 1, SELL_MEMBER = 2, SELL_TRADER = 3;
    /**
     * The style classes a cell keeps when no own-order, order-type or tradability class applies.
     */
    private static final List<String> PLAIN = List.of("table-cell", "extendedOrderbookEntriesTableCell");
    /**
     * The same pseudo-class name that SelectedCellService sets.
     */
    private static final PseudoClass SELECTED_CELL = PseudoClass.getPseudoClass("selectedCell");

    private final ApplicationContext context = new ApplicationContext();
    private ExtendedOrderbookTableView table;
    private ExtendedOrderbookTableView adminTable;

    @BeforeAll
    static void startToolkit() {
        // Platform.startup may run only once per JVM, which is why it sits in a static BeforeAll
        // method.
        Platform.startup(() -> { });
    }

    @BeforeEach
    void showTables() throws Exception {
        // The tables must be built and shown on the JavaFX thread. Showing the stage lays out the
        // cells so that lookupAll can find them.
        onFx(() -> {
            this.table = new ExtendedOrderbookTableView(this.context, ExtendedOrderbookExample.ORDERBOOK, false);
            this.adminTable = new ExtendedOrderbookTableView(this.context, ExtendedOrderbookExample.ORDERBOOK, true);
            // putOrders fills this context's Order data model, which the cells read from, before
            // the rows reach the tables.
            this.table.getItems().setAll(ExtendedOrderbookExample.putOrders(this.context));
            this.adminTable.getItems().setAll(this.table.getItems());
            final Stage stage = new Stage();
            stage.setScene(new Scene(new HBox(this.table, this.adminTable), 1200, 300));
            stage.show();
        });
    }

    private static void onFx(final Runnable action) throws Exception {
        // Platform::runLater acts as the executor, so the action runs on the JavaFX thread. get
        // waits up to 10 seconds and rethrows a failed assertion wrapped in an ExecutionException,
        // so the test still fails.
        CompletableFuture.runAsync(action, Platform::runLater).get(10, TimeUnit.SECONDS);
    }

    private static TableCell<?, ?> cell(final ExtendedOrderbookTableView table, final int column, final int row) {
        // Cells are found by style class and matched by column identity and row index. orElseThrow
        // fails if no cell is laid out at that position.
        return table.lookupAll(".extendedOrderbookEntriesTableCell").stream().map(TableCell.class::cast)
                .filter(cell -> cell.getTableColumn() == table.getColumns().get(column) && cell.getIndex() == row)
                .findFirst().orElseThrow();
    }

    private static void fire(final Node cell, final EventType<MouseEvent> type, final int clickCount) {
        // The arguments after clickCount are shift, control, alt and meta all false, then primary
        // button down true, then middle, secondary, synthesized, popup trigger and
        // still-since-press all false, with no pick result.
        cell.fireEvent(new MouseEvent(type, 0, 0, 0, 0, MouseButton.PRIMARY, clickCount, false, false, false, false,
                true, false, false, false, false, false, null));
    }

    private Order preparedOrder() {
        // The same service instance the cells use, because the context keeps one per class.
        return this.context.getService(TradingActionService.class).preparedOrderProperty().get();
    }

    @Test
    void memberColumnShowsMemberNameElseMemberCode() throws Exception {
        onFx(() -> {
            // The member name comes from order 1's user's member. Bob has no member, so his member
            // code shows. Row 2's buy entry has no known order and its sell entry is null, so both
            // show "".
            assertEquals("Alpha Energy", cell(this.table, BUY_MEMBER, 0).getText());
            assertEquals("BETA", cell(this.table, SELL_MEMBER, 0).getText());
            assertEquals("", cell(this.table, BUY_MEMBER, 2).getText());
            assertEquals("", cell(this.table, SELL_MEMBER, 2).getText());
        });
    }

    @Test
    void traderColumnShowsUserNameElseUserCode() throws Exception {
        onFx(() -> {
            // Bob's name comes from his user. Order 3 has no user, so its trader code GAM01 shows
            // instead.
            assertEquals("Bob", cell(this.table, SELL_TRADER, 0).getText());
            assertEquals("GAM01", cell(this.table, BUY_TRADER, 1).getText());
            assertEquals("", cell(this.table, BUY_TRADER, 2).getText());
        });
    }

    @Test
    void cellStyleClassesFollowTheEntry() throws Exception {
        onFx(() -> {
            // The entry with containsOwnUserOrder is expected to get ownOrder. The member's own
            // sell entry, which is not tradable, is expected to get mbrOrder and then
            // nonTradableOrder.
            assertEquals(List.of("table-cell", "extendedOrderbookEntriesTableCell", "ownOrder"), cell(this.table, BUY_MEMBER, 0).getStyleClass());
            assertEquals(List.of("table-cell", "extendedOrderbookEntriesTableCell", "mbrOrder", "nonTradableOrder"),
                    cell(this.table, SELL_TRADER, 0).getStyleClass());
            // Order 3 is a BALANCE order.
            assertTrue(cell(this.table, BUY_MEMBER, 1).getStyleClass().contains("balOrder"));
            // Entry 4 is tradable and holds no own order, so the trader table gives it only the
            // plain classes.
            assertEquals(PLAIN, cell(this.table, SELL_MEMBER, 1).getStyleClass());
            // A cell built with the accumulated flag set. Row 1's sell entry is tradable, but its
            // accumulatedTradable is false, so nonTradableOrder is expected.
            final AbstractExtendedOrderbookEntryTableCell<String> accumulated =
                    new AbstractExtendedOrderbookEntryTableCell<>(this.context, this.table, true, Direction.SELL);
            accumulated.updateIndex(1);
            assertTrue(accumulated.getStyleClass().contains("nonTradableOrder"));
            // The admin table shows no own-order class even for the user's own entry.
            assertEquals(PLAIN, cell(this.adminTable, BUY_MEMBER, 0).getStyleClass());
            // Order 4 is an ICEBERG.
            assertTrue(cell(this.adminTable, SELL_MEMBER, 1).getStyleClass().contains("icbOrder"));
            final TableCell<?, ?> reused = cell(this.table, BUY_MEMBER, 0);
            // Index 5 has no row, so the classes must fall back to PLAIN and a reused cell keeps
            // no styling from its old entry.
            reused.updateIndex(5);
            assertEquals(PLAIN, reused.getStyleClass());
        });
    }

    @Test
    void tooltipShowsTheEnteredEntry() throws Exception {
        onFx(() -> {
            final TableCell<?, ?> entered = cell(this.table, BUY_TRADER, 1);
            // Entering a cell is expected to install the one tooltip from the context and fill it
            // from row 1's buy entry: price 42.25, quantity 5, accumulated 15, BALANCE.
            fire(entered, MouseEvent.MOUSE_ENTERED, 0);
            final ExtendedOrderbookEntryTooltip tooltip = this.context.getService(ExtendedOrderbookEntryTooltip.class);
            assertSame(tooltip, entered.getTooltip());
            assertEquals("Price: 42.25\nQuantity: 5\nAccumulated quantity: 15\nOrder type: BALANCE", tooltip.getText());
            // A cell moved to an index without a row drops the tooltip.
            entered.updateIndex(5);
            assertNull(entered.getTooltip());
        });
    }

    @Test
    void doubleClickOnEntryPreparesOrderAgainstIt() throws Exception {
        onFx(() -> {
            // A click count of 1 fails the double-click check in doAction, so nothing is prepared.
            fire(cell(this.table, SELL_MEMBER, 0), MouseEvent.MOUSE_CLICKED, 1);
            assertNull(this.preparedOrder());
            // Entry 2 is a SELL at 42.75 with a firm quantity of 8, so the prepared order is a BUY
            // at 42.75 for 8.
            fire(cell(this.table, SELL_MEMBER, 0), MouseEvent.MOUSE_CLICKED, 2);
            assertEquals(Direction.BUY, this.preparedOrder().getDirection());
            assertEquals(new BigDecimal("42.75"), this.preparedOrder().getPrice());
            assertEquals(8L, this.preparedOrder().getQuantity());
            // An accumulated BUY cell on row 1 prepares a SELL for the accumulated 15 rather than
            // the firm 5.
            final AbstractExtendedOrderbookEntryTableCell<String> accumulated =
                    new AbstractExtendedOrderbookEntryTableCell<>(this.context, this.table, true, Direction.BUY);
            accumulated.updateIndex(1);
            fire(accumulated, MouseEvent.MOUSE_CLICKED, 2);
            assertEquals(Direction.SELL, this.preparedOrder().getDirection());
            assertEquals(15L, this.preparedOrder().getQuantity());
        });
    }

    @Test
    void doubleClickOnEmptyOrAdminCellPreparesOrderWithoutPrice() throws Exception {
        onFx(() -> {
            // Row 2 has a null sell entry, yet the prepared order still carries the book and the
            // flipped direction.
            fire(cell(this.table, SELL_MEMBER, 2), MouseEvent.MOUSE_CLICKED, 2);
            assertSame(ExtendedOrderbookExample.ORDERBOOK, this.preparedOrder().getOrderbook());
            assertEquals(Direction.BUY, this.preparedOrder().getDirection());
            // A double click in the admin table prepares an order without a price, even on an
            // entry.
            fire(cell(this.adminTable, BUY_MEMBER, 0), MouseEvent.MOUSE_CLICKED, 2);
            assertEquals(Direction.SELL, this.preparedOrder().getDirection());
            assertNull(this.preparedOrder().getPrice());
        });
    }

    @Test
    void clickSelectsCellUntilIndexChangesOrAnotherIsSelected() throws Exception {
        onFx(() -> {
            final TableCell<?, ?> first = cell(this.table, BUY_MEMBER, 0);
            final TableCell<?, ?> second = cell(this.table, SELL_MEMBER, 0);
            // A single click is enough to select a cell; a double click is not needed.
            fire(first, MouseEvent.MOUSE_CLICKED, 1);
            assertTrue(first.getPseudoClassStates().contains(SELECTED_CELL));
            // Selecting the second cell updates the previous one, which loses the mark.
            fire(second, MouseEvent.MOUSE_CLICKED, 1);
            assertFalse(first.getPseudoClassStates().contains(SELECTED_CELL));
            assertTrue(second.getPseudoClassStates().contains(SELECTED_CELL));
            // The selected index stays 0, so at index 1 the cell is no longer marked.
            second.updateIndex(1);
            assertFalse(second.getPseudoClassStates().contains(SELECTED_CELL));
        });
    }
}
