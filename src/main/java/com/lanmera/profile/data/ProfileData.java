/*
 * Everything happens in the constructor, which fills two lists from a b object. itemInfos gets one
 * ItemInfo per position across four parallel lists from the object r returns for "s". labels gets
 * one CodedLabel per position across two lists from the object r returns for "c". Either section
 * is skipped, leaving its list empty, when r returns null or the list that drives its loop is
 * null.
 */
package com.lanmera.profile.data;

import com.e.b.a.a.b;

import java.util.ArrayList;

/**
 * 从数据对象解析物品和标签列表
 */
public class ProfileData {
    private ArrayList<String> itemCodes;
    private ArrayList<Integer> itemCounts;
    private ArrayList<String> itemColors;
    private ArrayList<String> itemIcons;

    public ArrayList<ItemInfo> itemInfos = new ArrayList<ItemInfo>();


    private ArrayList<Short> labelIds;
    private ArrayList<String> labelTexts;

    public ArrayList<CodedLabel> labels = new ArrayList<CodedLabel>();

    public ProfileData(b data) {
        b items = data.r("s");
        b labelNodes = data.r("c");

        if (items != null) {
            itemCodes = (ArrayList) items.p("m");
            itemCounts = (ArrayList) items.n("b");
            itemColors = (ArrayList) items.p("s");
            itemIcons = (ArrayList) items.p("c");

            // itemCodes alone sets the loop length, so the count, colour and icon lists must be
            // non-null and at least as long. Each count must also be non-null for intValue. With 3
            // codes, indices 0 to 2 of each list give three ItemInfo objects in that order.
            if (itemCodes != null) {
                for (int i = 0; i < itemCodes.size(); i++) {
                    itemInfos.add(new ItemInfo(itemCodes.get(i), itemCounts.get(i).intValue(), itemColors.get(i), itemIcons.get(i)));
                }
            }
        }

        if (labelNodes != null) {
            labelIds = (ArrayList)labelNodes.m("i");
            labelTexts = (ArrayList)labelNodes.p("c");

            // Here labelTexts drives the loop, so labelIds must be non-null and hold at least as
            // many entries.
            if (labelTexts != null) {
                for (int i = 0; i < labelTexts.size(); i++) {
                    labels.add(new CodedLabel(labelIds.get(i), labelTexts.get(i)));
                }
            }
        }
    }
}
