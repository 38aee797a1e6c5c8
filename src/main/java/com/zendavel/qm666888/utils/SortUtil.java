package com.zendavel.qm666888.utils;

import com.zendavel.qm666888.model.contacts.Contact;
import com.zendavel.qm666888.model.phonecontacts.PhoneContact;

import java.util.Collections;
import java.util.List;

/**
 * Gives contacts their pinyin spelling and index letter ("#" when the name starts with no
 * letter) and sorts them.
 */
public class SortUtil {

    public static void sortLetter(List<Contact> list) {
        if (list == null) {
            return;
        }
        for (Contact c : list) {
            String spelling = CharacterParser.getInstance().getSelling(c.getNm());
            c.setSpelling(spelling);
            c.setSortLetters(letterOf(spelling));
        }
        Collections.sort(list, new PinyinComparator());
    }

    public static void sortLocalLetter(PhoneContact pc) {
        String spelling = CharacterParser.getInstance().getSelling(pc.getNm());
        pc.setSpelling(spelling);
        pc.setSortLetters(letterOf(spelling));
    }

    private static String letterOf(String spelling) {
        String first = StringUtils.isEmpty(spelling) ? "" : spelling.substring(0, 1).toUpperCase();
        return first.matches("[A-Z]") ? first : "#";
    }
}
