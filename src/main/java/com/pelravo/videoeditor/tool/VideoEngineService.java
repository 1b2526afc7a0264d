/*
 * Builds a video in the background as a foreground service. Each start intent carries ffmpeg
 * argument lists, and onStartCommand gives them to a named looper thread whose TranscodeTask runs
 * them; each thread reports back through the done broadcast. Once no threads remain, doneReceiver
 * concatenates the cached segments as step -4. onPostExecute then chains an optional effect blend,
 * frame overlay and logo overlay, renaming the previous file when a stage is skipped, and
 * runFinalStep adds audio before finishWithMessage broadcasts the result and stops the service. A
 * separate polling thread turns ffmpeg log percentages into step text, and the shared
 * engine-running flag stops both the polling and the chain.
 */
package com.pelravo.videoeditor.tool;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.app.NotificationCompat;
import android.text.TextUtils;

import com.pelravo.videoeditor.R;
import com.pelravo.videoeditor.VideoEditorApplication;
import com.pelravo.videoeditor.ui.CreateVideoProgress;
import com.netcompss.loader.LoadJNI;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.AdLog;
import unnamed.AppPaths;
import unnamed.FfmpegCommands;
import unnamed.FileUtils;
import unnamed.FileUtils2;
import unnamed.PrefsReader;
import unnamed.ProgressReader;

public class VideoEngineService extends Service
{
	public static String resolutionLabel = "480x480 (Intagram)";
	public static String outputExtension = ".mp4";
	/**
	 * These static settings are shared by every instance: useDefaultSettings is passed to the
	 * concat builder and chooses between the audio-mix and trim commands in runFinalStep.
	 */
	public static boolean useDefaultSettings = true;
	public static int defaultWidth = 480;
	public static int defaultHeight = 480;

	// identifiers for keys sent along with bundles and intents
	public static String effectPrefKey = "EFFECT_PREF";
	public static String framePrefKey = "FRAME_PREF";
	public static String filterPrefKey = "FILTER_PREF";
	public static String logoPrefKey = "LOGO_PREF";
	public static String themePrefKey = "THEME_PREF";
	public static String logoXPrefKey = "LOGO_X_PREF";
	public static String logoYPrefKey = "LOGO_Y_PREF";
	public static String subDoneExtra = "SUB_DONE";
	public static String serviceRunningExtra = "SERVICE_RUNNING";
	public static String currentCommandExtra = "CURRENT_COMMAND";
	public static String nextCommandExtra = "NEXT_COMMAND";
	public static String audioPathExtra = "AUDIO_PATH";
	public static String hasAudioExtra = "HAS_AUDIO";
	public static String totalDurationExtra = "TOTAL_DURATION";
	public static String progressExtra = "PROGRESS_EXTRA";
	public static String stepExtra = "STEP_EXTRA";
	public static String doneExtra = "DONE_EXTRA";
	/**
	 * Action of the broadcast a sub-job TranscodeTask sends when it finishes; doneReceiver is
	 * registered for it in onCreate.
	 */
	public static String doneTaskAction = "com.videoeditor.engineservice.DONE_TASK";
	/**
	 * Action of the progress broadcasts, which carry progressExtra and stepExtra, plus doneExtra
	 * on the last one.
	 */
	public static String progressAction = "com.videoeditor.engineservice.PROGRESS";
	/**
	 * The running notification is updated in place under this id; the final message goes out under
	 * doneNotificationId, which buildNotification cancels when the next run starts.
	 */
	public static int runningNotificationId = 1998;
	public static int doneNotificationId = 1999;

