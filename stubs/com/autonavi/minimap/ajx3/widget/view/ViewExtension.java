/*
 * Stand-in for the JS engine's view contract (outside code, not served): a view that the engine
 * creates gives it its property.
 */
package com.autonavi.minimap.ajx3.widget.view;

import com.autonavi.minimap.ajx3.widget.property.BaseProperty;

public interface ViewExtension {
    BaseProperty getProperty();
}
