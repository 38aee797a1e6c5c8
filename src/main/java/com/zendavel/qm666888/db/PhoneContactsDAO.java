package com.zendavel.qm666888.db;

import android.util.Log;

import com.zendavel.qm666888.model.contacts.Contact;
import com.zendavel.qm666888.model.contacts.MyFriend;
import com.zendavel.qm666888.model.phonecontacts.PhoneContact;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;

/**
 * Phone book entries matched with users (PhoneContact rows, one per tel).
 */
public class PhoneContactsDAO {

    public static void savePhoneContact(DbManager db, PhoneContact contact) {
        try {
            deletePhoneContact(db, contact.getTel());
            db.save(contact);
        } catch (Exception e) {
            Log.e("DATA", "PhoneContactsDAO=>" + e.getMessage(), e);
        }
    }

    /**
     * Returns null when no entry has this tel.
     */
    public static PhoneContact getPhoneContact(DbManager db, String tel) {
        try {
            return db.selector(PhoneContact.class).where("tel", "=", tel).findFirst();
        } catch (Exception e) {
            Log.e("DATA", "PhoneContactsDAO=>" + e.getMessage(), e);
            return null;
        }
    }

    public static void deletePhoneContact(DbManager db, String tel) {
        try {
            db.delete(PhoneContact.class, WhereBuilder.b("tel", "=", tel));
        } catch (Exception e) {
            Log.e("DATA", "PhoneContactsDAO=>" + e.getMessage(), e);
        }
    }

    /**
     * Removes the friend oid: its contact and details, and its phone book entry is no longer a
     * friend.
     */
    public static void delFriendInfo(DbManager db, String oid) {
        try {
            db.delete(Contact.class, WhereBuilder.b("oid", "=", oid));
            db.delete(MyFriend.class, WhereBuilder.b("oid", "=", oid));
            db.update(PhoneContact.class, WhereBuilder.b("oid", "=", oid), new KeyValue("isFriend", "N"));
        } catch (Exception e) {
            Log.e("DATA", "PhoneContactsDAO=>" + e.getMessage(), e);
        }
    }
}
