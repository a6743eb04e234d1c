/*
 * Holds the index, the items and the index service that index tasks share, and turns them into a
 * flat string map with getData and back with setData, so a task can be stored and later rebuilt.
 */
package com.epages.index.service.internal.task;

import com.epages.index.entities.Index;
import com.epages.index.entities.IndexItem;
import com.epages.index.service.IndexService;
import com.epages.task.api.AbstractBaseEPJTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractIndexEPJTask extends AbstractBaseEPJTask {

    protected IndexService indexService;

    protected Index index;

    /**
     * All items from underlying index which should be processed. Default value is empty list (i.e. no argument is set).
     */
    protected List<IndexItem> items = Collections.emptyList();

    public void setIndexService(IndexService indexService) {
        this.indexService = indexService;
    }

    public void setIndex(Index index) {
        this.index = index;
    }

    public void setItems(List<IndexItem> items) {
        this.items = items;
    }

    /**
     * Starts from the index's own map entries and adds resourceIds as a space-separated list, e.g.
     * items "p1" and "p2" give "p1 p2"; with no items the key is left out.
     */
    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<String, String>();
        data = index.toMap(data);

        StringBuilder builder = new StringBuilder();
        for (IndexItem item : items) {
            builder.append(item.getResourceId());
            builder.append(" ");
        }
        if (builder.length() > 0) {
            data.put("resourceIds", builder.toString().trim());
        }

        return data;
    }

    @Override
    public void setData(Map<String, String> data) {
        index = new Index(data.get(Index.DATASOURCE_NAME), data.get(Index.RESOURCE_GUID), data.get(Index.REPLICATION_TOKEN));

        // Without resourceIds the items keep their previous value, the empty list by default;
        // splitting on runs of whitespace reverses the joining done in getData.
        if (data.containsKey("resourceIds")) {
            String[] resourceIds = data.get("resourceIds").split("\\s+");
            items = new ArrayList<IndexItem>(resourceIds.length);
            for (String resourceId : resourceIds) {
                items.add(new IndexItem(resourceId));
            }
        }
    }

}
