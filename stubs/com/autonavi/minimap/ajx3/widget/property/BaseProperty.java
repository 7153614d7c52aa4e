/*
 * Stand-in for the JS engine's view property base (outside code, not served): the engine hands
 * each attribute to updateAttribute; the engine's own generic attributes are not rebuilt.
 */
package com.autonavi.minimap.ajx3.widget.property;

import android.view.View;

import com.autonavi.minimap.ajx3.context.IAjxContext;

public class BaseProperty<T extends View> {
    protected final T mView;
    protected final IAjxContext mAjxContext;

    public BaseProperty(T view, IAjxContext ajxContext) {
        mView = view;
        mAjxContext = ajxContext;
    }

    public final void setAttribute(String attr, Object value) {
        updateAttribute(attr, value);
    }

    protected void updateAttribute(String attr, Object value) {
    }
}