	/**
	 * All step file names are formed in onCreate by putting a prefix in front of the one
	 * timestamped outputFileName, so each service instance works on its own set of files.
	 */
	private String finalStepFileName;
	private String logoStepFileName;
	private String logTag = getClass().getName();
	private Context appContext;
	/**
	 * Sub-job threads still working, named subDoneExtra + startId. Both onStartCommand and
	 * doneReceiver use this list on the main thread, so they never touch it at the same time.
	 */
	private List<Thread> runningThreads;
	/** The loopers of the sub-job threads, quit when the service dies. */
	private final List<Looper> subJobLoopers = Collections.synchronizedList(new ArrayList<Looper>());
    private NotificationCompat.Builder notificationBuilder;
	/**
	 * Created by the polling thread and reset there each time a step reaches 100.
	 */
	private ProgressReader progressMonitor;
	public String audioPath;
	/**
	 * runFinalStep divides this by 1000 to get the trim end in seconds, so it is a millisecond
	 * count.
	 */
	public int totalDuration = 0;
	private String audioStepFileName;
	public boolean hasAudio = false;
	private NotificationManagerCompat notificationManager;
	private Intent progressIntent;
    private String outputFileName;
	/**
	 * Denominator of the step text. It starts at 3 and grows in onCreate for each overlay that is
	 * set, and in onStartCommand for audio and for each command list.
	 */
	private int pendingStep = 3;
    public IntentFilter doneFilter;
	/**
	 * Runs when a TranscodeTask with a non-negative step sends the done broadcast. The finished
	 * thread is removed by name, "SUB_DONE" + startId. Once no threads remain, every non-empty
	 * segment in the cache dir is concatenated in slot order.
	 */
	public BroadcastReceiver doneReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent != null) {
                int taskNumber = intent.getIntExtra(subDoneExtra, 0);
                for(Thread thisThread : getRunningThreads()) {
                    if(thisThread.getName().equals(subDoneExtra + taskNumber)) {
                        // The loop breaks right after the removal, so the for-each iterator is
                        // never advanced over the changed list.
                        getRunningThreads().remove(thisThread);
                        break;
                    }
                }

                // A broadcast whose id matches no thread still reaches this check, so
                // concatenation starts whenever the list happens to be empty.
                if(getRunningThreads().size() == 0) {
                    ArrayList<String> files = new ArrayList<String>();
                    for(File videoFile : new File(AppPaths.videoCacheDir).listFiles()) {
                        if(videoFile.getName().endsWith(FileUtils.segmentSuffix)) {
							// Only files that FileUtils2.hasContent accepts go into the concat
							// input; if none pass, the run ends with the error message.
							boolean isValid = FileUtils2.hasContent(videoFile.getAbsolutePath());
							if (isValid) {
								files.add(videoFile.getPath());
							}
						}
                    }

                    if(files.isEmpty()) {
                        finishWithMessage(getString(R.string.videoeditor_error));
                        return;
                    }

                    // Slot names carry no zero padding, so the shorter name is the lower slot:
                    // clip2 comes before clip10.
                    Collections.sort(files, new Comparator<String>() {
                        @Override
                        public int compare(String a, String b) {
                            return a.length() != b.length() ? a.length() - b.length() : a.compareTo(b);
                        }
                    });
					// Step -4 marks the concat run, and its onPostExecute starts the effect stage.
					// The id is 0 and there are no follow-up paths because this task is not a
					// sub-job.
					TranscodeTask task = new TranscodeTask(-4, null, 0);
                    task.execute(FfmpegCommands.buildConcatArgs(files.toArray(new String[files.size()])
					, AppPaths.videoCacheDir + outputFileName
					, useDefaultSettings));
                }
            }
        }
    };

	public List<Thread> getRunningThreads() {
		return runningThreads;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = this;
		AdLog.logInfo("VideoEngineService", " onCreate() ");

		//set up filter
		doneFilter = new IntentFilter(doneTaskAction);

		// Set before any work starts, because the polling loop and onPostExecute both stop once
		// this flag is cleared.
		VideoEditorApplication.setEngineRunning(true);
		// Must be registered before any sub-job can finish, or its done broadcast would be lost;
		// onDestroy unregisters it.
		registerReceiver(doneReceiver, doneFilter);
		runningThreads = new ArrayList<Thread>();
		// There is one timestamped name per service instance, so every onStartCommand call in the
		// same instance feeds the same final movie.
		outputFileName = FileUtils.outputPrefix + FileUtils2.buildTimestamp() + outputExtension;
		logoStepFileName = FileUtils.logoStepPrefix + outputFileName;
		finalStepFileName = FileUtils.finalStepPrefix + outputFileName;
		audioStepFileName = FileUtils.audioStepPrefix + outputFileName;
		buildNotification();
		// Depends on buildNotification having run first, since that method creates
		// notificationBuilder.
		startForeground(runningNotificationId, notificationBuilder.getNotification());

		//check to see if there will be secondary processing
		String effectPath = PrefsReader.getString(effectPrefKey, "");
		// An overlay is counted by the same non-empty-and-exists test that onPostExecute later
		// uses to choose between running ffmpeg and renaming.
		if(!TextUtils.isEmpty(effectPath) && new File(effectPath).exists()) {
			pendingStep++;
		}
		String framePath = PrefsReader.getString(framePrefKey, "");
		if(!TextUtils.isEmpty(framePath) && new File(framePath).exists()) {
			pendingStep++;
		}
		String logoPath = PrefsReader.getString(logoPrefKey, "");
		if(!TextUtils.isEmpty(logoPath) && new File(logoPath).exists()) {
			pendingStep++;
		}
		if(hasAudio && !TextUtils.isEmpty(audioPath)) {
			pendingStep++;
		}

		try{
			progressIntent = new Intent(progressAction);
			appContext.sendBroadcast(progressIntent);
			// A failure here is only logged, so the service keeps starting.
			notificationManager.notify(runningNotificationId, notificationBuilder.build());
		}catch(Exception e){
			AdLog.logInfo(AppPaths.logTag, "Android 2.3 or below? " + e.getMessage());
		}

		AdLog.logInfo(AppPaths.logTag, " pendingStep " + pendingStep);
		startProgressMonitor();
	}

	/**
	 * Polls the ffmpeg log every 300 ms while the engine is running. A drop in progress, or
	 * reaching 100, means a new step has started, so currentStep is advanced. Example: a reading
	 * of 80 followed by 5 moves the step from 2/6 to 3/6.
	 */
	public void startProgressMonitor(){
		final Runnable r = new Runnable() {
			public void run() {
				try{
					// Starting at -1 makes the first reading always differ from it, so that
					// reading is processed.
					int lastProgress=-1;
					int thisProgress = 0;
					int currentStep = 1;
					String stepText = getResources().getString(R.string.transcode_step);
					progressMonitor = new ProgressReader(AppPaths.getVkLogPath());
					while(VideoEditorApplication.isEngineRunning()) {
						Thread.sleep(300);
						thisProgress = progressMonitor.getProgress();
						AdLog.logInfo(AppPaths.logTag, thisProgress + " progress " + lastProgress);
						if(lastProgress != thisProgress){
							// After 100 the step was already advanced, so the reset's drop is not
							// counted again.
							if (thisProgress < lastProgress && lastProgress != 100){
								//reset because each step is 0-100%;
								currentStep++;
								notificationBuilder.setContentText(stepText+currentStep+FileUtils.pathSeparator+pendingStep);
							}

							// Readings of 0 and 100 are not drawn as a bar. A reading of 100
							// advances the step and resets the reader, so the next step is read
							// from 0.
							if (thisProgress == 0 || thisProgress >= 100){
								if (thisProgress==100){
									currentStep++;
									progressMonitor.reset();
									notificationBuilder.setContentText(stepText+currentStep+FileUtils.pathSeparator+pendingStep).setProgress(100, 0, false);
								}
							}else{
								notificationBuilder.setProgress(100, thisProgress, false);
								AdLog.logInfo(AppPaths.logTag, "setting progress notification: " + thisProgress);
							}
							lastProgress = thisProgress;
						}
						// Checked again because the flag may have been cleared during the sleep;
						// without this check, stale progress could be broadcast after
						// finishWithMessage's final broadcast.
						if(VideoEditorApplication.isEngineRunning()) {
							progressIntent = new Intent(progressAction);
							// Sends lastProgress, which equals thisProgress whenever the reading
							// changed.
							progressIntent.putExtra(progressExtra, lastProgress);
							progressIntent.putExtra(stepExtra, stepText+currentStep+FileUtils.pathSeparator+pendingStep);
							appContext.sendBroadcast(progressIntent);
							try{
								notificationManager.notify(runningNotificationId, notificationBuilder.build());
							}catch(Exception e){
								AdLog.logInfo(AppPaths.logTag, "Android 2.3 or below? " + e.getMessage());
							}
						}
					}
				}catch(Exception e){
					AdLog.logError(AppPaths.logTag, e.getMessage());
				}
			}
		};

		// The loop stops only after finishWithMessage or onDestroy clears the running flag.
		new Thread(r){}.start();
	}
 
	private void buildNotification() { 
		try{
			notificationManager = NotificationManagerCompat.from(appContext);
			// Removes the previous run's done notification so it does not appear next to the new
			// running one.
			notificationManager.cancel(doneNotificationId);

			final Intent notificationIntent = new Intent(getApplicationContext(), CreateVideoProgress.class);
			// CLEAR_TOP together with SINGLE_TOP brings an existing CreateVideoProgress to the
			// front instead of starting another copy.
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent that has the
			// same request code.
			PendingIntent intent = PendingIntent.getActivity(this, VideoEngineService.runningNotificationId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			notificationBuilder = new NotificationCompat.Builder(this);
			notificationBuilder.setContentTitle(getString(R.string.videoeditor_app_name))
			.setContentText(getString(R.string.transcode_creating))
			.setContentIntent(intent)
			.setAutoCancel(true)
			.setSmallIcon(R.drawable.videoeditor_btn_create_video);
			Notification notification = notificationBuilder.build();
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		AdLog.logInfo("VideoEngineService", " onDestroy() ");
		unregisterReceiver(doneReceiver);
		// Clearing the flag ends the polling loop and makes any onPostExecute that is still
		// pending return early.
		VideoEditorApplication.setEngineRunning(false);
		// Going through a synchronizedList requires holding its lock; quitting each looper lets
		// its sub-job thread leave Looper.loop and end.
		synchronized (subJobLoopers) {
			for (Looper looper : subJobLoopers) looper.quit();
		}
		super.onDestroy();
	}   

	@Override
	public IBinder onBind(Intent intent) { 
		// Clients only start this service; it offers no binding.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		AdLog.logInfo("VideoEngineService", " onStartCommand() ");
		FileUtils2.ensureDirectory();
		final Bundle extras;
		// A start with no extras, such as a sticky restart with a null intent, creates no work and
		// just returns START_STICKY.
		if (intent != null && intent.getExtras() != null){
			try{
				extras = intent.getExtras();
				boolean addSound = extras.getBoolean(hasAudioExtra);
				// Only when audio is requested is the first command list checked up front; if it
				// is empty, the method returns before creating a thread, so that start is never
				// added to runningThreads.
				if (addSound){
					hasAudio = addSound; 
					audioPath = extras.getString(audioPathExtra);
					totalDuration = extras.getInt(totalDurationExtra);
					ArrayList<String> currentCommand = extras.getStringArrayList(currentCommandExtra);
					if (currentCommand == null || currentCommand.isEmpty()){
						return START_STICKY;
					}
					pendingStep ++;
				}
				final Thread subJobThread = new Thread(new Runnable() {
					@Override
					public void run() {
						try{
							// Gives this thread a looper so it can stay parked in Looper.loop
							// after it queues its task; the looper is recorded so onDestroy can
							// quit it.
							Looper.prepare();
							subJobLoopers.add(Looper.myLooper());
							ArrayList<String> currentCommand = extras.getStringArrayList(currentCommandExtra);
							ArrayList<String> nextCommand = extras.getStringArrayList(nextCommandExtra);
							// With a second list, the first task runs at step 1 and its
							// onPostExecute starts a step 0 task on nextCommand, which then
							// reports done; this counts as two steps. Without a second list, a
							// single step -1 task runs and reports done itself.
							if(nextCommand != null && !nextCommand.isEmpty()) {
								pendingStep++;
								pendingStep ++;
								new TranscodeTask(1, nextCommand, startId).execute(currentCommand);
							}else{
								pendingStep ++;
								new TranscodeTask(-1, nextCommand, startId).execute(currentCommand);
							}
							Looper.loop();
						}catch(Exception e){
							e.printStackTrace();
						}
					}
				});

				// The name ties this thread to the done broadcast, whose SUB_DONE extra carries
				// the same startId.
				subJobThread.setName(subDoneExtra + startId);
				subJobThread.start();
				// Adding the thread after start is fine: the done broadcast is handled on the main
				// thread, so it cannot run until this method has returned.
				runningThreads.add(subJobThread);
			}catch(Exception e){
				e.printStackTrace();
			}
		}

		return Service.START_STICKY;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		AdLog.logDebug(AppPaths.logTag, logTag + "service onStart()");
	}

    /**
     * Ends the job for listeners with progress 100 and the message, marked done only when it is
     * transcode_done, so a failure is not shown as a finished movie. It clears the
     * overlay preferences and the temp dir, asks the media scanner to index the movie, and stops
     * the service.
     */
    private void finishWithMessage(String message){
        // Cleared first so the polling loop and any pending onPostExecute stop before the cleanup
        // below.
        VideoEditorApplication.setEngineRunning(false);
        progressIntent = new Intent(progressAction);
        progressIntent.putExtra(progressExtra, 100);
        progressIntent.putExtra(stepExtra, message);
        progressIntent.putExtra(doneExtra, message.equals(getString(R.string.transcode_done)));
        appContext.sendBroadcast(progressIntent);

        notificationBuilder.setContentText(message)
        .setProgress(0, 0, false);
        try{
            notificationManager.notify(doneNotificationId, notificationBuilder.build());
        }catch(Exception e){
            AdLog.logInfo(AppPaths.logTag, "Android 2.3 or below? " + e.getMessage());
        }
        // Removing these preferences means the next run's onCreate counts no overlay steps unless
        // they are set again.
        PrefsReader.remove(effectPrefKey);
        PrefsReader.remove(framePrefKey);
        PrefsReader.remove(logoPrefKey);
        FileUtils2.deleteRecursively(new File(AppPaths.tempDir));
        // Tell the mediascanner to scan the video so it will appear in the gallery
        Uri toScan = Uri.fromFile(new File(AppPaths.moviesDir + outputFileName));
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, toScan));

        // Stopping the service triggers onDestroy, which unregisters doneReceiver and quits the
        // sub-job loopers.
        stopService(new Intent(appContext, VideoEngineService.class));
    }

    /**
     * When a stage is skipped, this renames its input inside videoCacheDir to the file name the
     * next stage reads; a missing source is left alone.
     */
    public void renameFile(String oldFileName, String newFileName){
        try{
            File source = new File(AppPaths.videoCacheDir + oldFileName);
            if(source.exists()){
                source.renameTo(new File(AppPaths.videoCacheDir + newFileName));
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

	//runs after the final step to get audio track in place
	public void runFinalStep() {
		// When there is neither an audio flag nor an audio path, the logo-stage output is moved
		// straight into moviesDir. The finally block makes sure the run ends even if that move
		// throws.
		if(!hasAudio && TextUtils.isEmpty(audioPath)) {
			try {
				File source = new File(AppPaths.videoCacheDir + finalStepFileName);
				if(source.exists()) {
					source.renameTo(new File(AppPaths.moviesDir + outputFileName));
				}
			} catch(Exception e) {
				AdLog.logError(logTag, e.getMessage());
				e.printStackTrace();
			} finally {
				finishWithMessage(getString(R.string.transcode_done));
			}

			return;
		}
		// Both branches write the final movie into moviesDir as step -8, whose onPostExecute
		// finishes the run. The trim variant ends at totalDuration / 1000 seconds, so 15000 gives
		// 15.0.
		if(useDefaultSettings) {
			new TranscodeTask(-8, null, 0).execute(FfmpegCommands.buildAudioMixArgs(AppPaths.videoCacheDir + finalStepFileName, audioPath, AppPaths.moviesDir + outputFileName));
        } else {
			new TranscodeTask(-8, null, 0).execute(FfmpegCommands.buildTrimArgs(AppPaths.videoCacheDir + finalStepFileName
			, audioPath
			, AppPaths.moviesDir + outputFileName
			, 0
			, (totalDuration / 1000.0F)));
        }
	}

	/**
	 * One ffmpeg run through LoadJNI. The step decides what onPostExecute does next: a positive
	 * step reruns on inputPaths with a lower step, -4 to -8 drive the post-processing chain, and
	 * any other step sends the done broadcast with taskId.
	 */
	public class TranscodeTask extends AsyncTask<ArrayList<String>, Intent, Void>{
		Intent resultIntent;
		int step = 0;
		ArrayList<String> inputPaths;
		int taskId;

		public TranscodeTask(int taskStep, ArrayList<String> nextInputPaths, int id){
			step = taskStep;
			inputPaths = nextInputPaths;
			taskId = id;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

        /**
         * Runs only the first argument list. An execute() call with no list, used when a stage is
         * skipped by renaming, runs nothing and goes straight to onPostExecute.
         */
        protected Void transcode(ArrayList<String>... params){
			try{
				LoadJNI vk = new LoadJNI();
				if (params != null && params.length > 0 && params[0] != null){
					vk.run(params[0].toArray(new String[params[0].size()])
							, AppPaths.tempDir, getApplicationContext());
				}
			}
			catch (Exception e){
				e.printStackTrace();
				AdLog.logError(AppPaths.logTag, logTag + "Transcode finished with errors.." + e);
				// On failure the service finishes, and onPostExecute then ends the chain.
				finishWithMessage(getString(R.string.videoeditor_error));
			}
			return null;
		}

        @Override
        protected Void doInBackground(ArrayList<String>... params) {
            return transcode(params);
        }

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// A finished or stopped service runs no further step.
			if(!VideoEditorApplication.isEngineRunning()) {
				return;
			}
			if(step > 0 && inputPaths != null && !inputPaths.isEmpty()){
				// Pre-decrement means a step 1 task starts a step 0 follow-up, which falls through
				// to the last else branch and reports done.
				new TranscodeTask(--step, null,  taskId).execute(inputPaths);
			}
			else if(step == -4) {
				AdLog.logDebug(logTag, "Transcode finish 4");
				// After the concat, the effect is blended into the audio-step file; with no
				// effect, the concat output is renamed to that name instead.
				String effectPath = PrefsReader.getString(effectPrefKey, "");
				if(!TextUtils.isEmpty(effectPath) && new File(effectPath).exists()) {
					new TranscodeTask(-5, null, 0).execute(FfmpegCommands.buildBlendArgs(AppPaths.videoCacheDir + outputFileName, effectPath, AppPaths.videoCacheDir + audioStepFileName));
				} else {
					renameFile(outputFileName, audioStepFileName);
					// An execute() call with no arguments runs no ffmpeg, so the chain moves on to
					// -5 right away.
					new TranscodeTask(-5, null, 0).execute();
				}
			}
			else if(step == -5) {
				AdLog.logDebug(logTag, "Transcode finish 5");
				String framePath = PrefsReader.getString(framePrefKey, "");
				// Deletes the concat output that the blend read; when the rename path ran instead,
				// no file remains under this name.
				FileUtils2.deleteFile(AppPaths.videoCacheDir + outputFileName);
				if(!TextUtils.isEmpty(framePath) && new File(framePath).exists()) {
					new TranscodeTask(-6, null, 0).execute(FfmpegCommands.buildSimpleOverlayArgs(AppPaths.videoCacheDir + audioStepFileName, framePath, AppPaths.videoCacheDir + logoStepFileName));
				} else {
					renameFile(audioStepFileName, logoStepFileName);
					new TranscodeTask(-6, null, 0).execute();
				}
			}
			else if(step == -6) {
				AdLog.logDebug(logTag, "Transcode finish 6");
				String logoPath = PrefsReader.getString(logoPrefKey, "");
				if(!TextUtils.isEmpty(logoPath) && new File(logoPath).exists()) {
					// The logo position is 0,0 when no coordinates are stored.
					int logoX = PrefsReader.getInt(logoXPrefKey, 0);
					int logoY = PrefsReader.getInt(logoYPrefKey, 0);
					new TranscodeTask(-7, null, 0).execute(FfmpegCommands.buildOverlayAtArgs(AppPaths.videoCacheDir + logoStepFileName, logoPath, AppPaths.videoCacheDir + finalStepFileName, logoX, logoY));
				} else {
					renameFile(logoStepFileName, finalStepFileName);
					new TranscodeTask(-7, null, 0).execute();
				}
			}
			else if(step == -7) {
				AdLog.logDebug(logTag, "Transcode finish 7");
				// Deletes the frame-stage file now that the logo stage has either read it or
				// renamed it.
				FileUtils2.deleteFile(AppPaths.videoCacheDir + logoStepFileName);
				runFinalStep();
			}
			else if(step == -8) {
				AdLog.logDebug(logTag, "Transcode finish 8");
				finishWithMessage(getString(R.string.transcode_done));
			}
			else{
				// Any step not handled above, including 0 and -1 from sub-jobs, reports completion
				// to doneReceiver under taskId.
				resultIntent = new Intent(doneTaskAction);
				resultIntent.putExtra(subDoneExtra, taskId);
				appContext.sendBroadcast(resultIntent);
			}
		}
	}
}
