package unnamed;

import android.util.Property;

/**
 * A type-specific variant of {@link Property} for ints. This type-specific subclass
 * enables the {@link #setValue(T, int)} function  to be called without requiring
 * that the int primitive be autoboxed into an object wrapper.
 *
 * @param <T> The class on which this Property operates.
 */
public abstract class IntProperty<T> extends Property<T, Integer>
{
    public IntProperty(String name)
    {
        super(Integer.class, name);
    }

    /**
     * Setter with a primitive int value. Subclasses of IntProperty should override
     * this method to avoid the cost of autoboxing/unboxing.
     *
     * @param object The object whose property is to be set.
     * @param value  The value to which the property is to be set.
     */
    public abstract void setValue(T object, int value);

    /**
     * The default implementation for IntProperty delegates to {@link #setValue(T,int)}.
     * Subclasses of IntProperty should override this method to avoid the cost of autoboxing/unboxing.
     *
     * @param object The object whose property is to be set.
     * @param value  The value to which the property is to be set.
     * @throws NullPointerException if the argument is null.
     */
    @Override
    public final void set(T object, Integer value)
    {
        // Calling intValue() on a null value throws NullPointerException before setValue is
        // reached.
        setValue(object, value.intValue());
    }
}
