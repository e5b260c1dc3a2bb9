/*
 * How an orderbook entry is built: NOT_AGGREGATED entries stand for one order each.
 */
package com.dortenex.comxerv.comtrader.entities.orderbook;

public enum OrderbookEntryType {
    NOT_AGGREGATED
}
