package unnamed;

import android.util.Property;

/**
 * A type-specific variant of {@link Property} for floats. This type-specific subclass
 * enables the {@link #setValue(T, float)} function  to be called without requiring
 * that the float primitive be autoboxed into an object wrapper.
 *
 * @param <T> The class on which this Property operates.
 */
public abstract class FloatProperty<T> extends Property<T, Float> {
    public FloatProperty(String name) {
        super(Float.class, name);
    }

    /**
     * Setter with a primitive float value. Subclasses of FloatProperty should override
     * this method to avoid the cost of autoboxing/unboxing.
     *
     * @param object The object whose property is to be set.
     * @param value  The value to which the property is to be set.
     */
    public abstract void setValue(T object, float value);

    /**
     * The default implementation for FloatProperty delegates to {@link #setValue(T,float)}.
     * Subclasses of FloatProperty should override this method to avoid the cost of autoboxing/unboxing.
     *
     * @param object The object whose property is to be set.
     * @param value  The value to which the property is to be set.
     * @throws NullPointerException if the argument is null.
     */
    @Override
    public final void set(T object, Float value) {
        // Unboxing value throws NullPointerException when value is null.
        setValue(object, value);
    }
}
