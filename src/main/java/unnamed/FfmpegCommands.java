/*
 * Builds ffmpeg argument vectors: each public static method returns a new ArrayList<String> whose
 * first token is ffmpegCmd, second is overwriteFlag and last is the output path, leaving it to the
 * caller to run; nothing here starts a process or touches a file. The String constants supply the
 * option tokens, and the builders share no mutable state. Token order carries meaning for ffmpeg,
 * since an option applies to the next input or output file after it: seek and duration tokens
 * placed before an input path act on that input, and placed after all inputs they act on the
 * output. Four builders pass the same audio settings: AAC, cutoff 15000, rate 24000 and 2
 * channels.
 */
package unnamed;

import java.util.ArrayList;

public class FfmpegCommands {
    public static String engineName = new String(new char[]{67, 'm', 'd', 'E', 'n', 'g', 'i', 'n', 'e'});
    /**
     * Protocol prefix for buildConcatArgs, which follows it with the input paths separated by '|'.
     */
    private static final String concatPrefix = new String(new char[]{'c', 'o', 'n', 'c', 'a', 't', ':'});
    private static final String ffmpegCmd = new String(new char[]{102, 102, 'm', 'p', 'e', 'g'});
    private static final String overwriteFlag = new String(new char[]{45, 121});
    private static final String codecFlag = new String(new char[]{45, 99});
    private static final String bframesFlag = new String(new char[]{45, 98, 'f'});
    private static final String safeFlag = new String(new char[]{45, 's', 'a', 'f', 'e'});
    private static final String cutoffFlag = new String(new char[]{45, 99, 'u', 't', 'o', 'f', 'f'});
    private static final String presetFlag = new String(new char[]{45, 'p', 'r', 'e', 's', 'e', 't'});
    private static final String loopFlag = new String(new char[]{45, 'l', 'o', 'o', 'p'});
    private static final String scaleOption = new String(new char[]{'s', 'c', 'a', 'l', 'e', '='});
    /**
     * Begins with ", " so the pad filter chains after the scale filter in one filter string; the
     * rotate suffixes below start the same way.
     */
    private static final String padOption = new String(new char[]{',', ' ', 'p', 'a', 'd', '='});
    /**
     * Fill colour token appended after the pad x and y offsets, colouring the area around the
     * scaled frame.
     */
    private static final String colorPadSuffix = new String(new char[]{':', '#', '0', '0', '0', '0', '0', '0', '0', '0'});
    private static final String colon = new String(new char[]{':'});
    private static final String times = new String(new char[]{'x'});
    private static final String rotatePi2 = new String(new char[]{',', ' ', 'r', 'o', 't', 'a', 't', 'e', '=', 'P', 'I', '/', '2'});
    private static final String rotatePi = new String(new char[]{',', ' ', 'r', 'o', 't', 'a', 't', 'e', '=', 'P', 'I'});
    private static final String rotate3Pi2 = new String(new char[]{',', ' ', 'r', 'o', 't', 'a', 't', 'e', '=', ' ', '3', '*', 'P', 'I', '/', '2'});
    /**
     * Used as the value for metadataFlag, so it sets a stream metadata tag rather than adding a
     * rotate filter.
     */
    private static final String rotateZero = new String(new char[]{'r', 'o', 't', 'a', 't', 'e', '=', '0'});
    private static final String pixFmtFlag = new String(new char[]{45, 'p', 'i', 'x', '_', 'f', 'm', 't'});
    private static final String strictFlag = new String(new char[]{45, 's', 't', 'r', 'i', 'c', 't'});
    private static final String mapMetadataFlag = new String(new char[]{45, 'm', 'a', 'p', '_', 'm', 'e', 't', 'a', 'd', 'a', 't', 'a'});
    /**
     * The stream specifier targets the first video stream of the output, which is where rotateZero
     * is written.
     */
    private static final String metadataFlag = new String(new char[]{45, 'm', 'e', 't', 'a', 'd', 'a', 't', 'a', ':', 's', ':', 'v', ':', '0'});
    private static final String qualityFlag = new String(new char[]{45, 'q', ':', 'v'});
    private static final String noAudioFlag = new String(new char[]{45, 'a', 'n'});
    private static final String videoCodecFlag = new String(new char[]{45, 'c', ':', 'v'});
    private static final String filterComplexFlag = new String(new char[]{45, 'f', 'i', 'l', 't', 'e', 'r', '_', 'c', 'o', 'm', 'p', 'l', 'e', 'x'});
    private static final String startNumberFlag = new String(new char[]{45, 's', 't', 'a', 'r', 't', '_', 'n', 'u', 'm', 'b', 'e', 'r'});
    private static final String shortestFlag = new String(new char[]{45, 's', 'h', 'o', 'r', 't', 'e', 's', 't'});
    public static final String vcodecFlag = new String(new char[]{45, 'v', 'c', 'o', 'd', 'e', 'c'});
    public static final String acodecFlag = new String(new char[]{45, 'a', 'c', 'o', 'd', 'e', 'c'});
    public static final String bsfVideoFlag = new String(new char[]{45, 'b', 's', 'f', ':', 'v'});
    public static final String bsfAudioFlag = new String(new char[]{45, 'b', 's', 'f', ':', 'a'});
    public static final String verboseFlag = new String(new char[]{45, 118});
    public static final String inputFlag = new String(new char[]{45, 'i'});
    public static final String sizeFlag = new String(new char[]{45, 's'});
    public static final String frameRateFlag = new String(new char[]{45, 'r'});
    public static final String formatFlag = new String(new char[]{45, 'f'});
    public static final String videoBitrateFlag = new String(new char[]{45, 'b', ':', 'v'});
    public static final String audioBitrateFlag = new String(new char[]{45, 'b', ':', 'a'});
    public static final String videoFilterFlag = new String(new char[]{45, 118, 'f'});
    public static final String audioChannelsFlag = new String(new char[]{45, 'a', 'c'});
    public static final String audioRateFlag = new String(new char[]{45, 'a', 114});
    public static final String seekFlag = new String(new char[]{45, 115, 115});
    public static final String durationFlag = new String(new char[]{45, 't'});
    private static final String x264Codec = new String(new char[]{108, 'i', 'b', 'x', '2', '6', '4'});
    private static final String copyCodec = new String(new char[]{'c', 'o', 'p', 'y'});
    private static final String aacAdtsToAsc = new String(new char[]{'a', 'a', 'c', '_', 'a', 'd', 't', 's', 't', 'o', 'a', 's', 'c'});
    private static final String concatFormat = new String(new char[]{'c', 'o', 'n', 'c', 'a', 't'});
    private static final String experimentalFlag = new String(new char[]{'e', 'x', 'p', 'e', 'r', 'i', 'm', 'e', 'n', 't', 'a', 'l'});
    private static final String ultrafastPreset = new String(new char[]{'u', 'l', 't', 'r', 'a', 'f', 'a', 's', 't'});
    private static final String yuv420pFormat = new String(new char[]{'y', 'u', 'v', '4', '2', '0', 'p'});
    private static final String aacCodec = new String(new char[]{'a', 'a', 'c'});
    private static final String mpeg4Codec = new String(new char[]{'m', 'p', 'e', 'g', '4'});
    private static final String mpegtsFormat = new String(new char[]{'m', 'p', 'e', 'g', 't', 's'});

