/*
 * Blurs a scaled copy of a bitmap with a stack blur that gives pixels in a window of 2*radius+1
 * triangular weights. A horizontal pass writes blurred channel values per row into the r, g and b
 * arrays. A vertical pass then blurs those columns back into pixels. Each pass slides a running
 * weighted sum, plus separate sums for the window's incoming and outgoing halves, so each output
 * pixel costs the same work at any radius. The method returns a new bitmap at the scaled size, or
 * null when radius is below 1.
 */
package unnamed;

import android.graphics.Bitmap;

public class StackBlur
{

    public StackBlur() {
    }

    public static Bitmap blur(Bitmap original, float scale, int radius) {
        int newWidth;
        int newHeight;
        int bitmapWidth;
        int bitmapHeight;
        int i;
        int[] pixels;
        int maxX;
        int maxY;
        int pixelCount;
        int stackSize;
        int radiusPlusOne;
        int yPos;
        int rowStart;
        int r[];
        int g[];
        int b[];
        int rSum;
        int gSum;
        int bSum;
        int rowOffset;
        int p;
        int div;
        int dv[];
        int vmin[];
        Bitmap scaledBitmap = null;
        Bitmap bitmap = null;
        // The blur runs on the scaled image and the result keeps the scaled size; for example,
        // scale 0.5 on a 400x300 image gives 200x150.
        newWidth = Math.round(original.getWidth() * scale);
        newHeight = Math.round(original.getHeight() * scale);
        scaledBitmap = Bitmap.createScaledBitmap(original, newWidth, newHeight, false);
        // A mutable copy is needed because setPixels at the end requires a mutable bitmap.
        bitmap = scaledBitmap.copy(scaledBitmap.getConfig(), true);
        if(radius < 1)
        {
            return null;
        }
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        i = bitmapWidth * bitmapHeight;
        pixels = new int[i];
        bitmap.getPixels(pixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);
        maxX = bitmapWidth - 1;
        maxY = bitmapHeight - 1;
        pixelCount = bitmapWidth * bitmapHeight;
        // Window width; for example, radius 2 gives 5.
        stackSize = radius + radius + 1;
        radiusPlusOne = radius + 1;
        int stack[][];
        int sp;
        int rbs;
        int routsum;
        int goutsum;
        int boutsum;
        int rinsum;
        int ginsum;
        int binsum;
        int stackpointer;
        int sir[];
        yPos = 0;
        rowStart = 0;
        r = new int[pixelCount];
        g = new int[pixelCount];
        b = new int[pixelCount];
        // Sized for the larger dimension because it is reused in both passes.
        vmin = new int[Math.max(bitmapWidth, bitmapHeight)];
        // div equals radius+1, and div*div is the sum of the triangular weights. For radius 2 the
        // weights 1,2,3,2,1 sum to 9, so dv[n]=n/9 turns a weighted sum of up to 255*9 into an
        // average of 0..255.
        div = stackSize + 1 >> 1;
        dv = new int[256 * (div * div)];
        for(int n = 0; n < 256 * (div * div); n++)
            dv[n] = n / (div * div);

        stack = new int[stackSize][3];
        // horizontal pass: blur each row into r, g, b
        for(int y = 0; y < bitmapHeight; y++)
        {
            rSum = 0;
            gSum = 0;
            bSum = 0;
            routsum = 0;
            goutsum = 0;
            boutsum = 0;
            rinsum = 0;
            ginsum = 0;
            binsum = 0;
            for(i = -radius; i <= radius; i++)
            {
                // Indices outside the row are clamped, so the edge pixel is repeated beyond the
                // border. yPos equals rowStart at this point.
                p = pixels[yPos + Math.min(maxX, Math.max(i, 0))];
                sir = stack[i + radius];
                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0xff00) >> 8;
                sir[2] = p & 0xff;
                // Weight falls linearly from radius+1 at the center to 1 at each end.
                rbs = radiusPlusOne - Math.abs(i);
                rSum += sir[0] * rbs;
                gSum += sir[1] * rbs;
                bSum += sir[2] * rbs;
                // rinsum holds the incoming right side, and routsum holds the outgoing left side
                // including the center.
                if(i > 0)
                {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                } else
                {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                }
            }
            
            stackpointer = radius;
            for(int x = 0; x < bitmapWidth; x++)
            {
                // The current sums are output before the window slides one pixel right.
                r[yPos] = dv[rSum];
                g[yPos] = dv[gSum];
                b[yPos] = dv[bSum];
                rSum -= routsum;
                gSum -= goutsum;
                bSum -= boutsum;
                // This index is the oldest stack entry, the leftmost pixel of the window. Its
                // value is removed from the outgoing sum and the slot is reused for the incoming
                // pixel.
                sp = stackpointer - radius + stackSize;
                sir = stack[sp % stackSize];
                routsum -= sir[0];
                goutsum -= sir[1];
                boutsum -= sir[2];
                if(y == 0)
                    vmin[x] = Math.min(x + radius + 1, maxX);
                p = pixels[rowStart + vmin[x]];
                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0xff00) >> 8;
                sir[2] = p & 0xff;
                rinsum += sir[0];
                ginsum += sir[1];
                binsum += sir[2];
                rSum += rinsum;
                gSum += ginsum;
                bSum += binsum;
                // After advancing, the new center entry moves from the incoming sum to the
                // outgoing sum.
                stackpointer++;
                stackpointer %= stackSize;
                sir = stack[stackpointer % stackSize];
                routsum += sir[0];
                goutsum += sir[1];
                boutsum += sir[2];
                rinsum -= sir[0];
                ginsum -= sir[1];
                binsum -= sir[2];
                yPos++;
            }

