package testutil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;

import standin.ContentServer;
import unnamed.FileUtils;

/** A folder served by the content server stand-in at the app's FileUtils.serverUrl, for a test. */
public class Content {
    public final File folder;

    private Content(File folder) {
        this.folder = folder;
    }

    public static Content serve() throws IOException {
        Content content = new Content(Files.createTempDirectory("content").toFile());
        ContentServer.start(content.folder, URI.create(FileUtils.serverUrl).getPort());
        return content;
    }

    /** Writes a file at the given path inside the folder and returns it. */
    public File put(String path, byte[] bytes) throws IOException {
        File file = new File(folder, path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    public void stop() {
        ContentServer.stop();
    }
}
