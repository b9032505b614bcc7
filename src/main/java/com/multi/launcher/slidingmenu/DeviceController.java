/*
 * Static helpers for the sliding-menu shortcuts. They read and change Bluetooth, airplane mode,
 * screen brightness, Wi-Fi, mobile data, ringer mode and auto-rotation through platform services
 * and system settings. They also open the camera, dialer, clock, calculator or a named activity.
 * The Context passed in supplies the services and the content resolver. Most launch helpers catch
 * failures and either ignore them or show the unsupport toast.
 */
package com.multi.launcher.slidingmenu;

import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.AlarmClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.Toast;

import com.multi.launcher.R;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;

public final class DeviceController
{
    private static String unknownLabel = "unknown";
    private static int unsetValue = -1;
    
    /**
     * Does nothing when the device has no Bluetooth adapter. enable and disable only request the
     * change, and the adapter state may switch later.
     */
    public static void setBluetoothEnabled(boolean enable)
    {
        BluetoothAdapter bluetoothadapter = BluetoothAdapter.getDefaultAdapter();
        if(bluetoothadapter != null)
           if(enable) 
            bluetoothadapter.enable();
           else
               bluetoothadapter.disable();
    }

    public static boolean isBluetoothEnabled()
    {
        BluetoothAdapter bluetoothadapter = BluetoothAdapter.getDefaultAdapter();
        // A device without Bluetooth reports false.
        return bluetoothadapter != null? bluetoothadapter.isEnabled(): false;
    }

    public static boolean isAirplaneModeOn(Context context)
    {
        // Only the value 1 counts as on; a missing global value reads as 0.
        boolean enabled;
        // From API 17 on, the setting is in Settings.Global.
        if(android.os.Build.VERSION.SDK_INT >= 17)
            enabled = android.provider.Settings.Global.getInt(context.getContentResolver(), "airplane_mode_on", 0) == 1;
        else
        enabled = android.provider.Settings.System.getString(context.getContentResolver(), "airplane_mode_on").equals("1");
      return enabled;
    }

    /**
     * Writes "1" or "0" to Settings.System, then broadcasts ACTION_AIRPLANE_MODE_CHANGED so
     * receivers can read the new setting.
     */
    public static void setAirplaneMode(Context context, boolean enabled)
    {
        String value;
        if(enabled)
            value = "1";
        else
            value = "0";
        android.provider.Settings.System.putString(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, value);
        context.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
    }

    /**
     * Returns the manual brightness value, or -1 when automatic mode is on or the value is
     * missing. A missing mode setting is treated as manual, so the stored value is still read.
     */
    public static int getScreenBrightness(Context context)
    {
        int mode;
        int brightness;
        try
        {
        mode = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
        }
        catch(Settings.SettingNotFoundException settingnotfoundexception)
        {
            settingnotfoundexception.printStackTrace();
            mode=  Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;
        }
        brightness = -1;
        if(mode != Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
            try
            {
            brightness  = android.provider.Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            }
            catch(Settings.SettingNotFoundException settingnotfoundexception1)
            {
                settingnotfoundexception1.printStackTrace();
            }
        }
        return brightness;
    }

    /**
     * Always switches to manual mode, because it passes false for automatic.
     */
    public static void setScreenBrightness(ContentResolver contentresolver, int brightness)
    {
        setBrightnessWithMode(contentresolver, brightness, false);
    }

