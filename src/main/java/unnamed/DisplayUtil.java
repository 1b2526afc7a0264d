package unnamed;

import android.content.Context;

public class DisplayUtil
{
    public DisplayUtil()
    {
    }

    public static int dpToPx(Context context, int dp)
    {
        return Math.round(dp * getDensity(context));
    }

    private static float getDensity(Context context)
    {
        // The logical display density. For example, density 2.0 (xhdpi) and 10 dp give 20 px.
        return context.getResources().getDisplayMetrics().density;
    }
}
