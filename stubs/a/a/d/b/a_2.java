// Stand-in for the realtime client library's buddy list (obfuscated name a.a.d.b.a_2).
package a.a.d.b;

import app.buddy.Buddy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class a_2 {

    private final List<Buddy> buddies = new CopyOnWriteArrayList<Buddy>();
    private final List<String> states = new CopyOnWriteArrayList<String>();
    private final Map<String, a.a.d.c.a_2> myVariables = new ConcurrentHashMap<String, a.a.d.c.a_2>();

    public List<a.a.d.a_2> b() {
        return new ArrayList<a.a.d.a_2>(buddies);
    }

    public List<a.a.d.a_2> getBuddies() {
        return b();
    }

    public List<Buddy> getBuddyList() {
        return new ArrayList<Buddy>(buddies);
    }

    /** The presence state names the server gives (available, away, busy, invisible). */
    public List<String> c() {
        return states;
    }

    public void g() {
        buddies.clear();
    }

    public void a(a.a.d.a_2 buddy) {
        buddies.remove(getBuddy(buddy.getName()));
        buddies.add((Buddy) buddy);
    }

    public Buddy removeBuddy(String name) {
        Buddy buddy = getBuddy(name);
        buddies.remove(buddy);
        return buddy;
    }

    public Buddy getBuddy(String name) {
        for (Buddy buddy : buddies) {
            if (buddy.getName().equals(name)) {
                return buddy;
            }
        }
        return null;
    }

    public void setMyVariable(a.a.d.c.a_2 variable) {
        myVariables.put(variable.getName(), variable);
    }

    public String getMyState() {
        a.a.d.c.a_2 state = myVariables.get("$__BV_STATE__");
        return state == null ? null : state.getStringValue();
    }
}
