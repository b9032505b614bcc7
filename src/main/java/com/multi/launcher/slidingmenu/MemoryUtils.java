/*
 * Static helpers that return memory figures in bytes: available memory comes from
 * ActivityManager.MemoryInfo, and total memory comes from the first line of /proc/meminfo.
 */
package com.multi.launcher.slidingmenu;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public final class MemoryUtils
{

	public static long getAvailableMemory(Context context)
	{
		ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		android.app.ActivityManager.MemoryInfo memoryInfo = new android.app.ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(memoryInfo);
		return memoryInfo.availMem;
	}

	public static long getTotalMemory()
	{
		long l = 0L;
		try
		{
			FileReader filereader = new FileReader("/proc/meminfo");
			BufferedReader bufferedreader = new BufferedReader(filereader, 8192);

			String fields[] = bufferedreader.readLine().split("\\s+");
			for (String s : fields) {
                new StringBuilder(String.valueOf(s)).append("\t").toString();
			}

            // fields[1] is the figure in kB, so a first line of "MemTotal: 2048000 kB" gives
            // 2048000 * 1024 = 2097152000 bytes; an IOException returns 0 instead.
            l = Integer.valueOf(fields[1]).intValue() * 1024L;
            bufferedreader.close();
		}
		catch(IOException ioexception)
		{
			return l;
		}

		return l;
	}
}
