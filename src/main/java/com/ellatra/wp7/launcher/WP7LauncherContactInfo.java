/*
 * Looks up a device contact by its exact display name through the Android contacts provider and
 * gathers its phone numbers, email addresses and photo into public fields. The name constructor
 * runs the lookup at once, while the context-only constructor leaves every field unset. Each
 * matching contact row triggers separate phone and email queries keyed by that row's id, and the
 * static photo loader can also be called on its own.
 */
package com.ellatra.wp7.launcher;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class WP7LauncherContactInfo{
	
	public String display_name;
	public Bitmap photo;
	/**
	 * Stays null when no contact matches; otherwise it is rebuilt for every matching row, so with
	 * duplicate names only the last contact's numbers remain.
	 */
	public ArrayList<PhoneInfo> phones;
	public ArrayList<EmailInfo> emails;

	
	private Context mContext;
	public WP7LauncherContactInfo(Context context,String name) {
		mContext=context;
		getContacts(name);
	}
	public WP7LauncherContactInfo(Context context) {
		mContext=context;
	}
	private void getContacts(String name){
		ContentResolver cr = mContext.getContentResolver();
		Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI,
		        null, ContactsContract.Contacts.DISPLAY_NAME + " = ?", new String[]{name}, null);
		
		// Set before the query result is checked, so it holds the requested name even when no
		// contact has it.
		display_name=name;
		if (cur.getCount() > 0) {
		    while (cur.moveToNext()) {
		        String id = cur.getString(
		                cur.getColumnIndex(ContactsContract.Contacts._ID));
		        if(phones==null)
		        	phones=new ArrayList<PhoneInfo>();
		        else
		        	phones.clear();
		        // HAS_PHONE_NUMBER is read as a string and parsed before comparing; contacts
		        // without numbers skip the phone query, leaving the list empty but not null.
		        if (Integer.parseInt(cur.getString(
		                cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
		            Cursor pCur = cr.query(
		            		ContactsContract.CommonDataKinds.Phone.CONTENT_URI, 
		            		null, 
		            		ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", 
		                    new String[]{id}, null);
		            while (pCur.moveToNext()) {
		            	PhoneInfo pi=new PhoneInfo();
		            	String phone = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
		            	pi.phone=phone;
		            	pi.type=pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
		            	phones.add(pi);
		            }
		            pCur.close();
		        }
		        
		        if(emails==null)
		            emails=new ArrayList<WP7LauncherContactInfo.EmailInfo>();
		        else
		            emails.clear();
		        
		        // Unlike phones, emails are queried for every matching contact with no flag check
		        // first.
		        Cursor em = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, 
		                                null, 
		                                ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", 
		                                new String[]{id}, null);
		        
		        while (em.moveToNext()) {
		            EmailInfo ei= new EmailInfo();
		            ei.email=  em.getString(em.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
		            ei.type = em.getString(em.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE));
		            emails.add(ei);
		        }
		        em.close();
		       // Overwritten per row like the lists, and null when that contact has no photo.
		       photo = loadContactPhoto(cr, cur.getInt(cur.getColumnIndex(ContactsContract.Contacts._ID)));
		    }
		}
		cur.close();
	}
	public static Bitmap loadContactPhoto(ContentResolver cr, long id) {
	    Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);
	    InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(cr, uri);
	    // A null stream means the contact has no photo, so callers must handle a null Bitmap.
	    if (input == null) {
	        return null;
	    }
	    Bitmap photo = BitmapFactory.decodeStream(input);
	    try {
	        input.close();
	    } catch (IOException e) {
	    }
	    return photo;
	}
	class PhoneInfo {
		String phone;
		String type;
	}
	class EmailInfo {
		String email;
		String type;
	}
}
