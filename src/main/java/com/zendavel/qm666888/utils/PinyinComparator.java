package com.zendavel.qm666888.utils;

import com.zendavel.qm666888.model.contacts.Contact;

import java.util.Comparator;

/**
 * Orders contacts by sort letter A-Z with "#" last, then by pinyin spelling.
 */
public class PinyinComparator implements Comparator<Contact> {

    @Override
    public int compare(Contact o1, Contact o2) {
        String l1 = letter(o1.getSortLetters());
        String l2 = letter(o2.getSortLetters());
        if (!l1.equals(l2)) {
            if ("#".equals(l1)) {
                return 1;
            }
            if ("#".equals(l2)) {
                return -1;
            }
            return l1.compareTo(l2);
        }
        String s1 = o1.getSpelling() == null ? "" : o1.getSpelling();
        String s2 = o2.getSpelling() == null ? "" : o2.getSpelling();
        return s1.compareToIgnoreCase(s2);
    }

    private static String letter(String s) {
        return s == null || s.length() == 0 ? "#" : s;
    }
}
