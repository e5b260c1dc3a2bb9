/*
 * One order's line on one side of an extended orderbook, with the quantity accumulated up to it
 * and whether it holds an order of this client's member or user.
 */
package com.dortenex.comxerv.comtrader.entities.orderbook;

import com.dortenex.comxerv.comtrader.entities.type.OrderType;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class ExtendedOrderbookEntry {

    /** The key of the original order in the Order data model; null when this client does not know it. */
    private final Long orderId;
    private final OrderType orderType;
    private final BigDecimal price;
    /** The firm quantity of this entry alone. */
    private final Long quantity;
    private final Long accumulatedQuantity;
    private final Boolean tradable;
    private final boolean accumulatedTradable;
    /** True when the entry holds an order of this client's member. */
    private final boolean containsOwnOrder;
    private final boolean containsOwnUserOrder;
}
