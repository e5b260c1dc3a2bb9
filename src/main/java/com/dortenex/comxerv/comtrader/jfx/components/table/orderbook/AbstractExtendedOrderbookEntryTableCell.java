/*
 * Shows one side of an extended orderbook row, picked by the direction, as a table cell, and keeps
 * the cell's styling, tooltip and mouse behaviour in step with the entry it currently shows.
 * JavaFX reuses cells, so every index change runs updateIndex. That method looks up the entry for
 * the new index and direction and rebuilds style classes, click handlers and tooltip from it. A
 * missing entry resets all three. Item changes only notify the selected-cell service, and all
 * services are fetched once in the constructor.
 */
package com.dortenex.comxerv.comtrader.jfx.components.table.orderbook;

import com.dortenex.comxerv.comtrader.core.ApplicationContext;
import com.dortenex.comxerv.comtrader.core.datamodel.DataModel;
import com.dortenex.comxerv.comtrader.entities.Order;
import com.dortenex.comxerv.comtrader.entities.orderbook.ExtendedOrderbookEntry;
import com.dortenex.comxerv.comtrader.entities.orderbook.ExtendedOrderbookEntryRow;
import com.dortenex.comxerv.comtrader.entities.orderbook.OrderbookEntryType;
import com.dortenex.comxerv.comtrader.entities.type.Direction;
import com.dortenex.comxerv.comtrader.entities.type.OrderType;
import com.dortenex.comxerv.comtrader.jfx.components.orderbook.ExtendedOrderbookTableView;
import com.dortenex.comxerv.comtrader.jfx.service.SelectedCellService;
import com.dortenex.comxerv.comtrader.jfx.service.trade.TradingActionService;
import com.dortenex.comxerv.comtrader.service.orderentry.action.OrderActionsService;
import com.dortenex.ui.jfx.util.StyleUtil;

import java.util.LinkedList;
import java.util.List;

import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.scene.control.TableCell;
import javafx.scene.input.MouseEvent;

/**
 * This TableCell is used for displaying {@link ExtendedOrderbookEntry}
 * within {@link ExtendedOrderbookTableView}
 *
 * @param <T>
 *            the type of the item contained within the {@link TableCell}
 */
public class AbstractExtendedOrderbookEntryTableCell<T> extends TableCell<ExtendedOrderbookEntryRow, T> {

    /**
     * Always put first in the style-class list, because the list is applied as the cell's whole
     * set of classes and JavaFX's default TableCell styling is keyed to this class.
     */
    protected static final String DEFAULT_TABLECELL_STYLE_CLASS = "table-cell";
    protected static final String BASE_STYLE_CLASS = "extendedOrderbookEntriesTableCell";
    protected static final String OWN_ORDER_TEXT_STYLE_CLASS = "ownOrder";
    protected static final String MBR_ORDER_TEXT_STYLE_CLASS = "mbrOrder";
    protected static final String BAL_ORDER_TEXT_STYLE_CLASS = "balOrder";
    protected static final String ICB_ORDER_TEXT_STYLE_CLASS = "icbOrder";
    protected static final String NON_TRADABLE_ORDER_TEXT_STYLE_CLASS = "nonTradableOrder";

    protected final ApplicationContext applicationContext;
    /**
     * Chooses which tradable flag marks the cell non-tradable and which quantity selector,
     * ACCUMULATED or FIRM, the click handler receives.
     */
    protected final boolean displaysAccumulatedValue;
    /**
     * Read once from the table view; when true, own-order, mbr and non-tradable styling and the
     * click handler are skipped, and only iceberg orders get an extra class.
     */
    protected final boolean adminPanel;
    protected final ExtendedOrderbookEntryTooltip tooltip;
    protected final DataModel<Long, Order> orderDataModel;
    private final OrderActionsService orderActionsService;
    protected final ExtendedOrderbookTableView tableView;
    protected final Direction direction;
    /**
     * Created once and kept so the very same instance can later be passed to removeEventHandler; a
     * new instance would not match the registered one.
     */
    private final EventHandler<MouseEvent> selectionListener;
    private final TradingActionService tradingActionService;
    protected final SelectedCellService selectedCellService;

    public AbstractExtendedOrderbookEntryTableCell(final ApplicationContext applicationContext, final ExtendedOrderbookTableView tableView, final boolean displaysAccumulatedValue, final Direction direction) {
        this.tableView = tableView;
        this.direction = direction;
        this.orderDataModel = applicationContext.getDataModel(Order.class);
        this.orderActionsService = applicationContext.getService(OrderActionsService.class);
        this.displaysAccumulatedValue = displaysAccumulatedValue;
        this.tooltip = applicationContext.getService(ExtendedOrderbookEntryTooltip.class);
        this.adminPanel = tableView.isAdminPanel();
        this.applicationContext = applicationContext;

        // The tooltip object is refilled on every mouse-enter with this cell's current entry, so
        // its content follows the hovered cell; the entry may be null for an empty index.
        this.setOnMouseEntered(this::onMouseEntered);
        this.selectedCellService = applicationContext.getService(SelectedCellService.class);
        this.selectionListener = this.selectedCellService.getListenerAsMouseEventHandler(this);
        this.tradingActionService = applicationContext.getService(TradingActionService.class);
    }

