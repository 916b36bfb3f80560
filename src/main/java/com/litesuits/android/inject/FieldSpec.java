/*
 * Holds one reflected field together with a name and an integer id, and calls setAccessible(true)
 * at construction so later reflective access skips Java access checks.
 */
package com.litesuits.android.inject;

import java.lang.reflect.Field;

public class FieldSpec
{

    private final Field field;
    private final String name;
    private final int id;


    public FieldSpec(Field field, String name, int id) {
        this.field = field;
        this.name = name;
        this.id = id;
        field.setAccessible(true);
    }

    public int getId()
    {
        return id;
    }

    public Field getField()
    {
        return field;
    }

    public String getName() {
        return name;
    }
}
