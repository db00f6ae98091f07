/*
 * Each lookup turns a resource type and name into an id with getIdentifier in the context's own
 * package, then inflates, finds or reads with that id. getInstance builds a fresh wrapper on every
 * call and nothing is cached.
 */
package com.sy.sdk.resloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

/** Finds the SDK's resources by name in the host app's package, as the SDK ships without an R class. */
public class ReflectResource {
    private final Context context;

    private ReflectResource(Context context) {
        this.context = context;
    }

    public static ReflectResource getInstance(Context context) {
        return new ReflectResource(context);
    }

    /**
     * getIdentifier returns 0 when no resource has that name, so a mistyped name fails at the call
     * that uses the id rather than here.
     */
    private int id(String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public View getLayoutView(String name) {
        // The layout is inflated with a null root, so the layout_ attributes of its root view are
        // not applied.
        return LayoutInflater.from(context).inflate(id("layout", name), null);
    }

    public View getWidgetView(View parent, String name) {
        return parent.findViewById(id("id", name));
    }

    public int getWidgetViewID(String name) {
        return id("id", name);
    }

    public String getString(String name) {
        return context.getString(id("string", name));
    }

    public Drawable getDrawable(String name) {
        return context.getResources().getDrawable(id("drawable", name), context.getTheme());
    }
}
