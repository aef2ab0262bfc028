/*
 * Reads and writes the device's contacts through the ContentResolver. readAll lists display names
 * from the Contacts table. addContacts first creates an empty raw contact, then attaches a name
 * row and a mobile-number row to its id. One instance, created on the first getInstance call,
 * serves all callers.
 */
package cn.com.obdenex.android.forpublic.Utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录: needs the contacts permissions (PermissionUtils.CheckContact).
 */
public class ContactUtil {

    private static ContactUtil instance;

    private ContactUtil() {
    }

    public static ContactUtil getInstance() {
        if (instance == null) {
            instance = new ContactUtil();
        }
        return instance;
    }

    /**
     * @return the display names of all contacts
     */
    public List<String> readAll(Context context) {
        List<String> names = new ArrayList<>();
        // The projection holds only DISPLAY_NAME, so column 0 is the name. A null selection and
        // sort order return every contact in the provider's default order.
        Cursor cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                new String[]{ContactsContract.Contacts.DISPLAY_NAME}, null, null, null);
        // ContentResolver.query may return null, for example when the provider is unavailable; the
        // result is then an empty list.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
            cursor.close();
        }
        return names;
    }

    /**
     * Adds a contact with one mobile number.
     */
    public void addContacts(Context context, String name, String phone) {
        ContentResolver resolver = context.getContentResolver();
        // The raw contact has to exist first because both data rows below point at its id.
        Uri rawContact = resolver.insert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues());
        // parseId reads the numeric id at the end of the URI that insert returned.
        long rawContactId = ContentUris.parseId(rawContact);

        ContentValues values = new ContentValues();
        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
        values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        values.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, name);
        resolver.insert(ContactsContract.Data.CONTENT_URI, values);

        // The values are cleared before reuse so the name columns do not carry over into the phone
        // row.
        values.clear();
        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
        values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, phone);
        values.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
        resolver.insert(ContactsContract.Data.CONTENT_URI, values);
    }
}