    /**
     * With automatic true, only automatic mode is set and brightness is ignored. Otherwise it sets
     * manual mode, stores the value brightness and sends a change notice on the brightness URI.
     */
    public static void setBrightnessWithMode(ContentResolver contentresolver, int brightness, boolean automatic)
    {
        Uri uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
        if(automatic){
            android.provider.Settings.System.putInt(contentresolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        }else{
            android.provider.Settings.System.putInt(contentresolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            android.provider.Settings.System.putInt(contentresolver, Settings.System.SCREEN_BRIGHTNESS, brightness);
            contentresolver.notifyChange(uri, null);
        }
    }

    public static void setWifiEnabled(Context context, boolean enabled)
    {
        ((WifiManager)context.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(enabled);
    }

    /**
     * True only when the Wi-Fi network is fully connected, not while it is still connecting,
     * unlike isMobileDataConnected.
     */
    public static boolean isWifiConnected(Context context)
    {
       return ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
    }

    public static boolean isMobileDataConnected(Context context)
    {
    	// Network type 0 is mobile; connecting counts as connected. A device without mobile data
    	// has no such network and reports false.
    	NetworkInfo info = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
    	return info != null && info.isConnectedOrConnecting();
    }

    /**
     * Calls ConnectivityManager's setMobileDataEnabled(boolean), looked up by reflection. Below
     * API 9 nothing happens. Any failure, such as a missing method or a denied permission, is
     * printed and dropped.
     */
    public static void setMobileDataEnabled(Context context, boolean enabled)
    {
        if(android.os.Build.VERSION.SDK_INT >= 9)
        {
            ConnectivityManager connectivitymanager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            try
            {
                Class managerClass = connectivitymanager.getClass();
                Class parameterTypes[] = new Class[1];
                parameterTypes[0] = Boolean.TYPE;
                // getMethod finds only public methods whose parameters match the single boolean
                // type built above.
                Method method = managerClass.getMethod("setMobileDataEnabled", parameterTypes);
                Object args[] = new Object[1];
                args[0] = Boolean.valueOf(enabled);
                // Invokes the method on the live manager instance, with enabled boxed as a
                // Boolean.
                method.invoke(connectivitymanager, args);
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Maps the platform ringer mode to an index: normal gives 1, vibrate 2, silent 0, and any
     * other value -1.
     */
    public static int getRingerIndex(Context context)
    {
        int index = -1;
        switch(((AudioManager)context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE)).getRingerMode())
        {
        default:
            break;

        case AudioManager.RINGER_MODE_NORMAL:
            index = 1;
            break;

        case AudioManager.RINGER_MODE_VIBRATE:
            index = 2;
            break;

        case AudioManager.RINGER_MODE_SILENT:
            index = 0;
            break;
        }
        return index;
    }

    /**
     * Passes ringerMode to the platform unchanged, so it takes platform values, not the ones
     * getRingerIndex returns.
     */
    public static void setRingerMode(Context context, int ringerMode)
    {
        ((AudioManager)context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE)).setRingerMode(ringerMode);
    }

    /**
     * Uses the same mapping as getRingerIndex. It swaps 1 and 2, so applying it twice returns the
     * input; for example, 2 becomes 1 and then 2 again.
     */
    public static int convertRingerMode(int i)
    {
        int flag = -1;
        // Any input other than 0, 1 or 2 gives -1.
        switch(i)
        {
        default:
            break;

        case 2:
            flag = 1;
            break;

        case 1:
            flag = 2;
            break;

        case 0:
            flag = 0;
            break;
        }
        return flag;
    }

    /**
     * Reads the accelerometer rotation flag, with 0 when it is missing.
     */
    public static int getAutoRotation(Context context)
    {
        return android.provider.Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
    }

    /**
     * Stores the opposite of i: passing 1 writes 0 and any other value writes 1, so passing the
     * result of getAutoRotation toggles rotation.
     */
    public static void setAutoRotation(Context context, int i)
    {
        int j;
        if(i == 1)
            j = 0;
        else
            j = 1;
        // Writes the raw "accelerometer_rotation" key, the same setting that getAutoRotation reads
        // through its constant.
        android.provider.Settings.System.putInt(context.getContentResolver(), "accelerometer_rotation", j);
    }

    public static void openAirplaneSettings(Context context)
    {
        try
        {
            Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
            // FLAG_ACTIVITY_NEW_TASK is needed when context is not an Activity; failures are
            // ignored.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        catch(Exception exception)
        {
        }
    }

    public static void openCamera(Context context)
    {
        // Camera activities to try, in array order; the first one that starts wins.
        ComponentName[] cameraComponents = new ComponentName[28];
        cameraComponents[0] = new ComponentName("com.android.camera", "com.android.camera.Camera");
        cameraComponents[1] = new ComponentName("com.android.camera", "com.android.camera.CameraEntry");
        cameraComponents[2] = new ComponentName("com.android.gallery3d", "com.android.camera.Camera");
        cameraComponents[3] = new ComponentName("com.android.gallery3d", "com.android.camera.CameraLauncher");
        cameraComponents[4] = new ComponentName("com.google.android.camera", "com.android.camera.Camera");
        cameraComponents[5] = new ComponentName("com.google.android.camera", "com.android.camera.VideoCamera");
        cameraComponents[6] = new ComponentName("com.motorola.Camera", "com.motorola.Camera.Camera");
        cameraComponents[7] = new ComponentName("com.sec.android.app.camera", "com.sec.android.app.camera.Camera");
        cameraComponents[8] = new ComponentName("com.sonyericsson.android.camera", "com.sonyericsson.android.camera.CameraActivity");
        cameraComponents[9] = new ComponentName("com.android.camera", "com.android.camera.ArcCamera");
        cameraComponents[10] = new ComponentName("com.android.lgecamera", "com.android.lgecamera.ArcCamera");
        cameraComponents[11] = new ComponentName("com.android.lgecamera", "com.android.lgecamera.CameraLoading");
        cameraComponents[12] = new ComponentName("com.arcsoft.camera", "com.arcsoft.camera.ArcCameraApp");
        cameraComponents[13] = new ComponentName("com.arcsoft.cameraV4_5", "com.arcsoft.cameraV4_5.ArcCamera");
        cameraComponents[14] = new ComponentName("com.cm7.camera", "com.cm7.camera.Camera");
        cameraComponents[15] = new ComponentName("com.lge.camera", "com.lge.camera.CameraApp");
        cameraComponents[16] = new ComponentName("com.lge.camera", "com.lge.camera.CameraLoading");
        cameraComponents[17] = new ComponentName("com.lge.camera", "com.lge.camera.CameraMain");
        cameraComponents[18] = new ComponentName("com.lge.stereo.camcorder", "com.lge.stereo.camcorder.StereoCamera");
        cameraComponents[19] = new ComponentName("com.sonyericsson.camera", "com.sonyericsson.album.grid.GridActivity");
        cameraComponents[20] = new ComponentName("com.google.android.gallery3d", "com.android.camera.CameraLauncher");
        cameraComponents[21] = new ComponentName("com.android.camera", "com.android.camera.CameraLoading3D");
        cameraComponents[22] = new ComponentName("com.android.camera", "com.android.camera.CameraLoading");
        cameraComponents[23] = new ComponentName("com.android.camera", "com.android.camera.CameraSplash");
        cameraComponents[24] = new ComponentName("com.android.cameravideo", "com.android.camera.CameraVideoLauncher");
        cameraComponents[25] = new ComponentName("com.lge.camera", "com.lge.camera.CamLoading");
        cameraComponents[26] = new ComponentName("com.miui.camera", "com.miui.camera.Camera");
        cameraComponents[27] = new ComponentName("com.miui.camera1", "com.miui.camera1.Camera");
        int i = cameraComponents.length;
        int j = 0;
        // j advances only when both attempts for a component throw. If all 28 fail, the
        // still-image camera intent is tried, and if that throws too, the unsupport toast is
        // shown.
        do
        {
            if(j < i)
            {
                Intent intent = new Intent();
                intent.setComponent(cameraComponents[j]);
                try
                {
                    context.startActivity(intent);
                    // Returns at once after the first successful start, so later components are
                    // never tried.
                    return;
                }
                catch(Exception exception)
                {
                    try
                    {
                        // Before moving on, retries the same component with FLAG_ACTIVITY_NEW_TASK
                        // and FLAG_ACTIVITY_RESET_TASK_IF_NEEDED.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        context.startActivity(intent);
                        return;
                    }
                    catch(Exception exception1) { }
                }
                j++;
                continue;
            }
            try
            {
                // Generic still-image camera action, handled by whichever camera the system
                // resolves.
                Intent intent1 = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                context.startActivity(intent1);
                return;
            }
            catch(Exception exception2)
            {
                Toast.makeText(context, R.string.unsupport, Toast.LENGTH_SHORT).show();
            }
            return;
        } while(true);
    }

    /**
     * Opens the dial pad with no number; a failure shows the unsupport toast.
     */
    public static void openDialer(Context context)
    {
        try
        {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return;
        }
        catch(Exception exception)
        {
            Toast.makeText(context, R.string.unsupport, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Prefers the launch intent of the package named here. When that package has no launch intent,
     * it falls back to the set-alarm screen. An exception from either start shows the unsupport
     * toast.
     */
    public static void openClock(Context context)
    {
        Intent intent1;
        try
        {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.google.android.deskclock");
            if(intent != null)
            {
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                context.startActivity(intent);
            } else
            {
                intent1 = new Intent(AlarmClock.ACTION_SET_ALARM);
                context.startActivity(intent1);
            }
            return;
        }
        catch(Exception exception)
        {
            Toast.makeText(context, R.string.unsupport, Toast.LENGTH_SHORT).show();
        }
        return;
    }

    public static void openCalculator(Context context)
    {
        // Scans installed packages in list order for the first name that contains "calcul" in
        // lower case; for example, a package ending in .calculator matches.
        List<PackageInfo> installedPackages = context.getPackageManager().getInstalledPackages(0);
        int i = 0;
        do
        {
            // An empty package list ends the loop at once, and nothing opens.
            if(i >= installedPackages.size())
                break;
            if(installedPackages.get(i).packageName.toString().toLowerCase(Locale.ENGLISH).contains("calcul"))
            {
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(installedPackages.get(i).packageName);
                // A matching package without a launch intent opens nothing, and the search still
                // ends at that package.
                if(intent != null)
                {
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    context.startActivity(intent);
                }
                break;
            }
            i++;
        } while(true);
    }

    /**
     * Starts the given activity as a launcher entry in a new task. Any failure, such as an unknown
     * component, is ignored without feedback.
     */
    public static void launchComponent(Context context, String packageName, String component)
    {
        Intent intent;
        intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.setComponent(new ComponentName(packageName, component));
        try
        {
            context.startActivity(intent);
        }
        catch(Exception exception)
        {
        }
    }
}
