package com.welsalia.frame.rxbase.eventbus;

/**
 * An EventBus message: a type code (see frame.common.BusEntity) and an optional payload.
 */
public class BaseEvent<T> {
    private int type;
    private T data;

    /**
     * For events that carry only a type; getData then returns null.
     */
    public BaseEvent(int type) {
        this.type = type;
    }

    public BaseEvent(int type, T data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