    /**
     * Returns null, not an empty list, when inputFiles is empty, so callers must check; a null
     * array throws. All paths become one concat-protocol input, e.g. {"a.ts","b.ts"} gives
     * "concat:a.ts|b.ts", then every stream is copied without re-encoding while aacAdtsToAsc
     * converts AAC headers. When includeBlackAudio is false, noAudioFlag drops audio from the
     * output.
     */
    public static ArrayList<String> buildConcatArgs(String[] inputFiles, String outputFile, boolean includeBlackAudio) {
        ArrayList<String> ffArgs = null;
        if (inputFiles.length > 0) {
            String concatList = concatPrefix;
            // Stops one short of the end so '|' goes only between names; the last name is appended
            // below without a trailing separator.
            for (int i = 0; i < inputFiles.length - 1; i++) {
                concatList = concatList + inputFiles[i] + '|';
            }
            concatList = concatList + inputFiles[inputFiles.length - 1];
            ffArgs = new ArrayList<>();
            ffArgs.add(ffmpegCmd);
            ffArgs.add(overwriteFlag);
            ffArgs.add(inputFlag);
            ffArgs.add(concatList);
            ffArgs.add(codecFlag);
            ffArgs.add(copyCodec);
            ffArgs.add(bsfAudioFlag);
            ffArgs.add(aacAdtsToAsc);
            if (!includeBlackAudio) {
                ffArgs.add(noAudioFlag);
            }
            ffArgs.add(outputFile);
        }
        return ffArgs;
    }

