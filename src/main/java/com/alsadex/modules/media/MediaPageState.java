/*
 * Serializable navigation state for one media page, held as two stacks, one of type ids and one of
 * names, each seeded with one entry. The getters read the top of each stack, and nothing here
 * pops.
 */
package com.alsadex.modules.media;

import java.io.Serializable;
import java.util.Stack;

public class MediaPageState implements Serializable {

    private Stack<Integer> types;
    private Stack<String> names;

    public MediaPageState(int typeId, String name) {
        types = new Stack<Integer>();
        names = new Stack<String>();
        types.push(typeId);
        names.push(name);
    }

    public int getType() {
        Integer type = types.lastElement();
        return type;
    }

    public void pushType(int typeId) {
        types.push(typeId);
    }

    public String getName() {
        String name = null;
        try {
            name = names.lastElement();
        } catch (Exception e) {}
        return name;
    }

    public void pushName(String name) {
        names.push(name);
    }
}
