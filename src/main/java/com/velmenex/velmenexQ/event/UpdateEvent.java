/*
 * Describes a change as a type code plus an action code, with the affected item in mObject; the
 * fields are public and are also readable through getters.
 */
package com.velmenex.velmenexQ.event;

public class UpdateEvent {

    /**
     * Action codes for the action field use the values 0 to 2, and the type codes reuse 0 to 2, so
     * a value alone does not tell which field it belongs to.
     */
    public static final int ACTION_DEL = 0;
    public static final int ACTION_UPDATE = 1;
    public static final int ACTION_ADD = 2;
    /**
     * Type codes for the type field.
     */
    public static final int TYPE_ANSWER = 0;
    public static final int TYPE_QUESTION = 1;
    public static final int TYPE_COMMENT = 2;
    public static final int TYPE_VOICE = 3;
    public int type;
    public int action;
    public Object mObject;

    public UpdateEvent(int type, int action, Object object) {
        this.type = type;
        this.action = action;
        this.mObject = object;
    }

    public int getType() {
        return type;
    }

    public int getAction() {
        return action;
    }

    public Object getObject() {
        return mObject;
    }
}
