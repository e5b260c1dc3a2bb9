/*
 * Helpers for the CSS styling of JavaFX nodes.
 */
package com.dortenex.ui.jfx.util;

import java.util.List;

import javafx.scene.Node;

public final class StyleUtil {

    /** Makes the list the node's whole style-class list. */
    public static void setStyleClass(final Node node, final List<String> styleClasses) {
        node.getStyleClass().setAll(styleClasses);
    }
}
