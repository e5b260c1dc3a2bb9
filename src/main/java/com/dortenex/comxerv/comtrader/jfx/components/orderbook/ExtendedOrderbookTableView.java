/*
 * The extended orderbook of one contract as a table: for each direction a member and a trader
 * column, whose cells show one side of each row.
 */
package com.dortenex.comxerv.comtrader.jfx.components.orderbook;

import com.dortenex.comxerv.comtrader.core.ApplicationContext;
import com.dortenex.comxerv.comtrader.entities.orderbook.ExtendedOrderbookEntryRow;
import com.dortenex.comxerv.comtrader.entities.orderbook.Orderbook;
import com.dortenex.comxerv.comtrader.entities.type.Direction;
import com.dortenex.comxerv.comtrader.jfx.components.table.orderbook.AbstractExtendedOrderbookEntryTableCell;
import com.dortenex.comxerv.comtrader.jfx.components.table.orderbook.ExtendedOrderbookEntriesMemberCellValueFactory;
import com.dortenex.comxerv.comtrader.jfx.components.table.orderbook.ExtendedOrderbookEntriesTraderCellValueFactory;

import javafx.beans.value.ObservableValue;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.util.Callback;
import lombok.Getter;

/**
 * A table of buy-and-sell rows for one orderbook. The columns are added by direction, BUY then
 * SELL, each as a Member column followed by a Trader column. That makes column indices 0 to 3 BUY
 * Member, BUY Trader, SELL Member and SELL Trader, and the test's column constants depend on this
 * order.
 */
@Getter
public class ExtendedOrderbookTableView extends TableView<ExtendedOrderbookEntryRow> {

    /**
     * The book that cells and click handlers read through the Lombok getter when they prepare an
     * order against an entry.
     */
    private final Orderbook orderbook;
    /** An admin's view of the book, which shows no own-order styling and takes no entry clicks. */
    private final boolean adminPanel;

    /**
     * The same context goes to every value factory and every cell, so all of them share one
     * instance of each service.
     */
    public ExtendedOrderbookTableView(final ApplicationContext applicationContext, final Orderbook orderbook, final boolean adminPanel) {
        this.orderbook = orderbook;
        this.adminPanel = adminPanel;
        for (final Direction direction : Direction.values()) {
            this.addColumn(applicationContext, direction, "Member", new ExtendedOrderbookEntriesMemberCellValueFactory(applicationContext, direction));
            this.addColumn(applicationContext, direction, "Trader", new ExtendedOrderbookEntriesTraderCellValueFactory(applicationContext, direction));
        }
        // The stylesheet is looked up next to this class on the class path. If it is not there,
        // getResource returns null and this line throws.
        this.getStylesheets().add(ExtendedOrderbookTableView.class.getResource("extendedOrderbook.css").toExternalForm());
    }

    private void addColumn(final ApplicationContext applicationContext, final Direction direction, final String name,
            final Callback<TableColumn.CellDataFeatures<ExtendedOrderbookEntryRow, String>, ObservableValue<String>> valueFactory) {
        // The header joins the enum name and the column name, for example "BUY Member".
        final TableColumn<ExtendedOrderbookEntryRow, String> column = new TableColumn<>(direction + " " + name);
        column.setCellValueFactory(valueFactory);
        // The false makes these cells use each entry's own quantity and tradable flag. The test
        // builds cells with true to get the accumulated quantity and accumulated tradability
        // instead.
        column.setCellFactory(tableColumn -> new AbstractExtendedOrderbookEntryTableCell<>(applicationContext, this, false, direction) {
            @Override
            protected void updateItem(final String item, final boolean empty) {
                super.updateItem(item, empty);
                // An empty cell shows no text. Otherwise the cell shows the factory's string, for
                // example "Alpha Energy", or "" when the row has no entry on this side.
                this.setText(empty ? null : item);
            }
        });
        this.getColumns().add(column);
    }
}
