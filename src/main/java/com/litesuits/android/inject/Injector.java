package com.litesuits.android.inject;

import android.app.Activity;

import java.lang.reflect.Field;

/**
 * Binds the {@link InjectView} fields of an activity to the views of its content.
 */
public final class Injector {

    public static final Injector self = new Injector();

    private Injector() {
    }

    /**
     * Sets each {@link InjectView} field of the activity's class and its own superclasses to the
     * view with the annotation's id or, when that is 0, the id resource named like the field.
     */
    public void inject(Activity activity) {
        // Stops before Activity itself, so fields declared by Activity or its own superclasses are
        // never looked at.
        for (Class<?> c = activity.getClass(); c != Activity.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                InjectView annotation = field.getAnnotation(InjectView.class);
                if (annotation == null) {
                    continue;
                }
                String name = field.getName();
                // An annotation id of 0 means the field's name picks the id; getIdentifier returns
                // 0 when no id resource has that name.
                int id = annotation.id() != 0 ? annotation.id()
                        : activity.getResources().getIdentifier(name, "id", activity.getPackageName());
                FieldSpec spec = new FieldSpec(field, name, id);
                try {
                    // The view found in the activity's current content; call after setContentView
                    // so the views exist.
                    spec.getField().set(activity, activity.findViewById(spec.getId()));
                } catch (IllegalAccessException e) {
                    // A field that cannot be set ends the whole injection with an unchecked
                    // exception.
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
