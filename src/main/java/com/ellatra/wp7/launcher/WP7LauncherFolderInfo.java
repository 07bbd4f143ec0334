/*
 * Plain holder for a folder's id, tile id, title and icon id.
 */
package com.ellatra.wp7.launcher;

public class WP7LauncherFolderInfo {
			 String folder_id;
         String tile_id;
        String title;
        int icon_id;
}