            rowStart += bitmapWidth;
        }
        // vertical pass: blur each column of r, g, b back into pixels
        for(int x = 0; x < bitmapWidth; x++)
        {
            rSum = 0;
            gSum = 0;
            bSum = 0;
            routsum = 0;
            goutsum = 0;
            boutsum = 0;
            rinsum = 0;
            ginsum = 0;
            binsum = 0;
            // Sampling starts radius rows above the column top, and negative offsets are clamped
            // to row 0.
            rowOffset = -radius * bitmapWidth;
            for(i = -radius; i <= radius; i++)
            {
                yPos = Math.max(0, rowOffset) + x;
                sir = stack[i + radius];
                sir[0] = r[yPos];
                sir[1] = g[yPos];
                sir[2] = b[yPos];
                rbs = radiusPlusOne - Math.abs(i);
                rSum += r[yPos] * rbs;
                gSum += g[yPos] * rbs;
                bSum += b[yPos] * rbs;
                if(i > 0)
                {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                } else
                {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                }
                // rowOffset stops growing once i reaches maxY, so on short images the last row is
                // repeated, as the horizontal pass does at the right edge.
                if(i < maxY)
                    rowOffset += bitmapWidth;
            }

            yPos = x;
            stackpointer = radius;
            for(int y = 0; y < bitmapHeight; y++)
            {
                // The original alpha is kept, and only the RGB channels are replaced with the
                // blurred values.
                pixels[yPos] = 0xff000000 & pixels[yPos] | dv[rSum] << 16 | dv[gSum] << 8 | dv[bSum];
                rSum -= routsum;
                gSum -= goutsum;
                bSum -= boutsum;
                sp = stackpointer - radius + stackSize;
                sir = stack[sp % stackSize];
                routsum -= sir[0];
                goutsum -= sir[1];
                boutsum -= sir[2];
                if(x == 0)
                    vmin[y] = Math.min(y + radiusPlusOne, maxY) * bitmapWidth;
                p = x + vmin[y];
                sir[0] = r[p];
                sir[1] = g[p];
                sir[2] = b[p];
                rinsum += sir[0];
                ginsum += sir[1];
                binsum += sir[2];
                rSum += rinsum;
                gSum += ginsum;
                bSum += binsum;
                stackpointer++;
                stackpointer %= stackSize;
                sir = stack[stackpointer];
                routsum += sir[0];
                goutsum += sir[1];
                boutsum += sir[2];
                rinsum -= sir[0];
                ginsum -= sir[1];
                binsum -= sir[2];
                yPos += bitmapWidth;
            }

        }
        bitmap.setPixels(pixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);
        return bitmap;
    }




}
