/*
 * Implements PathHolderFactory by building a PropertyValuesHolder that moves a PointF property
 * along a Path. It passes a null converter, so the property receives PointF values directly.
 */
package unnamed;

import android.animation.PropertyValuesHolder;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.Property;

class PathValuesFactory
        implements PathHolderFactory
{

    PathValuesFactory()
    {
    }

    @Override
    public PropertyValuesHolder createPathHolder(Property<?, PointF> property, Path path)
    {
        return PropertyValuesHolder.ofObject(property, null, path);
    }
}