    /**
     * Builds a re-encode of the span from startMs lasting durationMs, both passed to ffmpeg in
     * seconds. The frame is scaled to the output aspect and padded back to videoWidth x
     * videoHeight. Without isWebm the output is forced to MPEG-TS.
     */
    public static ArrayList<String> buildEncodeArgs(String inputFile, String outputFile, int videoWidth, int videoHeight, float aspectInput, float aspectOutput, float rotation, int frameRate, int bitrate, long startMs, long durationMs, boolean isWebm) {
        ArrayList<String> args = new ArrayList<>();
        args.add(ffmpegCmd);
        args.add(overwriteFlag);
        args.add(seekFlag);
        // Milliseconds become fractional seconds, e.g. 2500 gives "2.5"; both values precede
        // inputFlag, so they limit what is read from the input.
        args.add(String.valueOf(startMs / 1000.0));
        args.add(durationFlag);
        args.add(String.valueOf(durationMs / 1000.0));
        args.add(inputFlag);
        args.add(inputFile);
        int targetWidth = videoWidth;
        int targetHeight = videoHeight;
        int padX = 0;
        int padY = 0;
        // scale to fit the output aspect ratio and center it, padding the remaining area
        if (aspectInput > aspectOutput) {
            // For a 1280x720 frame, aspectInput 2.0 and aspectOutput 1.7778: targetHeight =
            // round(0.8889 * 720) = 640, and padY = (720 - 640) / 2 = 40.
            targetHeight = Math.round((aspectOutput / aspectInput) * videoHeight);
            padY = Math.round((videoHeight - targetHeight) / 2);
        } else {
            // For a 1280x720 frame, aspectInput 1.3333 and aspectOutput 1.7778: targetWidth =
            // round(0.75 * 1280) = 960, and padX = (1280 - 960) / 2 = 160.
            targetWidth = Math.round((aspectInput / aspectOutput) * videoWidth);
            padX = Math.round((videoWidth - targetWidth) / 2);
        }

        args.add(videoFilterFlag);
        // With the 1280x720 example where aspectInput is larger, this gives "scale=1280x640,
        // pad=1280:720:0:40" plus colorPadSuffix: the scaled frame centred on a canvas of the
        // original size.
        args.add(scaleOption + targetWidth + times + targetHeight + padOption + videoWidth + colon + videoHeight + colon + padX + colon + padY + colorPadSuffix);
        args.add(acodecFlag);
        args.add(aacCodec);
        args.add(strictFlag);
        args.add(experimentalFlag);
        args.add(cutoffFlag);
        args.add("15000");
        args.add(audioRateFlag);
        args.add("24000");
        args.add(audioChannelsFlag);
        args.add("2");
        args.add(vcodecFlag);
        args.add(mpeg4Codec);
        args.add(videoBitrateFlag);
        args.add(String.valueOf(bitrate));
        args.add(bframesFlag);
        args.add("0");
        args.add(frameRateFlag);
        args.add(String.valueOf(frameRate));
        // Copies metadata from input 0, then the next pair overrides the rotate tag of the first
        // video stream with 0.
        args.add(mapMetadataFlag);
        args.add("0");
        args.add(metadataFlag);
        args.add(rotateZero);
        // Fixes the output frame size to videoWidth x videoHeight, the same size as the pad
        // canvas, e.g. "1280x720".
        args.add(sizeFlag);
        args.add(videoWidth + times + videoHeight);
        if (!isWebm) {
            args.add(formatFlag);
            args.add(mpegtsFormat);
        }
        args.add(outputFile);
        return args;
    }

