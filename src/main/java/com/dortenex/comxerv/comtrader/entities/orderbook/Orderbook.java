/*
 * The orderbook of one contract.
 */
package com.dortenex.comxerv.comtrader.entities.orderbook;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public class Orderbook {

    private final String name;
}
