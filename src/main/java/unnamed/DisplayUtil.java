package unnamed;

import android.content.Context;

public class DisplayUtil
{
    public DisplayUtil()
    {
    }

    public static int dpToPx(Context context, int dp)
    {
        return Math.round((float)dp * getDensity(context));
    }

    private static float getDensity(Context context)
    {
        // Density is derived from xdpi/160. For example, xdpi 320 and 10 dp give 20 px.
        return context.getResources().getDisplayMetrics().xdpi / 160F;
    }
}