    /**
     * Re-encodes a whole file with the codec settings of buildEncodeArgs but with no seek,
     * duration, scaling, padding or size option, and always adds formatFlag with mpegts whatever
     * the extension of outputFile.
     */
    public static ArrayList<String> buildVideoArgs(String inputFile, String outputFile, int frameRate, int bitrate) {
        ArrayList<String> args = new ArrayList<String>();

        args.add(ffmpegCmd);
        args.add(overwriteFlag);
        args.add(inputFlag);
        args.add(inputFile);
        args.add(acodecFlag);
        args.add("aac");
        args.add(strictFlag);
        args.add("experimental");
        args.add(cutoffFlag);
        args.add("15000");
        args.add("-ar");
        args.add("24000");
        args.add("-ac");
        args.add("2");
        args.add(vcodecFlag);
        args.add("mpeg4");
        args.add(videoBitrateFlag);
        args.add(String.valueOf(bitrate));
        args.add(bframesFlag);
        args.add("0");
        args.add("-r");
        args.add(String.valueOf(frameRate));
        args.add("-map_metadata");
        args.add("0");
        args.add(metadataFlag);
        args.add("rotate=0");
        args.add(formatFlag);
        args.add("mpegts");
        args.add(outputFile);
        return args;
    }

    /**
     * inputPattern names a numbered image sequence, e.g. sourceDir "/a/" and filePrefix "img" give
     * "/a/img%d" followed by FileUtils.imageExtension, read from img1 onward because
     * startNumberFlag is 1.
     */
    public static ArrayList<String> buildImageSequenceArgs(String sourceDir, String filePrefix, float durationSeconds, String outputFile, int videoBitrate, int durationMs) {
        String inputPattern = sourceDir + filePrefix + "%d" + FileUtils.imageExtension;
        ArrayList<String> args = new ArrayList<String>();
        args.add(ffmpegCmd);
        args.add(overwriteFlag);
        args.add(frameRateFlag);
        // Input rate of one image per durationSeconds, e.g. 2.5f gives "1/2.5" so each image lasts
        // 2.5 seconds; a whole float such as 3f is written "1/3.0".
        args.add("1/" + durationSeconds);
        args.add(startNumberFlag);
        args.add("1");
        args.add(inputFlag);
        args.add(inputPattern);
        // These come after the first input path, so they apply to the second input,
        // blackSoundPath, trimming it to durationMs, e.g. 8000 gives "8.0".
        args.add(seekFlag);
        args.add(String.valueOf(0));
        args.add(durationFlag);
        args.add(String.valueOf(durationMs / 1000.0));
        args.add(inputFlag);
        args.add(AppPaths.blackSoundPath);
        // Ends the output with its shortest stream, so the clip is no longer than the trimmed
        // sound even when the images would run longer.
        args.add(shortestFlag);
        args.add(acodecFlag);
        args.add(aacCodec);
        args.add(strictFlag);
        args.add(experimentalFlag);
        args.add(cutoffFlag);
        args.add("15000");
        args.add(audioRateFlag);
        args.add("24000");
        args.add(audioChannelsFlag);
        args.add("2");
        args.add(videoCodecFlag);
        args.add(x264Codec);
        // Output is re-timed to 30 fps by both frameRateFlag and the fps filter, which repeats
        // each still image to fill its slot, encoded with x264 in yuv420p at the ultrafast preset.
        args.add(frameRateFlag);
        args.add("30");
        args.add(videoBitrateFlag);
        args.add(String.valueOf(videoBitrate));
        args.add(videoFilterFlag);
        args.add("fps=30");
        args.add(pixFmtFlag);
        args.add(yuv420pFormat);
        args.add(presetFlag);
        args.add(ultrafastPreset);
        args.add(outputFile);
        return args;
    }

