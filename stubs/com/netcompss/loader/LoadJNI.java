/*
 * Stand-in for ffmpeg4android's LoadJNI (com.netcompss.loader.LoadJNI): instead of ffmpeg built
 * into the app, run() runs the machine's ffmpeg with the same argument array (args[0] is the
 * program name, as in argv) and no shell, stdin from /dev/null, stdout and stderr to
 * workFolder + "vk.log", which ProgressReader reads. It returns when ffmpeg exits, whatever its
 * exit code.
 */
package com.netcompss.loader;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class LoadJNI {
    public void run(String[] args, String workFolder, Context ctx) throws IOException, InterruptedException {
        String[] command = args.clone();
        command[0] = "ffmpeg";
        Process process = new ProcessBuilder(command)
                .redirectInput(new File("/dev/null"))
                .redirectErrorStream(true)
                .redirectOutput(new File(workFolder + "vk.log"))
                .start();
        process.waitFor();
    }
}
