/*
 * A member firm of the exchange, whose users trade for it.
 */
package com.dortenex.comxerv.comtrader.entities;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class Member {

    private final StringProperty displayName;

    public Member(final String displayName) {
        this.displayName = new SimpleStringProperty(displayName);
    }

    public StringProperty displayNameProperty() {
        return this.displayName;
    }
}
