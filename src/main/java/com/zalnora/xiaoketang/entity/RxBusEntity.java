/*
 * A generic message holder carrying a string type tag, an optional payload of type T and an
 * optional source string. The constructors fill any subset of these, and whatever is left out
 * stays null.
 */
package com.zalnora.xiaoketang.entity;

public class RxBusEntity<T>{
    private String type;
    private T entity;
    private String source;

    public RxBusEntity(String type) {
        setType(type);
    }

    public RxBusEntity(String type, T entity) {
        setType(type);
        setEntity(entity);
    }

    public RxBusEntity(String type, String source) {
        setType(type);
        setSource(source);
    }

    /**
     * This constructor assigns fields directly rather than through the setters; both give the same
     * result, since the setters only assign.
     */
    public RxBusEntity(String type, T entity, String source) {
        this.type = type;
        this.entity = entity;
        this.source = source;
    }

    public T getEntity() {
        return entity;
    }

    public String getSource() {
        return source;
    }

    public String getType() {
        return type;
    }

    public void setEntity(T entity) {
        this.entity = entity;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setType(String type) {
        this.type = type;
    }
}
