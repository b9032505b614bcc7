/*
 * Holds the shared list of apps that the drawer copies and sorts.
 */
package com.multi.launcher;

import java.util.ArrayList;

/** Every launchable app. */
public class AllAppsList {
    public ArrayList<AppInfo> items = new ArrayList<AppInfo>();
}
