package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.pelravo.videoeditor.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUtils {

	public static enum EffectType {
    	BABYDISPLAY, BABYSCHOOL, BABYOTHER, BLUR, BORDER, CAPTION, MARGIN, EFFECTS, TEXT, PAINT_TOOL,
    	HAT, HAIR, GLASSESS, BEARD,
    	VALENTINE, LOVE, LOVE_TEXT, FLOWER, TROLL_FACE, SMILEYS_O, SMILEYS_B, SMILEYS_C_O, SMILEYS_C_W, SNOWMAN,
    	SMAXS_BALL, XMAS_TREE, XMAS_MAN,
    	ANIMAL, PANDA, VEHICLE, MONSTER, TREE, CHIBI, HALLOWEN,
        TRACE, ADD_PHOTO, RATING, MORE_FRAMES, BACKGROUND, FRAMES
    }
	
	public static enum EditorStep {
		DURATION, MUSIC, ADD_MEDIA, EDIT_IMAGE, VIDEO_FRAME, VIDEO_FILTER, VIDEO_THEME, VIDEO_EFFECT, EXPORT
	}
	
	public static enum MenuTab {
		
		BACKGROUND, FRAMES, TOOLS, STYLES, STICKER, OTHER
	}

    public static String logTag = String.valueOf(new char[]{});

    public static final String textB = String.valueOf(new char[]{});
    public static final String textC = String.valueOf(new char[]{});
    public static final String textD = String.valueOf(new char[]{});
    public static final String textE = String.valueOf(new char[]{});
    public static final String textF = String.valueOf(new char[]{});
    public static final String textG = String.valueOf(new char[]{});
    public static final String textH = String.valueOf(new char[]{});
    public static final String textI = String.valueOf(new char[]{});
    public static final String textJ = String.valueOf(new char[]{});
    public static final String textK = String.valueOf(new char[]{});
    public static final String textL = String.valueOf(new char[]{});
    public static final String textM = String.valueOf(new char[]{});
    public static final String textN = String.valueOf(new char[]{});
    public static final String textO = String.valueOf(new char[]{});
    public static final String textP = String.valueOf(new char[]{});

    private static final String unknownVersion = String.valueOf(new char[]{});

    private static final char[] firstChars = {};
    private static final char[] secondChars = {};

    public static final String textQ = String.valueOf(new char[]{});
    public static final String textR = String.valueOf(new char[]{});
    public static final String textS = String.valueOf(new char[]{});
    public static final String textT = String.valueOf(new char[]{});
    public static final String textU = String.valueOf(new char[]{});

    public static String textV = String.valueOf(new char[]{});

    public static String textW = String.valueOf(new char[]{});
    public static String textX = String.valueOf(new char[]{});
    public static String textZ = String.valueOf(new char[]{});

    public static String pathSeparator = String.valueOf(new char[]{'/'});

    public static String textUpperA = String.valueOf(new char[]{});
    public static String textUpperB = String.valueOf(new char[]{});
    public static String textUpperC = String.valueOf(new char[]{});
    public static String textUpperD = String.valueOf(new char[]{});
    public static String textUpperE = String.valueOf(new char[]{});

    public static String frameRateText = String.valueOf(new char[]{'3', '0'});

    public static int maxWidth = 480;

    public static String basePath = pathSeparator + String.valueOf(new char[]{});
    public static String textUpperI = String.valueOf(new char[]{});
    public static String textUpperJ = String.valueOf(new char[]{});
    public static String textUpperK = String.valueOf(new char[]{});
    public static String textUpperL = String.valueOf(new char[]{});
    public static String textUpperM = String.valueOf(new char[]{});
    public static String textUpperN = String.valueOf(new char[]{});
    public static String textUpperO = String.valueOf(new char[]{});
    public static String textUpperP = String.valueOf(new char[]{});
    public static String textUpperQ = String.valueOf(new char[]{});
    public static String textUpperR = String.valueOf(new char[]{});
    public static String textUpperS = String.valueOf(new char[]{});
    public static String textUpperT = String.valueOf(new char[]{});
    public static String textUpperU = String.valueOf(new char[]{});
    public static String textUpperV = String.valueOf(new char[]{});
    public static String textUpperW = String.valueOf(new char[]{});
    public static String textUpperX = String.valueOf(new char[]{});
    public static final String textUpperY = String.valueOf(new char[]{});
    public static final String textUpperZ = String.valueOf(new char[]{});

    public static String firstString = String.valueOf(firstChars);
    public static String secondString = String.valueOf(secondChars);

    public static String textAh = String.valueOf(new char[]{});
    public static String textAi = String.valueOf(new char[]{});
    public static String textAj = String.valueOf(new char[]{});

    public static String textAc = String.valueOf(new char[]{});
    public static String textAd = String.valueOf(new char[]{});
    public static String textAe = String.valueOf(new char[]{});
    public static String textAf = String.valueOf(new char[]{});
    public static String textAg = String.valueOf(new char[]{});
    public static String textAk = String.valueOf(new char[]{});
    public static String textAl = String.valueOf(new char[]{});
    public static String textAm = String.valueOf(new char[]{});
    public static String textAn = String.valueOf(new char[]{});
    public static String textAo = String.valueOf(new char[]{});
    public static String textAp = String.valueOf(new char[]{});
    public static String textAq = String.valueOf(new char[]{});
    public static String textAr = String.valueOf(new char[]{});
    public static String textAs = String.valueOf(new char[]{});
    public static String textAt = String.valueOf(new char[]{});
    public static String textAu = String.valueOf(new char[]{});
    public static String textAv = String.valueOf(new char[]{});
    public static String textAw = String.valueOf(new char[]{});
    public static String textAx = String.valueOf(new char[]{});
    public static String textAy = String.valueOf(new char[]{});
    public static String textAz = String.valueOf(new char[]{});
    public static String textAupperA = String.valueOf(new char[]{});
    public static String textAupperB = String.valueOf(new char[]{});
    public static String textAupperC = String.valueOf(new char[]{});
    public static String textAupperD = String.valueOf(new char[]{});
    public static String textAupperE = String.valueOf(new char[]{});
    public static String textAupperF = String.valueOf(new char[]{});
    public static String textAupperG = String.valueOf(new char[]{});
    public static String textAupperH = String.valueOf(new char[]{});
    public static String textAupperI = String.valueOf(new char[]{});
    public static String textAupperJ = String.valueOf(new char[]{});
    public static String textAupperK = String.valueOf(new char[]{});
    public static String textAupperL = String.valueOf(new char[]{});
    public static String textAupperM = String.valueOf(new char[]{});
    public static String textAupperN = String.valueOf(new char[]{});
    public static String textAupperO = String.valueOf(new char[]{});

    public static File getAppDir() {
    	File pathDir = new File(AppPaths.imageEditedCacheDir + String.valueOf(new char[]{}));

    	if(!pathDir.exists()) {
    		pathDir.mkdirs();
    	}
    	
    	return pathDir;
    }
    
    public static File getCacheDir() {
    	
    	File cacheDir = new File(AppPaths.moviesDir);
    	if(!cacheDir.exists()) {
    		cacheDir.mkdirs();
    	}
    	
    	return cacheDir;
    }

    public static File getPicturesDir() {

    	String sdCardPath = Environment.getExternalStorageDirectory().toString();
    	File dir = new File(sdCardPath , Environment.DIRECTORY_PICTURES + String.valueOf(new char[]{}));
    	if(!dir.exists()) {
    		dir.mkdirs();
    	}
    	
    	return dir;
    	
    }
    
    public static File getPictureFolder() {
    	
    	String sdCardPath = Environment.getExternalStorageDirectory().toString();
    	File dir = new File(sdCardPath , Environment.DIRECTORY_PICTURES + String.valueOf(new char[]{}));
    	if(!dir.exists()) {
    		dir.mkdirs();
    	}
    	
    	return dir;
    }

    public static String getTimestampedPath(boolean useSameTime) {

    	File destPath = null;
    	if(useSameTime) {
    		
    		destPath = new File(getAppDir(), String.valueOf(new char[]{}) + getTimeStamp() + String.valueOf(new char[]{}));
    	} else {
    		
    		destPath = new File(getAppDir(), String.valueOf(new char[]{}) + getTimeStamp() + String.valueOf(new char[]{}));
    	}
    	return destPath.getAbsolutePath();
    }

    //判断Android系统版本是否高于3.0
    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    //判断Android系统版本是否高于4.1
    public static boolean hasJellyBean() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    //判断Android系统版本是否高于4.0
    public static boolean hasIceCreamSandwich() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }
    
    public static String getVersionName(Context context)
    {
    	PackageManager pm = context.getPackageManager();
    	String packageName = context.getPackageName();
    	String versionName;
    	try {
			versionName = pm.getPackageInfo(packageName, 0).versionName;
		} 
    	catch(PackageManager.NameNotFoundException e) {
			versionName = unknownVersion;
		}
    	
    	return versionName;
    }
    
    public static void showWifiDialog(final Context context)
    {
    	AlertDialog.Builder builder = new AlertDialog.Builder(context);
    	builder.setTitle(context.getResources().getString(R.string.videoeditor_check_wifi_title));
    	builder.setMessage(context.getResources().getString(R.string.videoeditor_check_wifi_content));
    	builder.setCancelable(true);
    	builder.setPositiveButton(context.getResources().getString(R.string.videoeditor_check_wifi_button_ok), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				context.startActivity(new Intent("android.net.wifi.PICK_WIFI_NETWORK")); 
			}
		});
    	builder.create().show();
    }
    
    public static String getTimeStamp() {
    
    	return new SimpleDateFormat(String.valueOf(new char[]{})).format(new Date());
    }
    
	public static String formatDateTime(Context context, long timeInMilliseconds) {
    	
    	java.text.DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(context);
        java.text.DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(context);
        Date date = new Date(timeInMilliseconds);
        
        return (dateFormat.format(date) + " " + timeFormat.format(date));
    }
    
    public static void openUrl(Context context, String url) {
    	
    	url = String.format(String.valueOf(new char[]{}), url);
		Intent i = new Intent(String.valueOf(new char[]{}));
		i.setData(Uri.parse(url));
		context.startActivity(i);
    }
    
    //判断某个软件包是否已安装到设备上
    public static boolean isPackageInstalled(Context context, String packageName) {
    	
    	PackageManager pm = context.getPackageManager();
    	boolean isInstalled = true;
    	try {
    		
    		pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
    	} catch(PackageManager.NameNotFoundException e) {
    		
    		isInstalled = false;
    	}
    	
    	return isInstalled;
    }
    
    //保存图片
    public static boolean saveBitmap(Context context, Bitmap bitmap, File file, boolean isScanPic) {
    	
    	try {
    		
    		if(!file.getParentFile().exists()) {
    			
    			file.getParentFile().mkdirs();
    		}
    		
    		if(bitmap!= null) {
    			
    			FileOutputStream fileOutputStream = new FileOutputStream (file);
    			
    			if(file.getName().endsWith(".jpg")
    					|| file.getName().endsWith(".JPG")
    					|| file.getName().endsWith(".jpeg")
    					|| file.getName().endsWith(".JPEG")) {
    				
    				bitmap.compress(Bitmap. CompressFormat.JPEG, 100, fileOutputStream);	
    			} else {
    				
    				bitmap.compress(Bitmap. CompressFormat.PNG, 100, fileOutputStream);
    			}
    			
    			fileOutputStream.flush();
    			fileOutputStream.close ();
    			
    			Uri uri = Uri.fromFile(file);
    			if(isScanPic) {
    			
    				context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
    			}
    			
    			return true;
    		}
    	} catch(IOException e) {
			
			e.printStackTrace();
		}
    	
    	return false;
    }
    
    //将流写入缓存
    public static boolean copyStreamToFile(StreamSource streamSource, String destPath) {
    	
    	File destFile = new File(destPath);
        InputStream inputStream = null;
        boolean returnValue = false;
        FileOutputStream outStream = null;
        try {
        	
        	if(!destFile.getParentFile().exists()) {
        		
        		destFile.getParentFile().mkdirs();
        	}
        	
            byte[] buffer = new byte[4096];
            streamSource.prepare();
            inputStream = streamSource.getInputStream();
            outStream = new FileOutputStream(destPath);

            long fullSize = 0;
            for (;;) {
                int bytesRead = inputStream.read(buffer);
                if (bytesRead == -1) break;
                outStream.write(buffer, 0, bytesRead);
                fullSize += bytesRead;
            }
            outStream.flush();
            returnValue = true;
        } catch (IOException e) {
            Log.e(logTag, String.valueOf(new char[]{}) + e.getMessage());
            returnValue = false;
        } finally {
            try {
            	
                if (inputStream != null) {
                	
                    inputStream.close();
                }
                
                if(outStream != null) {
                	
                	outStream.close();
                }
            } catch (IOException e) {
            	
                Log.e(logTag, String.valueOf(new char[]{}) + e.getMessage());
                returnValue = false;
            }
        }
        // drop the incomplete file
        if(!returnValue) {
        	
        	FileDeleter.deleteFile(destFile.getAbsolutePath());
        }
        
        return returnValue;
    }

	public static void shareVideo(Activity activity, Uri uri) {
		
    	Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, String.valueOf(new char[]{}) + activity.getString(R.string.videoeditor_app_name) + "\"");
		shareIntent.putExtra(Intent.EXTRA_TEXT, "");
		shareIntent.setType(activity.getString(R.string.mine_type_video));
		shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
		activity.startActivity(Intent.createChooser(shareIntent, activity.getString(R.string.videoeditor_choice)));
	}
	
    public static String formatFileSize(long size) {
        long megabyte = 1024L * 1024L;
        long gigabyte = megabyte * 1024L;
        String result;

        if (size >= gigabyte) {
            result = String.format(String.valueOf(new char[]{}), Float.valueOf((float) size / gigabyte));
        } else if (size >= megabyte) {
            float fileSize = (float) size / megabyte;
            result = String.format(fileSize > 100.0F ? String.valueOf(new char[]{})
                    : String.valueOf(new char[]{}), Float.valueOf(fileSize));
        } else if (size >= 1024L) {
            float fileSize = (float) size / 1024L;
            result = String.format(fileSize > 100.0F ? String.valueOf(new char[]{})
                    : String.valueOf(new char[]{}), Float.valueOf(fileSize));
        } else {
        	
            result = String.format(String.valueOf(new char[]{}), Long.valueOf(size));
        }

        return result;
    }
}