    /**
     * Uses the same scale-and-pad arithmetic as buildEncodeArgs, then an optional rotate filter,
     * and passes no audio options.
     */
    public static ArrayList<String> buildCropRotateArgs(String inputFile, String outputFile, int videoWidth, int videoHeight, float aspectInput, float aspectOutput, float rotation) {
        ArrayList<String> args = new ArrayList<String>();

        args.add(ffmpegCmd);
        args.add(overwriteFlag);

        args.add(inputFlag);
        args.add(inputFile);

        args.add(videoFilterFlag);
        String filterOption = "";

        int targetWidth = videoWidth;
        int targetHeight = videoHeight;
        int padX = 0, padY = 0;

        // scale to fit the output aspect ratio and center it, padding the remaining area
        if (aspectInput > aspectOutput) {
            targetHeight = Math.round((aspectOutput / aspectInput) * videoHeight);
            padY = Math.round((videoHeight - targetHeight) / 2);
        } else {
            targetWidth = Math.round((aspectInput / aspectOutput) * videoWidth);
            padX = Math.round((videoWidth - targetWidth) / 2);
        }

        filterOption = scaleOption + targetWidth + times + targetHeight + padOption + videoWidth + colon + videoHeight + colon + padX + colon + padY + colorPadSuffix;
        // rotation is compared exactly with 90, 180 and 270, so other non-zero values such as -90
        // or 450 add nothing; a match appends its suffix to the same filter string, e.g. 90
        // appends ", rotate=PI/2".
        if (rotation != 0) {
            if (rotation == 90) {
                filterOption += rotatePi2;
            } else if (rotation == 180) {
                filterOption += rotatePi;
            } else if (rotation == 270) {
                filterOption += rotate3Pi2;
            }
        }
        args.add(filterOption);
        args.add(pixFmtFlag);
        args.add(yuv420pFormat);
        args.add(strictFlag);
        args.add(experimentalFlag);
        args.add(presetFlag);
        args.add(ultrafastPreset);

        args.add(outputFile);
        return args;
    }

    /**
     * Mixes audio from both inputs with amix; duration=first makes the mix last as long as
     * inputFile1. Video is stream-copied while audio is re-encoded to AAC.
     */
    public static ArrayList<String> buildAudioMixArgs(String inputFile1, String inputFile2, String outputFile) {
        // The bitstream filter depends on the suffix of the second input, FileUtils.textUpperX,
        // not on outputFile; with no match, none is added.
        boolean bsfMode = inputFile2.endsWith(FileUtils.textUpperX);
        ArrayList<String> args = new ArrayList<String>();
        args.add(ffmpegCmd);
        args.add(overwriteFlag);
        args.add(inputFlag);
        args.add(inputFile1);

        args.add(inputFlag);
        args.add(inputFile2);

        args.add(filterComplexFlag);
        args.add("amix=inputs=2:duration=first");

        args.add(acodecFlag);
        args.add("aac");
        args.add(strictFlag);
        args.add(experimentalFlag);
        args.add(cutoffFlag);
        args.add("15000");
        args.add(audioRateFlag);
        args.add("24000");
        args.add(audioChannelsFlag);
        args.add("2");
        args.add(vcodecFlag);
        args.add(copyCodec);
        if (bsfMode) {
            args.add(bsfAudioFlag);
            args.add("aac_adtstoasc");
        }

        args.add(outputFile);
        return args;
    }

    /**
     * Seek and duration follow both input paths, so they act as output options: the result skips
     * offsetTime seconds and stops after durationTime, e.g. 1.5f and 4f give "1.5" and "4.0".
     * Video and audio are stream-copied, and the bitstream filter depends on the suffix of
     * templateFile.
     */
    public static ArrayList<String> buildTrimArgs(String inputFile, String templateFile, String outputFile, float offsetTime, float durationTime) {
        boolean bsfMode = templateFile.endsWith(FileUtils.textUpperX);
        ArrayList<String> ffmpegArgs = new ArrayList<String>();

        ffmpegArgs.add(ffmpegCmd);
        ffmpegArgs.add(overwriteFlag);

        ffmpegArgs.add(inputFlag);
        ffmpegArgs.add(inputFile);

        ffmpegArgs.add(inputFlag);
        ffmpegArgs.add(templateFile);

        ffmpegArgs.add(seekFlag);
        ffmpegArgs.add(String.valueOf(offsetTime));
        ffmpegArgs.add(durationFlag);
        ffmpegArgs.add(String.valueOf(durationTime));

        ffmpegArgs.add(vcodecFlag);
        ffmpegArgs.add(copyCodec);
        ffmpegArgs.add(acodecFlag);
        ffmpegArgs.add(copyCodec);
        if (bsfMode) {
            ffmpegArgs.add(bsfAudioFlag);
            ffmpegArgs.add("aac_adtstoasc");
        }

        ffmpegArgs.add(outputFile);

        return ffmpegArgs;
    }

