import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.pelravo.videoeditor.ui.VideoEditorLauchScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import standin.ContentServer;

/**
 * The app's start: serves the folder -Dcontent.folder (default target/content) with the content
 * server stand-in, launches the start screen through the app's Application and writes a picture of
 * it to target/start.png. Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test public void start() throws Exception {
        ContentServer.start(new File(System.getProperty("content.folder")),
                java.net.URI.create(unnamed.FileUtils.serverUrl).getPort());
        try {
            VideoEditorLauchScreenActivity activity =
                    Robolectric.buildActivity(VideoEditorLauchScreenActivity.class).setup().get();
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
