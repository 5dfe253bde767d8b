/*
 * Maps contact list positions to the 27 labels "#" and A–Z so a list can scroll by letter and show
 * letter headers. The constructor builds the section start table from the item list once. The
 * adapter queries that table through getSectionForPosition, getPositionForSection and
 * isSectionStart. The positions only make sense for the list in the exact order it had when the
 * indexer was built.
 */
package app.contacts.index;

import android.widget.SectionIndexer;

import java.util.Arrays;
import java.util.List;

import app.view.ui.model.item.ContactItem;

public class AlphabetIndexer implements SectionIndexer {
    /**
     * One entry per label: the first list position whose sort key falls in that section. An empty
     * section holds the start of the nearest earlier non-empty section, or -1 if there is none.
     */
    public int[] sectionStarts;
    public int itemCount;
    public static int defaultSection = 0;
    /**
     * Index 0 ("#") collects every key that does not start with a Latin letter, and null or blank
     * keys as well.
     */
    public static String sections[] = new String[]{"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    public AlphabetIndexer(List<ContactItem> items){
        this.itemCount = items.size();
        this.buildIndex(items);
    }

    @Override
    public int getPositionForSection(int i) {
        if(i < 0 || i >= sections.length){
            return -1;
        }
        return this.sectionStarts[i];
    }

    @Override
    public int getSectionForPosition(int i) {
        if(i < 0 || i >= this.itemCount){
            return -1;
        }
        int index = Arrays.binarySearch(this.sectionStarts, i);
        // A miss gives -(insertion point)-1, so this yields the last section starting before
        // position i. Example: starts {0,0,3,…} and i=2 give an insertion point of 2, a result of
        // -3, and an index of 1.
        index = (index < 0) ? (-index) - 2 : index;
        // empty sections share the start of the section before them: report that section
        while (index > 0 && this.sectionStarts[index - 1] == this.sectionStarts[index]) index--;
        return index;
    }

    @Override
    public Object[] getSections() {
        return sections;
    }

    public void buildIndex(List<ContactItem> items){
        int sectionIndex = sections.length;
        this.sectionStarts = new int[sectionIndex];
        Arrays.fill(this.sectionStarts, -1);

        int i = 0;
        for(Keyed item: items){
            sectionIndex = getSectionIndex(item.getSortKey());
            // Items arrive in list order, so only the first item seen for a section marks where it
            // starts.
            if (this.sectionStarts[sectionIndex] == -1){
                this.sectionStarts[sectionIndex] = i;
            }
            i += 1;
        }

        // Empty sections take the start position of the preceding section
        int lastSectionStart = -1;
        for(int index = 0; index < sections.length; index++){
            if(this.sectionStarts[index] == -1){
                this.sectionStarts[index] = lastSectionStart;
            }
            lastSectionStart = this.sectionStarts[index];
        }
    }

    /**
     * Example: " bob" is trimmed and uppercased to "B", which is index 2. "7up" matches no label
     * and falls back to 0.
     */
    public int getSectionIndex(String key){
        if (key == null) { return defaultSection;}

        String trimmed = key.trim();
        if(trimmed.length() == 0){return defaultSection;}

        String firstChar = String.valueOf(trimmed.charAt(0)).toUpperCase();
        int len = sections.length;
        for(int i = 0; i < len; i ++){
            if(sections[i].equals(firstChar)){
                return i;
            }
        }
        return defaultSection;
    }

    public String getSectionLabel(String key){
        int index = getSectionIndex(key);
        return sections[index];
    }

    public boolean isSectionStart(int position){
        return Arrays.binarySearch(this.sectionStarts, position) > -1;
    }
}
