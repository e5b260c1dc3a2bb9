/*
 * One row of an extended orderbook: a buy and a sell entry, either of which may be null.
 */
package com.dortenex.comxerv.comtrader.entities.orderbook;

import com.dortenex.comxerv.comtrader.entities.type.Direction;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public class ExtendedOrderbookEntryRow {

    private final ExtendedOrderbookEntry buyEntry;
    private final ExtendedOrderbookEntry sellEntry;

    public ExtendedOrderbookEntry getOrderbookEntry(final Direction direction) {
        return direction == Direction.BUY ? this.buyEntry : this.sellEntry;
    }
}
