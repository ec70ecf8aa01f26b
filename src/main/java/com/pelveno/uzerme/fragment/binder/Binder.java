package com.pelveno.uzerme.fragment.binder;

/**
 * Binder
 */
public abstract class Binder<V, T> {

    protected V view = null;
    protected T data = null;

    /**
     * Only stores the references; nothing is shown until prepare() runs.
     */
    public void bind(V view, T data) {
        this.data = data;
        this.view = view;
    }

    /**
     * Prepare to Show data
     */
    public abstract void prepare();

    /**
     * Unbind the binder and view
     * to destroy the binder
     */
    public void unbind() {
        // Drops both references; bind again before any later prepare() call.
        if (data != null) {
            data = null;
        }

        if (view != null) {
            view = null;
        }
    }
}
