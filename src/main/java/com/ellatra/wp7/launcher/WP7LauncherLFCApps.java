/*
 * Plain holder for an entry's description, title and folder id.
 */
package com.ellatra.wp7.launcher;

public class WP7LauncherLFCApps {
		 String description;
         String title;
         String folder_id;
}
