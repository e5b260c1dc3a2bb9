/*
 * A trader, with the member it trades for; the member is null when this client does not know it.
 */
package com.dortenex.comxerv.comtrader.entities;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import lombok.Getter;

public class User {

    private final StringProperty displayName;
    @Getter
    private final Member member;

    public User(final String displayName, final Member member) {
        this.displayName = new SimpleStringProperty(displayName);
        this.member = member;
    }

    public StringProperty displayNameProperty() {
        return this.displayName;
    }
}
