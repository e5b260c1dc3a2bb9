/*
 * The side of the book an order or orderbook entry stands on.
 */
package com.dortenex.comxerv.comtrader.entities.type;

public enum Direction {
    BUY, SELL
}
