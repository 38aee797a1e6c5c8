package com.zendavel.qm666888.db;

import android.util.Log;

import com.zendavel.qm666888.model.contacts.Contact;
import com.zendavel.qm666888.model.contacts.MyFriend;
import com.zendavel.qm666888.utils.PinyinComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;

/**
 * Friends: Contact rows (the contact list, one per oid; st "N" marks a removed friend, isPublic
 * "Y" a public account) and MyFriend rows (a friend's details, one per oid). The lists leave
 * removed friends out, come in letter order (PinyinComparator) and are never null.
 */
public class ContactDao {

    private static final int PAGE_SIZE = 50;

    // ---------- Contact

    /**
     * Replaces the contact of the same oid.
     */
    public static void saveSingleContact(DbManager db, Contact contact) {
        try {
            db.delete(Contact.class, WhereBuilder.b("oid", "=", contact.getOid()));
            db.save(contact);
        } catch (Exception e) {
            Log.e("DATA", "ContactDao=>" + e.getMessage(), e);
        }
    }

    /**
     * Saves each contact; clearAll first deletes every stored contact.
     */
    public static void saveContacts(DbManager db, List<Contact> contacts, boolean clearAll) {
        if (clearAll) {
            deleteContact(db);
        }
        for (Contact contact : contacts) {
            saveSingleContact(db, contact);
        }
    }

    /**
     * Stores the contact's note (remark name).
     */
    public static void saveContactFriendNote(DbManager db, Contact contact) {
        try {
            db.update(Contact.class, WhereBuilder.b("oid", "=", contact.getOid()),
                    new KeyValue("note", contact.getNote()));
        } catch (Exception e) {
            Log.e("DATA", "ContactDao=>" + e.getMessage(), e);
        }
    }

    /**
     * Stores a new head image and name of the user oid; a null img keeps the stored one.
     */
    public static void setUserHeadImgAndName(DbManager db, String oid, String img, String nm) {
        try {
            if (img == null) {
                db.update(Contact.class, WhereBuilder.b("oid", "=", oid), new KeyValue("nm", nm));
            } else {
                db.update(Contact.class, WhereBuilder.b("oid", "=", oid), new KeyValue("img", img),
                        new KeyValue("nm", nm));
            }
        } catch (Exception e) {
            Log.e("DATA", "ContactDao=>" + e.getMessage(), e);
        }
    }

    public static Contact getContactByOid(DbManager db, String oid) {
        return first(db, WhereBuilder.b("oid", "=", oid));
    }

    /**
     * The contact whose single chat is gno.
     */
    public static Contact getContactByGno(DbManager db, String gno) {
        return first(db, WhereBuilder.b("gno", "=", gno));
    }

    /**
     * The note of the contact oid, or null.
     */
    public static String getContactNoteByOid(DbManager db, String oid) {
        Contact contact = getContactByOid(db, oid);
        return contact == null ? null : contact.getNote();
    }

    public static List<Contact> getAllContacts(DbManager db) {
        return list(db, friends());
    }

    public static List<Contact> getAllContactsNotPublic(DbManager db) {
        return list(db, friends().and(notPublic()));
    }

    public static long getAllContactsCount(DbManager db) {
        try {
            return db.selector(Contact.class).where(friends()).count();
        } catch (Exception e) {
            Log.e("DATA", "ContactDao=>" + e.getMessage(), e);
            return 0;
        }
    }

    /**
     * Page pageNo (from 1) of getAllContacts, 50 contacts a page.
     */
    public static List<Contact> getPageContacts(DbManager db, int pageNo) {
        List<Contact> all = getAllContacts(db);
        int from = Math.max(0, (pageNo - 1) * PAGE_SIZE);
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    /**
     * Contacts whose name, note or spelling contains keys.
     */
    public static List<Contact> getContactsByChar(DbManager db, String keys) {
        return list(db, friends().and(matching(keys)));
    }

    public static List<Contact> getContactsByCharNotIncludePublic(DbManager db, String keys) {
        return list(db, friends().and(matching(keys)).and(notPublic()));
    }

    public static void deleteContact(DbManager db) {
        try {
            db.delete(Contact.class);
        } catch (Exception e) {
            Log.e("DATA", "ContactDao=>" + e.getMessage(), e);
        }
    }

    // ---------- MyFriend

    /**
     * Replaces the stored details of the same oid.
     */
    public static void saveMyFriend(DbManager db, MyFriend friend) {
        try {
            db.delete(MyFriend.class, WhereBuilder.b("oid", "=", friend.getOid()));
            db.save(friend);
        } catch (Exception e) {
            Log.e("DATA", "ContactDao=>" + e.getMessage(), e);
        }
    }

    public static MyFriend getFriend(DbManager db, String oid) {
        try {
            return db.selector(MyFriend.class).where("oid", "=", oid).findFirst();
        } catch (Exception e) {
            Log.e("DATA", "ContactDao=>" + e.getMessage(), e);
            return null;
        }
    }

    // ---------- helpers

    private static WhereBuilder friends() {
        return WhereBuilder.b().and(WhereBuilder.b("st", "=", null).or("st", "!=", "N"));
    }

    private static WhereBuilder notPublic() {
        return WhereBuilder.b("isPublic", "=", null).or("isPublic", "!=", "Y");
    }

    private static WhereBuilder matching(String keys) {
        String like = "%" + keys + "%";
        return WhereBuilder.b("nm", "like", like).or("note", "like", like).or("spelling", "like", like);
    }

    private static Contact first(DbManager db, WhereBuilder where) {
        try {
            return db.selector(Contact.class).where(where).findFirst();
        } catch (Exception e) {
            Log.e("DATA", "ContactDao=>" + e.getMessage(), e);
            return null;
        }
    }

    private static List<Contact> list(DbManager db, WhereBuilder where) {
        List<Contact> list = null;
        try {
            list = db.selector(Contact.class).where(where).findAll();
        } catch (Exception e) {
            Log.e("DATA", "ContactDao=>" + e.getMessage(), e);
        }
        if (list == null) {
            return new ArrayList<>();
        }
        Collections.sort(list, new PinyinComparator());
        return list;
    }
}
