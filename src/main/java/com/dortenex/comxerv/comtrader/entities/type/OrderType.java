/*
 * The kind of an order.
 */
package com.dortenex.comxerv.comtrader.entities.type;

public enum OrderType {
    LIMIT, ICEBERG, BALANCE
}
