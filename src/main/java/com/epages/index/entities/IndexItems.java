/*
 * Holds the items of a request in a list. setItems keeps the given list itself, and add appends to
 * whichever list is current.
 */
package com.epages.index.entities;

import java.util.ArrayList;
import java.util.List;

public class IndexItems {

    private List<IndexItem> items = new ArrayList<>();

    public List<IndexItem> getItems() {
        return items;
    }

    public void setItems(List<IndexItem> items) {
        this.items = items;
    }

    public void add(IndexItem item) {
        items.add(item);
    }
}