    /**
     * Reads inputFile as a concat-demuxer list, not as media; safeFlag 0 lets the list name any
     * path, and since streams are copied the listed files need matching codecs and parameters.
     */
    public static ArrayList<String> buildConcatFileArgs(String inputFile, String outputFile) {
        ArrayList<String> args = new ArrayList<String>();

        args.add(ffmpegCmd);
        args.add(overwriteFlag);
        args.add(safeFlag);
        args.add("0");
        args.add(formatFlag);
        args.add(concatFormat);

        args.add(inputFlag);
        args.add(inputFile);

        args.add(codecFlag);
        args.add(copyCodec);

        args.add(outputFile);
        return args;
    }

    /**
     * Places the overlay video overlayLeft and overlayTop pixels from the top-left corner of
     * mainFile, e.g. 20 and 40 give "overlay=x=20:y=40"; video is re-encoded as mpeg4 with
     * qualityFlag 1 and audio is copied.
     */
    public static ArrayList<String> buildOverlayAtArgs(String mainFile, String overlayFile, String outputFile, int overlayLeft, int overlayTop) {
        ArrayList<String> args = new ArrayList<String>();
        args.add(ffmpegCmd);
        args.add(overwriteFlag);

        args.add(inputFlag);
        args.add(mainFile);

        args.add(inputFlag);
        args.add(overlayFile);

        args.add(filterComplexFlag);
        args.add("overlay=x=" + overlayLeft + ":y=" + overlayTop);

        args.add(qualityFlag);
        args.add("1");
        args.add(vcodecFlag);
        args.add(mpeg4Codec);

        args.add(acodecFlag);
        args.add(copyCodec);
        args.add(outputFile);
        return args;
    }

    /**
     * Same output settings as buildOverlayAtArgs, with the overlay fixed at 0:0 and explicit
     * labels taking video from input 0 and input 1.
     */
    public static ArrayList<String> buildSimpleOverlayArgs(String mainFile, String overlayFile, String outputFile) {
        ArrayList<String> args = new ArrayList<String>();
        args.add(ffmpegCmd);
        args.add(overwriteFlag);

        args.add(inputFlag);
        args.add(mainFile);

        args.add(inputFlag);
        args.add(overlayFile);

        args.add(filterComplexFlag);
        args.add("[0:v][1:v]overlay=0:0");

        args.add(qualityFlag);
        args.add("1");
        args.add(vcodecFlag);
        args.add(mpeg4Codec);

        args.add(acodecFlag);
        args.add(copyCodec);
        args.add(outputFile);
        return args;
    }

    /**
     * Blends the two videos in overlay mode and stops with the shorter input through shortest=1;
     * video is re-encoded as mpeg4 with qualityFlag 3 and no audio codec option is given.
     */
    public static ArrayList<String> buildBlendArgs(String mainFile, String overlayFile, String outputFile) {
        ArrayList<String> args = new ArrayList<String>();
        args.add(ffmpegCmd);
        args.add(overwriteFlag);

        args.add(inputFlag);
        args.add(mainFile);

        args.add(inputFlag);
        args.add(overlayFile);

        args.add(filterComplexFlag);
        args.add("[0:v][1:v]blend=shortest=1:all_mode='overlay':c0_opacity=0.6");
        args.add(qualityFlag);
        args.add("3");
        args.add(vcodecFlag);
        args.add(mpeg4Codec);
        args.add(strictFlag);
        args.add(experimentalFlag);
        args.add(outputFile);
        return args;
    }


}
