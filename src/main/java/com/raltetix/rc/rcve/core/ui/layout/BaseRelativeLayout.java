/*
 * A RelativeLayout base that holds a list of ResultCallback items along with UI-thread and
 * child-visibility helpers. onResult appends non-null items not already present, onComplete
 * empties the list, and getItems exposes it to subclasses. Constructor chaining always reaches a
 * form that calls initLayoutHook, so subclass setup placed there runs exactly once.
 */
package com.raltetix.rc.rcve.core.ui.layout;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.raltetix.rc.rcve.core.ui.listener.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRelativeLayout<T> extends RelativeLayout implements ResultCallback<T> {
    private List<T> items = new ArrayList<>();

    public BaseRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The hook fires before subclass initializers and constructor bodies, so it must not
        // depend on subclass fields.
        initLayoutHook(context, attrs, defStyleAttr, 0);
    }

    public BaseRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initLayoutHook(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 1st call by direct
     */
    public BaseRelativeLayout(Context context) {
        this(context, null);
    }

    /**
     * 1st call by inflate
     */
    public BaseRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    protected void initLayoutHook(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

    }

    @Override
    public void onResult(T action) {
        // Items equal under equals are stored only once, so A, B, A yields [A, B], and null is
        // never stored.
        if (action != null && !items.contains(action)) {
            items.add(action);
        }
    }

    protected List<T> getItems() {
        return items;
    }

    @Override
    public void onComplete() {
        items.clear();
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    protected void runOnUi(Runnable runnable) {
        Context context = getContext();

        // An Activity context runs the task through runOnUiThread, which is immediate on the UI
        // thread. Otherwise the task is queued with post.
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(runnable);
        } else {
            post(runnable);
        }
    }

    protected void setChildVisibility(int id, int visibility) {
        View child = findViewById(id);

        // Nothing happens when no child has the given id.
        if (child != null) {
            child.setVisibility(visibility);
        }
    }
}
