/*
 * Turns three server replies into map data for listeners: once onStart has registered for
 * extensionResponse events, handleEvent reads the cmd string and the params message and sends sml
 * to parseMapData, smi to parseMapPoints and smic to parseGroupData, ignoring other commands.
 * parseMapData rebuilds the labels list and the groups map, and parseGroupData edits units in that
 * same map in place, so smic only has effect after an sml has filled it. Each parser ends with its
 * notify method, which calls only registered listeners implementing the matching interface.
 */
package com.lanmera.net.map;

import a.a.c.a_2;
import com.e.b.a.a.b;
import com.e.b.b.c;
import com.lanmera.net.BaseController;
import com.lanmera.e.listeners.Listener;
import com.lanmera.net.map.model.MapLabel;
import com.lanmera.net.map.model.MapPoint;
import com.lanmera.net.map.model.MapUnit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MapDataHandler extends BaseController {

    private List<String> titles;
    private List<String> hints;
    private List<String> areas;
    private List<String> cities;
    private List<String> descriptions;
    private List<Integer> levels;
    private byte[] levelFlags;
    private List<String> lanes;
    private List<String> langNames;
    private byte[] langFlags;
    private List<MapLabel> labels = new ArrayList<MapLabel>();
    /**
     * Keyed by the value from the ll array, each list keeping units in arrival order. The same map
     * object is handed to listeners and is cleared and refilled on each sml, so a listener holding
     * it sees later changes.
     */
    private HashMap<Byte, List<MapUnit>> groups = new HashMap<Byte, List<MapUnit>>();
    private ArrayList<MapPoint> points;
    private List<String> paths;
    private List<Boolean> helpFlags;
    private byte[] typeIds;
    @Override
    public void onStart() {
        eventRouter.addListener("extensionResponse", this);
    }

    @Override
    public void onStop() {
        eventRouter.removeListener("extensionResponse", this);
    }

    @Override
    public void handleEvent(a_2 aConnection) throws c {
        if ("extensionResponse".equalsIgnoreCase(aConnection.a()))
        {
            String command = aConnection.c().get("cmd").toString();
            b message = (b) aConnection.c().get("params");

            if ("sml".equalsIgnoreCase(command))
            {
                parseMapData(message);
            }
            else if ("smi".equalsIgnoreCase(command))
            {
                parseMapPoints(message);
            }
            else if ("smic".equalsIgnoreCase(command))
            {
                parseGroupData(message);
            }
        }
    }

    private void parseMapData(b message) {
        labels.clear();
        groups.clear();
        levels = (List<Integer>) message.n("mil");
        titles = (List<String>) message.p("mtl");
        hints = (List<String>) message.p("htl");
        areas = (List<String>) message.p("atl");
        lanes = (List<String>) message.p("lnl");
        levelFlags = message.l("ll");
        cities = (List<String>) message.p("cl");
        langNames = (List<String>) message.p("lgnl");
        langFlags = message.l("lgl");
        descriptions = (List<String>) message.p("dl");
        // Each lgl byte is an index into the lgnl names, while the value comes from lnl at the
        // loop position; with lgl {1, 0} and names [A, B], the labels get keys B then A. lnl must
        // be at least as long as lgl.
        for (int i = 0; i < langFlags.length; i++) {
            MapLabel label = new MapLabel();
            label.key = langNames.get(langFlags[i]);
            label.value = lanes.get(i);
            labels.add(label);
        }
        // Groups units by ll value: ll {2, 2, 5} gives key 2 with units 0 and 1 and key 5 with
        // unit 2. Every list read by index must be at least as long as ll.
        for (int i = 0; i < levelFlags.length; i++) {
            byte key = levelFlags[i];
            MapUnit unit = new MapUnit();
            unit.sequence = levels.get(i);
            unit.name = titles.get(i);
            unit.description = hints.get(i);
            unit.image = areas.get(i);
            unit.url = cities.get(i);
            unit.tag = descriptions.get(i);
            if (groups.containsKey(key)) {
                groups.get(key).add(unit);
            } else {
                List<MapUnit> group = new ArrayList<MapUnit>();
                group.add(unit);
                groups.put(key, group);
            }
        }
        notifyMapChanged(labels, groups);
    }

    private void parseGroupData(b message) {
        List<String> titles = (List<String>) message.p("mtl");
        List<String> cities = (List<String>) message.p("cl");
        List<Integer> List = (List<Integer>) message.n("il");
        // Every group key present in the map is visited, whatever its value.
        for (Byte key : groups.keySet()) {
            for (int j = 0; j < groups.get(key).size(); j++) {
                // The sequence is boxed to match against il; a match takes the title and city at
                // the first position where that sequence occurs, so with il [7, 3] a unit of
                // sequence 3 gets mtl[1] and cl[1]. Units not listed keep their values.
                if (List.contains(groups.get(key).get(j).sequence)) {
                    groups.get(key).get(j).name = titles.get(List.indexOf(groups.get(key).get(j).sequence));
                    groups.get(key).get(j).url = cities.get(List.indexOf(groups.get(key).get(j).sequence));
                }
            }
        }
        notifyGroupsLoaded(groups);
    }

    private void parseMapPoints(b message) {
        // Unlike labels and groups, a new list is made on each smi, so a list already given to
        // listeners is not changed later; the cities and titles read here overwrite the fields
        // parseMapData also sets.
        this.points = new ArrayList<MapPoint>();
        typeIds = message.l("tpl");
        cities = (List<String>) message.p("cl");
        titles = (List<String>) message.p("tl");
        helpFlags = (List<Boolean>) message.k("hel");
        paths = (List<String>) message.p("pl");
        for (int i = 0; i < paths.size(); i++) {
            MapPoint point = new MapPoint();
            point.hint = paths.get(i);
            point.title = titles.get(i);
            point.icon = cities.get(i);
            point.visible = helpFlags.get(i);
            point.kind = typeIds[i];
            points.add(point);
        }
        notifyPointsLoaded(points);
    }

    private void notifyMapChanged(List<MapLabel> aLabels, HashMap<Byte, List<MapUnit>> aGroups) {
        for (Listener listener : listenerRegistry.getListeners()) {
            if (listener instanceof MapGroupListener) {
                ((MapGroupListener) listener).onMapChanged(aLabels, aGroups);
            }
        }
    }

    private void notifyGroupsLoaded(HashMap<Byte, List<MapUnit>> aGroups) {
        for (Listener listener : listenerRegistry.getListeners()) {
            if (listener instanceof MapGroupListener) {
                ((MapGroupListener) listener).onGroupsLoaded(aGroups);
            }
        }
    }


    private void notifyPointsLoaded(List<MapPoint> aPoints) {
        for (Listener listener : listenerRegistry.getListeners()) {
            if (listener instanceof PointListListener) {
                ((PointListListener) listener).onPointsLoaded(aPoints);
            }
        }
    }

    protected MapDataHandler() {
        super(null);
    }

    public MapDataHandler(a.a.b_2 eventBus) {
        super(eventBus);
    }
}
