package app.contacts.index;

import java.util.Comparator;

/**
 * 按排序键（忽略大小写）排序，使同一字母的条目连续
 */
public class ItemComparator implements Comparator<Keyed> {
    @Override
    public int compare(Keyed a, Keyed b) {
        return a.getSortKey().compareToIgnoreCase(b.getSortKey());
    }
}
