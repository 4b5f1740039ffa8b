/*
 * Builds Java objects from a property list's XML as SAX events arrive. A stack of open containers
 * and a matching stack of their keys track the nesting. Each finished value goes into the
 * container on top of the stack, under the pending key, or becomes the root when none is open.
 * Text between tags is gathered in a buffer that each element start clears.
 */
package com.velmenex.velmenexQ.app.util;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

/**
 * SAX handler for an XML property list: array becomes ArrayList, dict HashMap (by its key
 * elements), string/integer/real/true/false String, Long, Double and Boolean.
 */
public class PlistHandler extends DefaultHandler {

    /**
     * Arrays and dicts that have started but not yet ended, innermost on top.
     */
    private Stack<Object> stack = new Stack<Object>();
    /**
     * For each open container, the key it will be stored under in its parent. An empty string is
     * pushed when it has no key.
     */
    private Stack<String> keys = new Stack<String>();
    /**
     * The last key element read. It stays pending until the next value is stored.
     */
    private String key;
    private StringBuilder text = new StringBuilder();
    private Object root;

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Clears the text left by earlier elements, so a value holds only its own characters.
        text.setLength(0);
        if ("array".equals(qName) || "dict".equals(qName)) {
            Object container = "array".equals(qName) ? new ArrayList<Object>() : new HashMap<String, Object>();
            // The key that names this container in its parent dict waits until it ends.
            keys.push(key == null ? "" : key);
            key = null;
            stack.push(container);
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        // SAX may split one text into several calls, so the pieces are appended.
        text.append(ch, start, length);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void endElement(String uri, String localName, String qName) {
        Object value;
        if ("key".equals(qName)) {
            key = text.toString();
            return;
        } else if ("array".equals(qName) || "dict".equals(qName)) {
            // Closing a container restores the key that names it in its parent. For example, in
            // <dict><key>a</key><array>…</array></dict>, the list goes in under "a".
            value = stack.pop();
            key = keys.pop();
        } else if ("string".equals(qName) || "date".equals(qName) || "data".equals(qName)) {
            value = text.toString();
        } else if ("integer".equals(qName)) {
            // Whitespace is trimmed before parsing. Text that is not a number throws
            // NumberFormatException.
            value = Long.valueOf(text.toString().trim());
        } else if ("real".equals(qName)) {
            value = Double.valueOf(text.toString().trim());
        } else if ("true".equals(qName) || "false".equals(qName)) {
            // The element name itself is the value: "true" gives true and "false" gives false.
            value = Boolean.valueOf(qName);
        } else {
            // Other elements, such as the plist wrapper, add no value.
            return;
        }
        // Nothing is open, so this value is the top level.
        if (stack.isEmpty()) {
            root = value;
        } else if (stack.peek() instanceof ArrayList) {
            ((ArrayList<Object>) stack.peek()).add(value);
        } else {
            ((HashMap<String, Object>) stack.peek()).put(key, value);
        }
        key = null;
    }

    /**
     * The top-level array of the list (an ArrayList), or null when the top level is something
     * else.
     */
    public Object getArrayResult() {
        // A dict at the top level gives null here.
        return root instanceof ArrayList ? root : null;
    }
}
