package com.fenvonia.ao.ui.views.indexablelist;

import android.content.res.Configuration;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * SectionIndexer logic for a list sorted by name. The sections match the items: one per first
 * letter that starts at least one item name, in list order, and "#" for names that do not start
 * with a letter. The landscape index has about half the height, so there at most
 * MAX_LANDSCAPE_SECTIONS are shown: neighbouring letters are joined, each joined section being
 * named by and starting at its first letter. Sections are worked out again on every call, so they
 * always follow the adapter's current items.
 */
public class SectionIndexerMatchDelegate {

    private static final int MAX_LANDSCAPE_SECTIONS = 13;
    private static final String NON_LETTER_SECTION = "#";

    private final SectionIndexerMatchAdapter mAdapter;

    public SectionIndexerMatchDelegate(SectionIndexerMatchAdapter adapter) {
        mAdapter = adapter;
    }

    /**
     * @param orientation one of the Configuration.ORIENTATION_* values
     */
    public Object[] getSections(int orientation) {
        List<Section> sections = buildSections(orientation);
        String[] names = new String[sections.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = sections.get(i).name;
        }
        return names;
    }

    /**
     * The first item of the section, the last item when the index is past the last section, and 0
     * for an empty list.
     */
    public int getPositionForSection(int section, int orientation) {
        List<Section> sections = buildSections(orientation);
        if (sections.isEmpty() || section < 0) {
            return 0;
        }
        if (section >= sections.size()) {
            return mAdapter.getItemCount() - 1;
        }
        return sections.get(section).firstPosition;
    }

    /**
     * The last section that starts at or before position; 0 for an empty list.
     */
    public int getSectionForPosition(int position, int orientation) {
        List<Section> sections = buildSections(orientation);
        int result = 0;
        for (int i = 0; i < sections.size(); i++) {
            if (sections.get(i).firstPosition <= position) {
                result = i;
            } else {
                break;
            }
        }
        return result;
    }

    private List<Section> buildSections(int orientation) {
        List<Section> sections = new ArrayList<>();
        int count = mAdapter.getItemCount();
        for (int position = 0; position < count; position++) {
            String name = sectionName(mAdapter.getItemName(position));
            if (sections.isEmpty() || !sections.get(sections.size() - 1).name.equals(name)) {
                sections.add(new Section(name, position));
            }
        }
        if (orientation != Configuration.ORIENTATION_LANDSCAPE || sections.size() <= MAX_LANDSCAPE_SECTIONS) {
            return sections;
        }
        // Joins groups of neighbours, e.g. 26 letters become 13 pairs named A, C, E...
        int groupSize = (sections.size() + MAX_LANDSCAPE_SECTIONS - 1) / MAX_LANDSCAPE_SECTIONS;
        List<Section> joined = new ArrayList<>();
        for (int i = 0; i < sections.size(); i += groupSize) {
            joined.add(sections.get(i));
        }
        return joined;
    }

    private static String sectionName(String itemName) {
        if (itemName == null || itemName.trim().isEmpty()) {
            return NON_LETTER_SECTION;
        }
        char first = itemName.trim().charAt(0);
        return Character.isLetter(first) ? String.valueOf(first).toUpperCase(Locale.getDefault()) : NON_LETTER_SECTION;
    }

    private static final class Section {
        final String name;
        final int firstPosition;

        Section(String name, int firstPosition) {
            this.name = name;
            this.firstPosition = firstPosition;
        }
    }
}
