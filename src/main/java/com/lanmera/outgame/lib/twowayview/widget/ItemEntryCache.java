/*
 * Keeps layout entries in an array indexed by adapter position and grows it on demand. put and
 * putUnbounded allocate or enlarge the array through ensureCapacity and computeCapacity, and get
 * returns null for any position past the end. insertRange and removeRange shift stored entries so
 * they follow adapter changes. maxCapacity caps growth unless the unbounded flag is raised for a
 * single putUnbounded call.
 */
package com.lanmera.outgame.lib.twowayview.widget;

import com.lanmera.outgame.lib.twowayview.widget.BaseLayoutManager.ItemEntry;

import java.util.Arrays;

class ItemEntryCache {
    private ItemEntry[] entries;
    private int maxCapacity;
    private boolean unbounded;

    // Doubles the current length until it covers the position, capped by maxCapacity unless unbounded
    private int computeCapacity(int position) {
        // Example: length 11 and position 25 double to 22, then to 44; with maxCapacity 30 and the
        // flag off, 30 is returned instead.
        int capacity = entries.length;

        while (capacity <= position) {
            capacity *= 2;
        }

        if (!unbounded && capacity > maxCapacity) {
            return maxCapacity;
        }

        return capacity;
    }

    private void ensureCapacity(int position) {
        if (entries == null) {
            // The first allocation holds at least 11 slots: position 3 gives 11 and position 20
            // gives 21.
            entries = new ItemEntry[Math.max(position, 10) + 1];
            Arrays.fill(entries, null);
        } else if (position >= entries.length) {
            ItemEntry[] oldEntries = entries;
            entries = new ItemEntry[computeCapacity(position)];
            System.arraycopy(oldEntries, 0, entries, 0, oldEntries.length);
            Arrays.fill(entries, oldEntries.length, entries.length, null);
        }
    }

    public ItemEntry get(int position) {
        return entries != null && position < entries.length ? entries[position] : null;
    }

    public void put(int position, ItemEntry entry) {
        ensureCapacity(position);
        entries[position] = entry;
    }

    // Stores the entry while ignoring the maximum capacity
    public void putUnbounded(int position, ItemEntry entry) {
        // computeCapacity reads the flag during put, and it is reset right after, so only this
        // call skips the cap.
        unbounded = true;
        put(position, entry);
        unbounded = false;
    }

    public int size() {
        return entries != null ? entries.length : 0;
    }

    public void setMaxCapacity(int maxCapacity) {
        this.maxCapacity = maxCapacity;
    }

    public void releaseFrom(int position) {
        if (entries == null || position >= entries.length) {
            return;
        }

        // Entries are invalidated in place but stay in the array, so get still returns them.
        for (int i = position; i < entries.length; i++) {
            ItemEntry entry = entries[i];
            if (entry != null) {
                entry.invalidate();
            }
        }
    }

    public void clear() {
        if (entries == null) {
            return;
        }

        Arrays.fill(entries, null);
    }

    void removeRange(int startRemovePosition, int itemCount) {
        // Returns when nothing is stored yet or the range starts past the array.
        if (entries == null || startRemovePosition >= entries.length) {
            return;
        }

        ensureCapacity(startRemovePosition + itemCount);

        // Example: length 20, start 5 and count 3 give remainder 12; entries 8..19 move down to
        // 5..16 and slots 17..19 are cleared.
        int remainder = entries.length - startRemovePosition - itemCount;
        System.arraycopy(entries, startRemovePosition + itemCount, entries, startRemovePosition, remainder);

        Arrays.fill(entries, entries.length - itemCount, entries.length, null);
    }

    void insertRange(int startInsertPosition, int itemCount) {
        if (entries == null || startInsertPosition >= entries.length) {
            return;
        }

        ensureCapacity(startInsertPosition + itemCount);

        // Example: length 20, start 5 and count 3 give remainder 12; entries 5..16 move up to
        // 8..19, former entries 17..19 fall off the end, and slots 5..7 are cleared.
        int remainder = entries.length - startInsertPosition - itemCount;
        System.arraycopy(entries, startInsertPosition, entries, startInsertPosition + itemCount, remainder);

        Arrays.fill(entries, startInsertPosition, startInsertPosition + itemCount, null);
    }
}
