/*
 * An order on one orderbook. The user is null when this client does not know the trader; the
 * member and trader user codes, set as the exchange reports them, stand in for it then.
 */
package com.dortenex.comxerv.comtrader.entities;

import com.dortenex.comxerv.comtrader.entities.orderbook.Orderbook;
import com.dortenex.comxerv.comtrader.entities.type.Direction;
import com.dortenex.comxerv.comtrader.entities.type.OrderType;

import java.math.BigDecimal;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import lombok.AccessLevel;
import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public class Order {

    private final Orderbook orderbook;
    private final Direction direction;
    private final OrderType orderType;
    private final BigDecimal price;
    private final Long quantity;
    private final User user;
    @Getter(AccessLevel.NONE)
    private final StringProperty memberCode = new SimpleStringProperty();
    @Getter(AccessLevel.NONE)
    private final StringProperty traderUserCode = new SimpleStringProperty();

    public StringProperty memberCodeProperty() {
        return this.memberCode;
    }

    public StringProperty traderUserCodeProperty() {
        return this.traderUserCode;
    }
}
