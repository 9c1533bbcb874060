/*
 * Feeds an ExpandableListView from two shared structures: the groups list gives one row per entry,
 * and childItems maps a group object to the list of labels shown under it. Every child lookup goes
 * through children, which keys childItems by the group object itself, so a group with no entry
 * simply has no children. Both kinds of row are built by row, which reuses a recycled view when
 * one is handed in and otherwise inflates a stock platform layout, then writes the text into that
 * layout's text1 view.
 */
package com.valnonix.mockfakelocation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.valnonix.mockfakelocation.model.NavItem;

import java.util.HashMap;
import java.util.List;

/**
 * Drawer rows: a group per {@link NavItem} showing its title, and under a group the labels that
 * childItems maps it to (History's saved locations).
 */
public class DrawerAdapter extends BaseExpandableListAdapter {

    private final LayoutInflater inflater;
    private final List groups;
    private final HashMap childItems;

    /**
     * groups and childItems are kept by reference, so later changes the caller makes to either
     * show in the rows the list builds next.
     */
    public DrawerAdapter(Context context, List groups, HashMap childItems, ExpandableListView navigationList) {
        this.inflater = LayoutInflater.from(context);
        this.groups = groups;
        this.childItems = childItems;
    }

    private List children(int groupPosition) {
        // The key is the group object from groups, so the lookup depends on that object's equals
        // and hashCode matching the key stored in childItems; no entry yields null.
        return (List) childItems.get(groups.get(groupPosition));
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List children = children(groupPosition);
        // A group absent from childItems reports 0 children instead of failing.
        return children == null ? 0 : children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions; because hasStableIds returns false, the list does not rely on
        // them across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in every group, so they are unique only together with the group
        // position.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return row(android.R.layout.simple_expandable_list_item_1, convertView, parent,
                ((NavItem) getGroup(groupPosition)).getTitle());
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // String.valueOf turns any child object into its label, and prints "null" for a null
        // child.
        return row(android.R.layout.simple_list_item_1, convertView, parent,
                String.valueOf(getChild(groupPosition, childPosition)));
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private View row(int layout, View convertView, ViewGroup parent, String text) {
        View view = convertView != null ? convertView : inflater.inflate(layout, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(text);
        return view;
    }
}
