/*
 * Holds one launcher item: a random id, tile layout flags, icon, title and a launch intent built
 * by setActivity. Two items are equal only when title, id and launched class name all match.
 * hashCode leaves out the id, so equal items still hash alike, while items that differ only by id
 * share a hash.
 */
package com.ellatra.wp7.launcher.Utils;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import java.util.Objects;
import java.util.UUID;

@SuppressWarnings({"UnusedDeclaration"})
public class ApplicationInfo
{
	// Each instance gets its own UUID, so two separately built items are unequal unless one's id
	// is assigned from the other.
	public String id=UUID.randomUUID().toString();
	public int wId=-1;
	public String iPath="";
	public Drawable icon;
	public String type;
	public String pkg;
	public boolean isFullTile;
	public boolean isDouble;
	public boolean filtered;
	public CharSequence title;
    public Intent intent;
    public boolean hasTitle;

    public void generateID() 
    {
    	// Replacing the id changes equals results but not hashCode.
    	id=UUID.randomUUID().toString();
    }
    
    public final void setActivity(ComponentName className, int launchFlags)
    {
        // Any earlier intent is replaced, so the item then launches only the given component with
        // the given flags.
        intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(className);
        intent.setFlags(launchFlags);
    }
    
    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (!(o instanceof ApplicationInfo))
        {
            return false;
        }

        final ApplicationInfo that = (ApplicationInfo) o;

        return Objects.equals(title, that.title) && id.equals(that.id) &&
                Objects.equals(className(), that.className());
    }

    /** The launched class, or null for an item without a launch intent or its component. */
    private String className()
    {
        return intent != null && intent.getComponent() != null ? intent.getComponent().getClassName() : null;
    }

    @Override
    public int hashCode()
    {
        // Uses 31 as the multiplier, the same scheme as the standard collection hash codes.
        int result = (title != null ? title.hashCode() : 0);
        final String name = className();
        result = 31 * result + (name != null ? name.hashCode() : 0); 
        return result;
    }
}
