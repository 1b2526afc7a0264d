import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.pelravo.adv.more.ui.AdStore;
import com.pelravo.videoeditor.ui.VideoEditorLauchScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GetInstallerPackageNameMode;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import standin.ContentServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: serves the folder -Dcontent.folder (default target/content) with the content
 * server stand-in, launches the start screen through the app's Application and writes a picture of
 * it to target/start.png once the promo answer is in (or after 10 s). As on a device, a package
 * counts as installed only when it is. Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@GetInstallerPackageNameMode(GetInstallerPackageNameMode.Mode.REALISTIC)
public class StartApp {
    @Test public void start() throws Exception {
        ContentServer.start(new File(System.getProperty("content.folder")),
                java.net.URI.create(unnamed.FileUtils.serverUrl).getPort());
        try {
            VideoEditorLauchScreenActivity activity =
                    Robolectric.buildActivity(VideoEditorLauchScreenActivity.class).setup().get();
            for (long end = System.currentTimeMillis() + 10000; AdStore.ads.isEmpty() && System.currentTimeMillis() < end; Thread.sleep(50))
                shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            View screen = activity.getWindow().getDecorView();
            Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(picture));
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Wrote target/start.png");
        } finally {
            ContentServer.stop();
        }
    }
}
