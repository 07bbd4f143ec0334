/*
 * Stand-in for the device's contacts provider (ContactsContract's authority), which Robolectric
 * does not have: contacts with their phones, emails and photos in a table, answering the queries
 * that WP7LauncherContactInfo and the launcher's contact pick make. A run registers it with
 * Robolectric.setupContentProvider(ContactsStub.class, ContactsContract.AUTHORITY).
 */
package contacts;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.List;

public class ContactsStub extends ContentProvider {
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		// One row a phone or email of a contact; the contact's own row has neither.
		db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER,"
				+ " display_name TEXT, has_phone_number INTEGER, photo BLOB, mimetype TEXT, data1 TEXT, data2 INTEGER)");
		return true;
	}

	/** Adds a contact with its photo, phone and email, each of which may be null; returns its id. */
	public long addContact(String name, byte[] photo, String phone, String email) {
		ContentValues contact = new ContentValues();
		contact.put("display_name", name);
		contact.put("has_phone_number", phone != null ? 1 : 0);
		contact.put("photo", photo);
		long id = db.insert("data", null, contact);
		contact.clear();
		contact.put("contact_id", id);
		db.update("data", contact, "_id=?", new String[] { String.valueOf(id) });
		addData(id, Phone.CONTENT_ITEM_TYPE, phone, Phone.TYPE_MOBILE);
		addData(id, Email.CONTENT_ITEM_TYPE, email, Email.TYPE_HOME);
		return id;
	}

	private void addData(long contactId, String mimetype, String value, int type) {
		if (value == null)
			return;
		ContentValues data = new ContentValues();
		data.put("contact_id", contactId);
		data.put("mimetype", mimetype);
		data.put("data1", value);
		data.put("data2", type);
		db.insert("data", null, data);
	}

	/**
	 * contacts (by selection), contacts/ID, contacts/ID/photo (column data15), data/phones and
	 * data/emails (by selection on contact_id).
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		List<String> path = uri.getPathSegments();
		if (path.get(0).equals("data")) {
			String mimetype = path.get(1).equals("phones") ? Phone.CONTENT_ITEM_TYPE : Email.CONTENT_ITEM_TYPE;
			String[] args = new String[selectionArgs.length + 1];
			args[0] = mimetype;
			System.arraycopy(selectionArgs, 0, args, 1, selectionArgs.length);
			return db.query("data", projection, "mimetype=? AND (" + selection + ")", args, null, null, sortOrder);
		}
		if (path.size() == 3)
			return db.rawQuery("SELECT photo AS data15 FROM data WHERE _id=? AND photo IS NOT NULL", new String[] { path.get(1) });
		if (path.size() == 2) {
			selection = "_id=?";
			selectionArgs = new String[] { path.get(1) };
		}
		return db.query("data", projection, "mimetype IS NULL AND (" + selection + ")", selectionArgs, null, null, sortOrder);
	}

	@Override
	public String getType(Uri uri) {
		// This stub gives null for every uri, unlike the real contacts provider, which returns the
		// MIME type of the contact or data row.
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Writes throw here, while the real provider accepts inserts, updates and deletes.
		throw new UnsupportedOperationException();
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}
}