    private void onMouseEntered(final MouseEvent event) {
        this.tooltip.applyNewExtendedOrderbookEntry(this.getEntry(this.getIndex()));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void updateIndex(final int index) {
        // The superclass call must come first so getIndex returns the new index, which
        // onMouseEntered relies on later.
        super.updateIndex(index);
        final ExtendedOrderbookEntry entry = this.getEntry(index);
        this.updateCellStyle(entry);
        this.updateClickHandlers(entry);
        this.updateTooltip(entry);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void updateItem(T item, boolean empty) {
        super.updateItem(item, empty);
        // Passes this cell to the selected-cell service after every content change, including when
        // it becomes empty.
        this.selectedCellService.update(this);
    }

    /**
     * Gets the {@link ExtendedOrderbookEntry} from {@link #tableView} at the
     * given {@code index}
     *
     * @param index
     *            the index of entry
     *
     * @return the entry at given index or null if there is no entry
     */
    private ExtendedOrderbookEntry getEntry(final int index) {

        final ObservableList<ExtendedOrderbookEntryRow> items = this.tableView.getItems();

        // TableView can hand a cell an index of -1 or one past the last row for empty cells, and
        // rows may be null or lack an entry for this direction; all these cases yield null.
        return index >= 0 && index < items.size() && items.get(index) != null ? items.get(index).getOrderbookEntry(this.direction) : null;
    }

    /**
     * Applies new tooltip with the given {@code entry} to this TableCell
     *
     * @param entry
     *            the entry
     */
    private void updateTooltip(final ExtendedOrderbookEntry entry) {
        if (entry != null) {
            this.setTooltip(this.tooltip);
        } else
            this.setTooltip(null);
    }

    /**
     * Sets the {@code styleClass} according to {@link OrderType}, own order
     * flags and tradable values in {@link ExtendedOrderbookEntry}
     *
     * @param entry
     *            the entry used to set the {@code styleClass}
     */
    private void updateCellStyle(final ExtendedOrderbookEntry entry) {
        // Built fresh on each update so classes from a row this cell showed earlier are not
        // carried over. Example: a non-admin accumulated cell whose entry holds an own user order
        // and is not accumulated-tradable gets table-cell, extendedOrderbookEntriesTableCell,
        // ownOrder, nonTradableOrder.
        List<String> styleClasses = new LinkedList<>();
        styleClasses.add(DEFAULT_TABLECELL_STYLE_CLASS);
        styleClasses.add(BASE_STYLE_CLASS);
        if (entry != null) {
            // The three highlight classes exclude each other in this order: BALANCE type wins over
            // own user order, which wins over own member order.
            if (OrderType.BALANCE.equals(entry.getOrderType())) {
                styleClasses.add(BAL_ORDER_TEXT_STYLE_CLASS);
            } else if (!adminPanel && entry.isContainsOwnUserOrder()) {
                styleClasses.add(OWN_ORDER_TEXT_STYLE_CLASS);
            } else if (!adminPanel && entry.isContainsOwnOrder()) {
                styleClasses.add(MBR_ORDER_TEXT_STYLE_CLASS);
            }

            // These two checks are exclusive on displaysAccumulatedValue, so nonTradableOrder is
            // added at most once, from the firm or the accumulated flag.
            if (!adminPanel && !this.displaysAccumulatedValue && !entry.getTradable()) {
                styleClasses.add(NON_TRADABLE_ORDER_TEXT_STYLE_CLASS);
            }

            if (!adminPanel && this.displaysAccumulatedValue && !entry.isAccumulatedTradable()) {
                styleClasses.add(NON_TRADABLE_ORDER_TEXT_STYLE_CLASS);
            }

            if (adminPanel) {
                // Admin cells look up the original order through the order actions service; no
                // order found means no iceberg class.
                final Order order = this.orderActionsService.getOriginalOrder(entry).orElse(null);
                if (order != null && order.getOrderType() == OrderType.ICEBERG) {
                    styleClasses.add(ICB_ORDER_TEXT_STYLE_CLASS);
                }
            }
        }
        StyleUtil.setStyleClass(this, styleClasses);
    }

    /**
     * Updates {@link EventHandler} according to {@link ExtendedOrderbookEntry}
     * in {@code entry}
     *
     * @param entry
     *            the entry
     */
    private void updateClickHandlers(final ExtendedOrderbookEntry entry) {
        // With no entry, clicks and drag starts no longer reach the selection listener; otherwise
        // both events feed it, alongside the handler set below.
        if (entry == null) {
            this.removeEventHandler(MouseEvent.MOUSE_CLICKED, this.selectionListener);
            this.removeEventHandler(MouseEvent.DRAG_DETECTED, this.selectionListener);
        } else {
            this.addEventHandler(MouseEvent.MOUSE_CLICKED, this.selectionListener);
            this.addEventHandler(MouseEvent.DRAG_DETECTED, this.selectionListener);
        }

        EventHandler<MouseEvent> mouseEventHandler;
        // The setOn… properties hold one handler each, so setting them below replaces the previous
        // row's handler instead of piling them up.
        if (entry == null || this.adminPanel)
            mouseEventHandler = this::handleMouseEventEmpty;
        else {
            if (this.displaysAccumulatedValue) {
                mouseEventHandler = new OrderbookEntryTableCellClickHandler(this.applicationContext, entry, this,
                        OrderActionsService.PreparedOrderQuantitySelector.ACCUMULATED);
            } else {
                mouseEventHandler = new OrderbookEntryTableCellClickHandler(this.applicationContext, entry, this,
                        OrderActionsService.PreparedOrderQuantitySelector.FIRM);

            }
        }
        this.setOnMouseClicked(mouseEventHandler);
        this.setOnDragDetected(mouseEventHandler);
    }

    /**
     * Used for empty and admin cells: the raw event goes to the trading action service with the
     * table's orderbook, this direction and NOT_AGGREGATED, not tied to any entry.
     */
    private void handleMouseEventEmpty(final MouseEvent mouseEvent) {
        this.tradingActionService.doAction(mouseEvent, this.tableView.getOrderbook(), this.direction,
                OrderbookEntryType.NOT_AGGREGATED);
    }
}
